// Stand-in for the card stack library's swipe direction (not served by any registry here).
package cardstack;

import java.util.Arrays;
import java.util.List;

public enum SwipeDirection {
    Left, Right, Top, Bottom;

    public static final List<SwipeDirection> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<SwipeDirection> ALL = Arrays.asList(values());
}
