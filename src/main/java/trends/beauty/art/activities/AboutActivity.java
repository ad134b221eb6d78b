package trends.beauty.art.activities;

import android.support.v7.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
}
