/*
 * Mirrors the animation preference in a switch: onCreate reads the stored string, defaulting to
 * "True", checks the switch to match, and writes "True" or "False" back on each toggle. The back
 * button closes the screen, the licences button opens LicensesActivity, and onStart puts the
 * window into immersive full screen.
 */
package com.ixdemex.truthordare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class Settings extends AppCompatActivity {

    public SwitchCompat animationSwitch;
    public SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by the switch listener for every write.
     */
    public SharedPreferences.Editor editor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.btn_settings_back).setOnClickListener(view -> finish());

        findViewById(R.id.btn_licenses).setOnClickListener(v -> {
        Intent intent = new Intent(this, LicensesActivity.class);
        startActivity(intent);
        });

        animationSwitch = findViewById(R.id.switch_animation);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        String animation;

        animation = sharedPreferences.getString(
                getString(R.string.sp_switch_compat_animation),
                "True"
        );

        // Only the exact string "True" checks the switch; any other stored value leaves it off.
        animationSwitch.setChecked(animation.equals("True"));

        animationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putString(
                        getString(R.string.sp_switch_compat_animation),
                        "True"
                );
                editor.apply();
            } else {
                editor.putString(
                        getString(R.string.sp_switch_compat_animation),
                        "False"
                );
                editor.apply();
            }
        });

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reapplied in every onStart, so full screen is restored whenever the screen comes back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }
}
