package trends.beauty.art;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.Arrays;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowArscAssetManager14;

/** Lists an assets folder's own entries ("classic"), as Android does, not nested files ("classic/data/1.png"). */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetListing extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        return names == null ? null : Arrays.stream(names).map(n -> n.split("/")[0]).distinct().sorted().toArray(String[]::new);
    }
}
