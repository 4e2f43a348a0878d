// Stand-in for the card stack library's layout manager (not served by any registry here): lays the
// cards out as a stack, follows a hand drag of the top card and swipes it off.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import cardstack.SwipeDirection;
import cardstack.SwipeListener;
import stack.StackSettings;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    public final StackSettings r = new StackSettings();
    public final SwipeListener listener;
    public final Context context;
    public int topPosition;
    public boolean swiping;
    public boolean appearing = true;
    private float downX, downY, dragX, dragY;

    public CardStackLayoutManager(Context context, SwipeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The top card and the one beneath it are shown. */
    public void F0() {
        r.visibleCount = 2;
    }

    /** Each card beneath lies 8 dp lower. */
    public void E0() {
        r.translationInterval = 8 * context.getResources().getDisplayMetrics().density;
    }

    /** Each card beneath is 5% smaller. */
    public void C0() {
        r.scaleInterval = 0.95f;
    }

    /** A drag past 30% of the width (or height) swipes the card off. */
    public void D0() {
        r.swipeThreshold = 0.3f;
    }

    /** A dragged card turns by up to 20 degrees. */
    public void B0() {
        r.maxDegree = 20f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        topPosition = 0;
        appearing = true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int end = Math.min(topPosition + r.visibleCount, state.getItemCount());
        for (int position = topPosition; position < end; position++) {
            View view = recycler.getViewForPosition(position);
            // Each card goes beneath the ones already added, so the top card is drawn last.
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = position - topPosition;
            float scale = (float) Math.pow(r.scaleInterval, depth);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(depth == 0 ? dragX : 0);
            view.setTranslationY(depth == 0 ? dragY : depth * r.translationInterval);
            view.setRotation(depth == 0 ? rotationOf(dragX) : 0);
        }
        // A card appears on top after each swipe and each change of the cards.
        if (appearing && getChildCount() > 0) {
            appearing = false;
            listener.onAppeared();
        }
    }

    /** The card on top of the stack, or null when there is none. */
    public View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Swipes the top card off as the swipe animation setting says. */
    public void swipe() {
        swipe(r.swipeAnimationSetting.direction, r.swipeAnimationSetting.duration, r.swipeAnimationSetting.interpolator);
    }

    private void swipe(SwipeDirection direction, int duration, Interpolator interpolator) {
        View top = getTopView();
        if (top == null || swiping) {
            return;
        }
        swiping = true;
        float distanceX = direction == SwipeDirection.Left ? -2 * getWidth() : direction == SwipeDirection.Right ? 2 * getWidth() : 0;
        float distanceY = direction == SwipeDirection.Top ? -2 * getHeight() : direction == SwipeDirection.Bottom ? 2 * getHeight() : 0;
        top.animate().translationX(distanceX).translationY(distanceY).setDuration(duration).setInterpolator(interpolator)
                .withEndAction(() -> {
                    swiping = false;
                    dragX = 0;
                    dragY = 0;
                    topPosition++;
                    appearing = true;
                    listener.onDisappeared();
                    listener.onSwiped(direction);
                    requestLayout();
                }).start();
    }

    /** Follows a hand drag of the top card; let go past the threshold, the card is swiped off. */
    public boolean onTouch(MotionEvent event) {
        View top = getTopView();
        if (top == null || swiping) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = r.canScrollHorizontal ? event.getX() - downX : 0;
                dragY = r.canScrollVertical ? event.getY() - downY : 0;
                top.setTranslationX(dragX);
                top.setTranslationY(dragY);
                top.setRotation(rotationOf(dragX));
                listener.onDragging();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SwipeDirection direction = Math.abs(dragX) >= Math.abs(dragY)
                        ? (Math.abs(dragX) > getWidth() * r.swipeThreshold ? (dragX < 0 ? SwipeDirection.Left : SwipeDirection.Right) : null)
                        : (Math.abs(dragY) > getHeight() * r.swipeThreshold ? (dragY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom) : null);
                if (direction != null && r.directions.contains(direction)) {
                    swipe(direction, 200, new AccelerateInterpolator());
                } else {
                    dragX = 0;
                    dragY = 0;
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(150)
                            .setInterpolator(new OvershootInterpolator()).start();
                    listener.onCanceled();
                }
                return true;
            default:
                return false;
        }
    }

    private float rotationOf(float offsetX) {
        return getWidth() == 0 ? 0 : r.maxDegree * Math.max(-1, Math.min(1, offsetX / getWidth()));
    }
}
