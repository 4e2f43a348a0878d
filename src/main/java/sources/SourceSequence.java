/*
 * Turns a fixed set of values into a Sequence; each iterator call wraps the same array afresh, so
 * the values can be passed over again.
 */
package sources;

import app.sequences.Sequence;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A sequence over the given items.
 */
public final class SourceSequence implements Sequence
{
    public final Object[] items;

    public SourceSequence(Object... items)
    {
        // An array passed in directly is kept, not copied, so later writes to it appear in new
        // passes.
        this.items = items;
    }

    @Override
    public Iterator iterator()
    {
        return Arrays.asList(items).iterator();
    }
}
