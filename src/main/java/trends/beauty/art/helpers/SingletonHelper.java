/*
 * Holds process-wide state that screens share: the selected image and resource, editor mode flags,
 * references to open activities, lazily built asset lists and the parsed online config. One
 * instance is created lazily by getInstance. The asset list getters read assets through the public
 * context field, so it must be set before their first call. getListTexturesModeAsset reads the
 * texture list field directly, so getListTexturesAsset must run first. The online config is parsed
 * from preferences on first access only. Nothing in this class reloads it later.
 */
package trends.beauty.art.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

import trends.beauty.art.MainBaseApplication;
import trends.beauty.art.activities.EditorActivity;
import trends.beauty.art.activities.GalleryActivity;
import trends.beauty.art.activities.MainActivity;
import trends.beauty.art.activities.MirrorImageActivity;
import trends.beauty.art.activities.WarningActivity;
import trends.beauty.art.objects.OnlineConfigObject;
import trends.beauty.art.objects.ResObject;
import trends.beauty.art.utils.Constants;

public class SingletonHelper {
    private static SingletonHelper sSoleInstance;
    /**
     * Blend-mode codes. getListTexturesModeAsset stores one per texture entry, at the same index.
     */
    public static Integer MODE_NONE = -1;
    public static Integer MODE_MULTIPLY = 1; //_multiply
    public static Integer MODE_OVERLAY = 2; //_overlay
    public static Integer MODE_SCREEN = 3; //_screen

    private OnlineConfigObject onlineConfig;

    public Uri selectedUri;
    public Bitmap selectedBitmap;

    public String filterMode;

    public boolean isFramesMode;

    public boolean isCutMode;
    public boolean isCutBackgroundMode;
    public boolean isOverlayMode;

    public MainActivity activityMain;
    public EditorActivity activityEditor;
    public WarningActivity activityWarning;
    public GalleryActivity activityGallery;
    public MirrorImageActivity activityMirror;
    public Context context;

    private ArrayList<String> listBordersAsset;
    private ArrayList<String> listOverlaysAsset;
    private ArrayList<String> listTexturesAsset;
    private ArrayList<Integer> listTexturesModeAsset;
    public ArrayList<String> listStickerDemo;

    public ResObject selectedResObject;


    private SingletonHelper() {
        // Makes a second construction fail once an instance exists, so getInstance stays the only
        // way in.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        //init
        listBordersAsset = null;
        listOverlaysAsset = null;
        listTexturesAsset = null;
        listTexturesModeAsset = null;
        listStickerDemo = new ArrayList<>();

        selectedResObject = null;

        filterMode = null;
    }

    public static SingletonHelper getInstance() {
        // The outer check skips locking after creation. The inner check stops two threads that
        // both passed the outer check from each creating an instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (SingletonHelper.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new SingletonHelper();
                }
            }
        }

        return sSoleInstance;
    }


    /**
     * Clears the modes a home tile set, so that they do not leak into the next tile.
     */
    public void clearModes() {
        // isOverlayMode is not reset here. It keeps its value across tiles.
        filterMode = null;
        isFramesMode = false;
        isCutMode = false;
        isCutBackgroundMode = false;
    }

    public ArrayList<String> getListBordersAsset() {
        if (listBordersAsset == null){
            listBordersAsset = AssetsHelper.getListFilesAndFolders(context, "home/borders");
            // Index 0 holds null, meaning "none". The list is therefore one longer than the asset
            // count: 3 border files give 4 entries.
            listBordersAsset.add(0, null);
        }
        return listBordersAsset;
    }

    public ArrayList<String> getListOverlaysAsset() {
        if (listOverlaysAsset == null){
            listOverlaysAsset = AssetsHelper.getListFilesAndFolders(context, "home/overlays");
            listOverlaysAsset.add(0, null);
        }
        return listOverlaysAsset;
    }

    public ArrayList<String> getListTexturesAsset() {
        if (listTexturesAsset == null){
            listTexturesAsset = AssetsHelper.getListFilesAndFolders(context, "home/textures");
            listTexturesAsset.add(0, null);
        }
        return listTexturesAsset;
    }

    public ArrayList<Integer> getListTexturesModeAsset() {
        if (listTexturesModeAsset == null){
            listTexturesModeAsset = new ArrayList<>();
            // Built once, parallel to the texture list. The null at index 0 gets MODE_NONE. The
            // checks run in order, so "wood_overlay.jpg" gives MODE_OVERLAY, and a name containing
            // both "_overlay" and "_screen" also gives MODE_OVERLAY. A name with no known suffix
            // gives MODE_NONE.
            for (int i = 0; i < listTexturesAsset.size(); i++) {
                if (listTexturesAsset.get(i) != null){
                    if (listTexturesAsset.get(i).contains("_overlay")){
                        listTexturesModeAsset.add(MODE_OVERLAY);
                    } else if (listTexturesAsset.get(i).contains("_screen")){
                        listTexturesModeAsset.add(MODE_SCREEN);
                    } else if (listTexturesAsset.get(i).contains("_multiply")) {
                        listTexturesModeAsset.add(MODE_MULTIPLY);
                    } else {
                        listTexturesModeAsset.add(MODE_NONE);
                    }
                } else {
                    listTexturesModeAsset.add(MODE_NONE);
                }

            }
        }
        return listTexturesModeAsset;
    }

    public OnlineConfigObject getOnlineConfig() {
        // When no config has been saved, the preference returns "". If parsing fails, the
        // exception is ignored and the default object is kept. Because the field is no longer
        // null, parsing is not tried again.
        if (onlineConfig == null){
            onlineConfig = new OnlineConfigObject();
            try {
                String jSon = PreferenceHelper.getString(MainBaseApplication.getInstance().getApplicationContext(), Constants.TBA_ONLINE_SAVED, "");
                onlineConfig.loadDataFromJson(jSon, false);
            } catch (Exception ignored) {}
        }
        return onlineConfig;
    }
}
