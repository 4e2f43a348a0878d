/*
 * Checks CardAdapter by binding four cards, one after another, into a single view holder, the way
 * a recycled row is reused. Each bind is checked before the next one, so the assertions also show
 * what a bind resets and what it leaves from the previous card: title visibility and text, title
 * colour, card background and body text size.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ixdemex.truthordare.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {
    private static String text(int length) {
        // Turns a zero-filled char array into a string of x characters; for example, text(3) is
        // xxx. Only the length matters to the size rule.
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void bindsTitlesColoursBackgroundsAndTextSizesInBindOrder() {
        CardAdapter adapter = new CardAdapter(Arrays.asList(
                new Card("", "first", "Normalne"),
                new Card("Wyzwanie", text(100), "C"),
                new Card("Prawda", text(40), "Normalne"),
                new Card("", "", "Normalne")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CardViewHolder holder = (CardViewHolder) adapter.onCreateViewHolder(parent, 0);

        adapter.onBindViewHolder(holder, 0);
        // The size after the short first card serves as the base that later sizes are compared
        // with, so the test does not depend on the layout's own text size.
        float base = holder.bodyView.getTextSize();
        assertEquals(View.GONE, holder.titleView.getVisibility());
        // A blank type hides the title and keeps the plain card background.
        assertEquals(ContextCompat.getColor(parent.getContext(), R.color.color_card_background), ((ColorDrawable) holder.cardLayout.getBackground()).getColor());

        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.titleView.getVisibility());
        assertEquals("Dare", holder.titleView.getText().toString());
        // Mode C picks the dare title colour for that mode and the in_bg card background.
        assertEquals(ContextCompat.getColor(parent.getContext(), R.color.color_btn_dare_c), holder.titleView.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(parent.getContext(), R.color.color_card_background_in_bg), ((ColorDrawable) holder.cardLayout.getBackground()).getColor());
        // A 100-character body scales the text to 0.81 × base and a 40-character one to 0.95 ×
        // base, within 0.01.
        assertEquals(base * 0.81f, holder.bodyView.getTextSize(), 0.01f);

        adapter.onBindViewHolder(holder, 2);
        assertEquals("Truth", holder.titleView.getText().toString());
        assertEquals(base * 0.95f, holder.bodyView.getTextSize(), 0.01f);

        // An empty body keeps the size left by the previous card.
        adapter.onBindViewHolder(holder, 3);
        assertEquals(base * 0.95f, holder.bodyView.getTextSize(), 0.01f);
    }
}
