// Stand-in for the card stack library's listener (not served by any registry here).
package cardstack;

public interface SwipeListener {
    void onDragging();

    void onSwiped(SwipeDirection direction);

    void onRewound();

    void onCanceled();

    void onAppeared();

    void onDisappeared();
}
