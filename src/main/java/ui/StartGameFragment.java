/*
 * Shows the mode-choice layout through Fragment's layout constructor; MainScreenTest expects its
 * texts Normal, Party, Teens and Love.
 */
package ui;

import androidx.fragment.app.Fragment;

import com.ixdemex.truthordare.R;

/**
 * The choice of game mode. Its buttons reach MainActivity.click through android:onClick.
 */
public class StartGameFragment extends Fragment
{
    public StartGameFragment()
    {
        super(R.layout.fragment_start_game);
    }
}
