/*
 * Lazily maps a MappingSequence. Each next call pulls one element from the source iterator and
 * passes it through the transformer. hasNext defers to the source, and remove always throws.
 */
package app.sequences;

import androidx.annotation.Nullable;

import java.util.Iterator;

public final class MappingIterator implements Iterator
{
    public final MappingSequence sequence;

    public final Iterator iterator;

    public MappingIterator(MappingSequence sequence)
    {
        super();
        this.sequence = sequence;
        iterator = sequence.source.iterator();
    }

    @Nullable
    @Override
    public Object next()
    {
        return sequence.transformer.invoke(iterator.next());
    }

    @Override
    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
