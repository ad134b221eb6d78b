package trends.beauty.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.databinding.ActivityMainBinding;
import trends.beauty.art.helpers.SingletonHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityStartsWithItsBindingAndTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(binding);
        assertSame(activity, SingletonHelper.getInstance().activityMain);
        // Seven tiles (cut background, filter, frames, collage, cut, beauty, mirror), two a row.
        assertEquals(4, binding.viewContainerMainAction.getChildCount());
        assertNotNull(activity.findViewById(R.id.viewBeauty));
        assertNotNull(activity.findViewById(R.id.viewCutBackground));
    }
}
