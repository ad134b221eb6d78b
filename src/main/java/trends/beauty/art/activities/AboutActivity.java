/*
 * Shows one text view whose content depends on the launching intent: the boolean extra "key"
 * selects the privacy policy string, and otherwise the app name with the build's version name on
 * the next line.
 */
package trends.beauty.art.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import trends.beauty.art.BuildConfig;
import trends.beauty.art.R;

/**
 * The app name and version, or with extra "key" true the privacy policy.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView tvAbout = findViewById(R.id.tvAbout);
        // A missing extra counts as false, so a plain launch shows the version line.
        if (getIntent().getBooleanExtra("key", false)) {
            tvAbout.setText(R.string.privacy_policy);
        } else {
            tvAbout.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME);
        }
    }
}
