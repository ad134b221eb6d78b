/*
 * Robolectric shadow for AssetManager's native listing that cuts each entry to its first path
 * segment, removes duplicates and sorts the result. Example: entries a/x.png, a/y.png and b give a
 * and b. A null listing is passed through as null.
 */
package trends.beauty.art;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.Arrays;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowArscAssetManager14;

/** Lists a folder's own entries, as Android does, not nested files. */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetListing extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] n = ShadowArscAssetManager14.nativeList(ptr, path);
        return n == null ? null : Arrays.stream(n).map(s -> s.split("/")[0]).distinct().sorted().toArray(String[]::new);
    }
}
