package app.sequences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.CollectionUtils;

public abstract class SequencesKt extends SequenceBase
{
    /**
     * Returns a [List] containing all elements of the original sequence.
     *
     * The operation is _terminal_.
     */
    @NonNull
    public static final List collections_toList(@NonNull Sequence sequences)
    {
        // Drains the iterator completely, so an endless sequence never returns; the collected list
        // goes through optimizeReadOnlyList before it is returned.
        ArrayList list = new ArrayList();
        Iterator iterator = sequences.iterator();
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            list.add(item);
        }
        return CollectionUtils.optimizeReadOnlyList(list);
    }
}
