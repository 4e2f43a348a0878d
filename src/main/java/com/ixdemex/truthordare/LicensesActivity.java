/*
 * Shows the open-source licences screen: it inflates its layout, makes the toolbar the action bar
 * with an up arrow, and closes the activity when that arrow is tapped.
 */
package com.ixdemex.truthordare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class LicensesActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        Toolbar toolbar = findViewById(R.id.open_source_toolbar);

        toolbar.setTitle(getString(R.string.licenses));
        // ContextCompat.getColor resolves the colour against this activity's context, so the toolbar shows the
        // themed switch colour.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_compat));

        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar, so the unchecked call
        // on the next line can rely on one being set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(view -> finish());

    }
}
