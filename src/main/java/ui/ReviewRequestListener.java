/*
 * Logs a failed in-app review request as a warning, tagged with the owner's simple class name and
 * carrying the stack trace. MainScreenTest finds this message on a start after the first.
 */
package ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The in-app review request's failure listener: logs why the request failed.
 */
public final class ReviewRequestListener implements OnFailureListener
{
    public final Object owner;
    public final int type;

    public ReviewRequestListener(Object owner, int type)
    {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onFailure(Exception e)
    {
        // A null exception message is printed as the word null, so the log prefix is always the
        // same.
        Log.w(owner.getClass().getSimpleName(), "In-app review request failed: " + e.getMessage(), e);
    }
}
