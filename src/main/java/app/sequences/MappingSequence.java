package app.sequences;

import androidx.annotation.NonNull;

import functions.UnaryFunction;

import java.util.Iterator;

import sources.SourceSequence;

import support.Transformer;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 */
public final class MappingSequence implements Sequence
{
    public final Sequence source;

    public final UnaryFunction transformer;

    public MappingSequence(SourceSequence sequence, Transformer transformer)
    {
        super();
        source = sequence;
        this.transformer = transformer;
    }

    @NonNull
    @Override
    public Iterator iterator()
    {
        // Each call builds a new iterator over a fresh source iterator, so the transformer runs
        // again on every pass.
        return new MappingIterator(this);
    }
}
