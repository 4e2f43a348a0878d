package com.ixdemex.truthordare;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import x.g_2;

public class LicensesActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        Toolbar toolbar = findViewById(R.id.open_source_toolbar);

        toolbar.setTitle(getString(R.string.licenses));
        // g_2.a resolves the colour against this activity's context, so the toolbar shows the
        // themed switch colour.
        toolbar.setBackgroundColor(g_2.a(this, R.color.switch_compat));

        // Must run before getSupportActionBar(), which requireNonNull below needs to be non-null.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).m(true);
        getSupportActionBar().n();

        toolbar.setNavigationOnClickListener(view -> finish());

    }
}
