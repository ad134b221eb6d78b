/*
 * One layout serves two messages, chosen by the boolean extra isDead, which defaults to false; the
 * button's text and action change with it. The activity is also stored in the shared helper.
 */
package trends.beauty.art.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import trends.beauty.art.R;
import trends.beauty.art.helpers.PlayStoresHelper;
import trends.beauty.art.helpers.SingletonHelper;

/**
 * isDead: this version no longer works, the button opens the publisher's apps. Otherwise: an
 * unofficial copy, the button closes the screen.
 */
public class WarningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        SingletonHelper.getInstance().activityWarning = this;

        TextView tvWarning = findViewById(R.id.tvWarning);
        Button btnWarning = findViewById(R.id.btnWarning);
        if (getIntent().getBooleanExtra("isDead", false)) {
            tvWarning.setText(R.string.warning_dead);
            btnWarning.setText(R.string.warning_our_apps);
            // The publisher name comes from a string resource and is handed to the store helper.
            btnWarning.setOnClickListener(v -> PlayStoresHelper.openPlayStore(this, getString(R.string.pub_name)));
        } else {
            tvWarning.setText(R.string.warning_unofficial);
            btnWarning.setText(R.string.warning_close);
            btnWarning.setOnClickListener(v -> finish());
        }
    }
}
