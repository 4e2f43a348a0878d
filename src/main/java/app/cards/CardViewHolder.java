/*
 * Finds the five views of an item_card row once at creation and keeps them together with the
 * owning CardAdapter. Each bind then reaches the views and the adapter's shared state without
 * searching the view tree again.
 */
package app.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdemex.truthordare.R;

public final class CardViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleView;
    public final TextView bodyView;
    public final RelativeLayout cardLayout;
    public final TextView truthOverlay;
    public final TextView dareOverlay;
    /**
     * The adapter that built this holder; bind keeps its first-card and text-size state here.
     */
    public final CardAdapter adapter;

    public CardViewHolder(CardAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.item_truth_or_dare);
        bodyView = view.findViewById(R.id.item_text_truth_or_dare);
        cardLayout = view.findViewById(R.id.cala_karta);
        truthOverlay = view.findViewById(R.id.item_truth_overlay);
        dareOverlay = view.findViewById(R.id.item_dare_overlay);
    }
}
