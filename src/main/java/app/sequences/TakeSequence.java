/*
 * Pairs a source sequence with an element limit and delegates iteration to a TakeIterator given
 * this object.
 */
package app.sequences;

import androidx.annotation.NonNull;

import java.util.Iterator;

import support.TakeIterator;

/**
 * A sequence over another sequence, limited by a non-negative count.
 */
public final class TakeSequence implements Sequence
{
    public final Sequence source;

    public final int count;

    public TakeSequence(Sequence sequence, int count)
    {
        super();
        source = sequence;
        this.count = count;
        // Zero is accepted; a negative count throws, so no instance holds one.
        if (count < 0)
        {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
    }

    @NonNull
    @Override
    public Iterator iterator()
    {
        return new TakeIterator(this);
    }
}
