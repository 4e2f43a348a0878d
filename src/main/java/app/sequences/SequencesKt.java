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
    public static final List toList(@NonNull Sequence sequence)
    {
        // Drains the iterator completely, so an endless sequence never returns; the collected list
        // goes through optimizeReadOnlyList before it is returned.
        ArrayList list = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext())
        {
            list.add(iterator.next());
        }
        return CollectionUtils.optimizeReadOnlyList(list);
    }
}
