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
    public final StackSettings setting = new StackSettings();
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

    /** How many cards of the stack are shown. */
    public void setVisibleCount(int visibleCount) {
        // The library throws IllegalArgumentException for a count below 1; this stub stores any
        // value, and with 0 it lays out no cards.
        setting.visibleCount = visibleCount;
    }

    /** How much lower, in dp, each card beneath lies. */
    public void setTranslationInterval(float translationInterval) {
        setting.translationInterval = translationInterval;
    }

    /** How much smaller each card beneath is. */
    public void setScaleInterval(float scaleInterval) {
        setting.scaleInterval = scaleInterval;
    }

    /** The share of the width (or height) past which a dragged card is swiped off. */
    public void setSwipeThreshold(float swipeThreshold) {
        // The library throws IllegalArgumentException for values outside 0 to 1; this stub stores
        // any value.
        setting.swipeThreshold = swipeThreshold;
    }

    /** The most a dragged card turns, in degrees. */
    public void setMaxDegree(float maxDegree) {
        setting.maxDegree = maxDegree;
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
        int end = Math.min(topPosition + setting.visibleCount, state.getItemCount());
        for (int position = topPosition; position < end; position++) {
            View view = recycler.getViewForPosition(position);
            // Each card goes beneath the ones already added, so the top card is drawn last.
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = position - topPosition;
            float scale = (float) Math.pow(setting.scaleInterval, depth);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(depth == 0 ? dragX : 0);
            view.setTranslationY(depth == 0 ? dragY : depth * setting.translationInterval * context.getResources().getDisplayMetrics().density);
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
        swipe(setting.swipeAnimationSetting.direction, setting.swipeAnimationSetting.duration, setting.swipeAnimationSetting.interpolator);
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
                dragX = setting.canScrollHorizontal ? event.getX() - downX : 0;
                dragY = setting.canScrollVertical ? event.getY() - downY : 0;
                top.setTranslationX(dragX);
                top.setTranslationY(dragY);
                top.setRotation(rotationOf(dragX));
                listener.onDragging();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SwipeDirection direction = Math.abs(dragX) >= Math.abs(dragY)
                        ? (Math.abs(dragX) > getWidth() * setting.swipeThreshold ? (dragX < 0 ? SwipeDirection.Left : SwipeDirection.Right) : null)
                        : (Math.abs(dragY) > getHeight() * setting.swipeThreshold ? (dragY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom) : null);
                if (direction != null && setting.directions.contains(direction)) {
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
        return getWidth() == 0 ? 0 : setting.maxDegree * Math.max(-1, Math.min(1, offsetX / getWidth()));
    }
}
