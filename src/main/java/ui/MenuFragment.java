/*
 * Shows the menu layout by passing it to Fragment's layout constructor, so no onCreateView
 * override is needed.
 */
package ui;

import androidx.fragment.app.Fragment;

import com.ixdemex.truthordare.R;

/**
 * The main menu. Its buttons reach MainActivity.click through android:onClick.
 */
public class MenuFragment extends Fragment
{
    public MenuFragment()
    {
        super(R.layout.fragment_menu);
    }
}
