package trends.beauty.art.activities;

import android.support.v7.app.AppCompatActivity;

public class WarningActivity extends AppCompatActivity {
}
