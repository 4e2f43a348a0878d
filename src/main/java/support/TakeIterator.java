/*
 * Limits a TakeSequence's source to count items by counting down in left. It pulls from the source
 * only inside next, so the source never advances past count items.
 */
package support;

import app.sequences.TakeSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over at most count items of the sequence's source.
 */
public final class TakeIterator implements Iterator
{
    public int left;
    public final Iterator iterator;

    public TakeIterator(TakeSequence sequence)
    {
        left = sequence.count;
        iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext()
    {
        // Checking left first means the source's hasNext is not called once the limit is reached.
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next()
    {
        if (left == 0)
        {
            // With left at 0 the source is left untouched; with count 2, the third call to next
            // throws here.
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }
}
