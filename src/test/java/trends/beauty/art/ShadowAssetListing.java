package trends.beauty.art;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host fix (robolectric.properties): Robolectric lists the files nested in an assets folder
 * ("classic/data/1.png"); Android lists the folder's own entries ("classic"), as the app expects.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetListing extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) return null;
        TreeSet<String> entries = new TreeSet<>();
        for (String name : names) entries.add(name.split("/")[0]);
        return entries.toArray(new String[0]);
    }
}
