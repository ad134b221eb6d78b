package trends.beauty.art;

import static org.junit.Assert.*;
import android.databinding.DataBindingUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.databinding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWithTiles() {
        var a = T.open(MainActivity.class, null);
        ActivityMainBinding b = DataBindingUtil.getBinding(a.findViewById(R.id.drawerLayout));
        assertSame(a, T.sh().activityMain);
        assertEquals(4, b.viewContainerMainAction.getChildCount());
    }
}
