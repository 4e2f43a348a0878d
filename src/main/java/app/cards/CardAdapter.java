/*
 * Shows a list of Card objects as RecyclerView rows inflated from item_card, with each row wrapped
 * in a CardViewHolder that points back to this adapter. onBindViewHolder reads the card's text,
 * type and mode. It sets the title label, the mode-specific overlay drawables and the title
 * colour, then picks the row background by position parity. It also scales the body font by text
 * length. All sizes are fractions of baseTextSize, which is read from the very first bound row, so
 * the first bind must happen before any size change.
 */
package app.cards;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdemex.truthordare.R;

import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Body text size in pixels from the first bound row's bodyView. It stays 0 until then.
     */
    public float baseTextSize = 0.0F;
    /**
     * Only ever moves from 0 to 1, so it works as a once-only flag for capturing the size and the
     * first card.
     */
    public int bindCount = 0;
    /**
     * Overwritten on each bind with the parity of the row just bound.
     */
    public int alternateState = 0;
    /**
     * Compared by reference, so a distinct Card with equal contents still shows its title.
     */
    public Card firstCard;

    /**
     * The same list object passed to the constructor; bind reads it by position and getItemCount
     * reads its size.
     */
    public List<Card> items;

    public CardAdapter(List<Card> items)
    {
        super();
        this.items = items;
    }

    /**
     * The captured size and the first card live on the adapter and are set by the first bind; the
     * background follows the position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Relies on every holder coming from onCreateViewHolder here; any other ViewHolder type
        // throws ClassCastException.
        CardViewHolder cardHolder = (CardViewHolder) holder;

        Card card = items.get(position);
        String body = card.text;
        String category = card.type;

        TextView titleView = cardHolder.titleView;
        // The raw type is shown first, so a type other than "Prawda" or "Wyzwanie" appears as
        // given, and those two are replaced by string resources.
        titleView.setText(category);
        if (category.equals("Prawda"))
        {
            titleView.setText(R.string.txt_truth);
        }
        else if (category.equals("Wyzwanie"))
        {
            titleView.setText(R.string.txt_dare);
        }

        TextView bodyView = cardHolder.bodyView;
        bodyView.setText(body);

        String mode = card.mode;

        // A String switch throws NullPointerException on a null mode. A mode matching none of the
        // four cases leaves the overlays and title colour as the recycled view last had them.
        switch (mode)
        {
            case "Normalne":
                cardHolder.truthOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.normal_truth_rounded));
                cardHolder.dareOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.normal_dare_rounded));
                // The title colour changes only for the two known types; any other type keeps the
                // previous colour.
                if (category.equals("Prawda"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_truth_normal));
                }
                else if (category.equals("Wyzwanie"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_dare_normal));
                }
                break;
            case "Nastolatki":
                cardHolder.truthOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.teens_truth_rounded));
                cardHolder.dareOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.teens_dare_rounded));
                if (category.equals("Prawda"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_truth_teens));
                }
                else if (category.equals("Wyzwanie"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_dare_teens));
                }
                break;
            case "C":
                cardHolder.truthOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.c_truth_rounded));
                cardHolder.dareOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.c_dare_rounded));
                if (category.equals("Prawda"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_truth_c));
                }
                else if (category.equals("Wyzwanie"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_dare_c));
                }
                break;
            case "Imprezowe":
                cardHolder.truthOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.party_truth_rounded));
                cardHolder.dareOverlay.setBackground(ContextCompat.getDrawable(cardHolder.itemView.getContext(), R.drawable.party_dare_rounded));
                if (category.equals("Prawda"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_truth_party));
                }
                else if (category.equals("Wyzwanie"))
                {
                    titleView.setTextColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_btn_dare_party));
                }
                break;
        }

        // This is the adapter that created the holder, so the shared state below is read and
        // written on it.
        CardAdapter adapter = cardHolder.adapter;

        // The first bound card remembers the base text size and hides its title
        if (adapter.bindCount == 0)
        {
            // Read before any setTextSize call below, so it is the size from the inflated layout.
            // Capturing it later would compound the scaling.
            adapter.baseTextSize = cardHolder.bodyView.getTextSize();
            adapter.firstCard = card;
            adapter.bindCount++;
        }
        // The first card keeps its title hidden when it is bound again.
        if (card == adapter.firstCard)
        {
            cardHolder.titleView.setVisibility(View.GONE);
        }
        else
        {
            cardHolder.titleView.setVisibility(View.VISIBLE);
        }

        // alternateState is 0, 1, 0, 1 by position, so a card keeps its background when it is
        // bound again.
        adapter.alternateState = position % 2;

        // For example, position 3 gives 1 and color_card_background_in_bg, while position 4 gives
        // 0 and color_card_background.
        if (adapter.alternateState != 0)
        {
            cardHolder.cardLayout.setBackgroundColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_card_background_in_bg));
        }
        else
        {
            cardHolder.cardLayout.setBackgroundColor(ContextCompat.getColor(cardHolder.itemView.getContext(), R.color.color_card_background));
        }

        // Longer texts get a smaller font
        if (body.length() > 0)
        {
            // The bands do not overlap, so exactly one applies. For example, with a base of 48 px
            // a 100-character body falls in 91 to 120 and gets 48 × 0.81 = 38.88 px, while exactly
            // 40 and exactly 70 both get 0.95.
            if (body.length() < 40)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.baseTextSize);
            if (body.length() >= 40 && body.length() <= 70)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.95));
            if (body.length() > 70 && body.length() <= 90)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.9));
            if (body.length() > 90 && body.length() <= 120)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.81));
            if (body.length() > 120 && body.length() <= 140)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.72));
            if (body.length() > 140 && body.length() <= 180)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.66));
            if (body.length() > 180 && body.length() <= 240)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.6));
            if (body.length() > 240)
                cardHolder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adapter.baseTextSize * 0.56));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new CardViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the list, so list changes must be reported to RecyclerView
        // to stay consistent.
        return items.size();
    }
}
