/*
 * Shrinks read-only lists to compact JDK forms by size; results in the 0 and 1 cases are
 * immutable, so callers must not modify them.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class CollectionUtils
{
    /**
     * An empty list as the empty list, one item as a single-item list, else the list itself.
     */
    public static List optimizeReadOnlyList(List list)
    {
        switch (list.size())
        {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                // Two or more items return the caller's own list, so later changes to it stay
                // visible through the result.
                return list;
        }
    }
}
