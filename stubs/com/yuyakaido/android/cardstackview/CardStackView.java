// Stand-in for the card stack library's view (not served by any registry here): a RecyclerView
// whose cards a CardStackLayoutManager stacks, drags and swipes.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Swipes the top card off as the layout manager's swipe animation setting says. */
    public void swipe() {
        ((CardStackLayoutManager) getLayoutManager()).swipe();
    }

    /**
     * Always takes the touch away from the cards' own views, where the library's view returns
     * RecyclerView's own interception result.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ((CardStackLayoutManager) getLayoutManager()).onTouch(event);
    }
}
