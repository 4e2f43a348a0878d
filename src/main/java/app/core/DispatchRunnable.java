/*
 * Defers a call that takes one int. run() uses kind to pick one of six targets, casts the stored
 * target to the type that choice expects, and passes it the stored argument. Kinds 0 to 4 each map
 * to one fixed call, and every other kind is handled as a side sheet state change.
 */
package app.core;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;

import data.IntReceiver;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((IntReceiver) this.target).receive(this.argument);
                return;
            case 1:
                com.applovin.impl.adview.b_2.q((com.applovin.impl.adview.b_2) this.target, this.argument);
                return;
            case 2:
                com.applovin.impl.adview.q_2.d((com.applovin.impl.adview.q_2) this.target, this.argument);
                return;
            case 3:
                com.applovin.impl.sdk.i_2.b((com.applovin.impl.sdk.i_2.a_2) this.target, this.argument);
                return;
            case 4:
                MaxAdPlacer.a((MaxAdPlacer) this.target, this.argument);
                return;
            default:
                // Any kind outside 0 to 4 lands here: the sheet settles to the argument as its state.
                ((SideSheetBehavior) this.target).setState(this.argument);
                return;
        }
    }

    /**
     * The argument comes first in the parameter list, before kind and target. The target must
     * match the type that run() casts to for that kind, or run() throws ClassCastException.
     */
    public DispatchRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
