package app.sequences;

import androidx.annotation.Nullable;

import functions.UnaryFunction;

import java.util.Iterator;

public final class MappingIterator implements Iterator
{
    public final MappingSequence transform;

    public final Iterator iterator;

    public MappingIterator(MappingSequence sequence)
    {
        super();
        transform = sequence;
        iterator = sequence.source.iterator();
    }

    @Nullable
    @Override
    public Object next()
    {
        // The transformer runs lazily, once per call to next; exhaustion is reported by the source
        // iterator, not here.
        UnaryFunction transformer = transform.transformer;
        Object next = iterator.next();
        return transformer.invoke(next);
    }

    @Override
    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    /**
     * Removal always throws.
     */
    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
