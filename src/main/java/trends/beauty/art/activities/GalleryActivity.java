/*
 * Shows the image files of one of two folders in a two-column grid: the saved-photo folder under
 * external storage or the cut-photo folder from FileManagerHelper. The intent extras pick the
 * starting folder and the mode: in editor mode a tap stores the file's Uri in
 * SingletonHelper.selectedUri and closes the screen, otherwise it opens SaveShareImageActivity
 * with the file path. The ivChange button swaps folders and rebuilds the grid, and delete asks for
 * confirmation before removing the file and its entry from the list the adapter shares. A banner
 * ad is added below, chosen by the online config's main ad type.
 */
package trends.beauty.art.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trends.beauty.art.BuildConfig;
import trends.beauty.art.MainBaseApplication;
import trends.beauty.art.R;
import trends.beauty.art.adapter.MyCollageAdapter;
import trends.beauty.art.databinding.ActivityGalleryBinding;
import trends.beauty.art.helpers.FileManagerHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.widget.GridSpacingItemDecoration;

public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra keys: the gallery type, where 1 selects the cut-photo folder, and a boolean for
     * editor mode.
     */
    public static final String MY_GALLERY_TYPE = "MY_GALLERY_TYPE";
    public static final String IS_LOAD_FOR_EDITOR = "IS_LOAD_FOR_EDITOR";
    AdView adView;
    private ActivityGalleryBinding binding;
    ImageView ivAction;
    private MyCollageAdapter adapter;
    /**
     * The same list instance is handed to each adapter, so fill and delete change what the grid
     * shows.
     */
    List<File> list = new ArrayList<>();
    TextView tvTitle;
    com.google.android.gms.ads.AdView mAdView;
    /**
     * Any value other than 1 is treated as the saved-photo folder by both loadPhotoGallery and
     * fill; for example, 5 shows "Gallery" and toggles to 1.
     */
    int myGalleryType = 0;
    boolean isLoadForEditor = false;
    LinearLayout linearAdsBanner;

    @Override
    protected void onResume() {
        super.onResume();

        // Registered so the application's openWarning can set its transition on this screen.
        MainBaseApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        MainBaseApplication.getInstance().setCurrentActivity(null);
        super.onPause();

    }

    /**
     * The identity check only clears the singleton's reference while it still points at this
     * instance, so a gallery opened later stays registered.
     */
    @Override
    protected void onDestroy() {
        // The singleton lets go of this screen, so the closed activity and its views can be freed.
        if (SingletonHelper.getInstance().activityGallery == this) {
            SingletonHelper.getInstance().activityGallery = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery);

        myGalleryType = getIntent().getIntExtra(MY_GALLERY_TYPE, 0);
        isLoadForEditor = getIntent().getBooleanExtra(IS_LOAD_FOR_EDITOR, false);


        tvTitle = findViewById(R.id.tvTitle);
        ivAction = findViewById(R.id.ivAction);
        ImageView ivChange = findViewById(R.id.ivChange);
        if (BuildConfig.ENABLE_MODE_CUT) {
            ivChange.setVisibility(View.VISIBLE);
        }
        // Added once here, not in loadPhotoGallery, because RecyclerView keeps every decoration
        // added and each folder swap reruns loading.
        binding.rv.addItemDecoration(GridSpacingItemDecoration.newBuilder().spacing(40).includeEdge(true).build());
        loadPhotoGallery();

        SingletonHelper.getInstance().activityGallery = this;

        linearAdsBanner = findViewById(R.id.containerAdBanner);
        linearAdsBanner.setVisibility(View.VISIBLE);
        // Default and any unlisted type use the AdMob banner, Banned hides the container, and
        // exceptions are swallowed so the gallery still works without an ad.
        switch (SingletonHelper.getInstance().getOnlineConfig().getMainAdType()) {
            case AdMob:
                try {
                    addAdMobBannerAds();
                } catch (Exception e) {
                }
                break;
            case FAN:
                try {
                    addFANBannerAds();
                } catch (Exception e) {
                }
                break;
            case Banned:
                linearAdsBanner.setVisibility(View.GONE);
                break;
            case Default:
            default:
                try {
                    addAdMobBannerAds();
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Runs again on every folder swap: fill refills the shared list, then a new layout manager and
     * adapter replace the old ones.
     */
    private void loadPhotoGallery() {

        switch (myGalleryType) {
            case 1:
                tvTitle.setText("Cut Photo");
                break;
            case 0:
            default:
                tvTitle.setText("Gallery");
                break;
        }
        ivAction.setSelected(true);
        fill();
        binding.rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyCollageAdapter(list, this, this);
        binding.rv.setAdapter(adapter);
    }


    void addAdMobBannerAds() {
        linearAdsBanner.setVisibility(View.VISIBLE);
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The banner stays GONE until onAdLoaded, so no empty ad space is shown. Each call adds a
        // new view to the container, and mAdView holds only the latest.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdUnitId(SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        linearAdsBanner.addView(mAdView);
        mAdView.loadAd(adRequest);

    }

    void addFANBannerAds() {
        // An ID of three characters or fewer counts as absent and falls back to the AdMob banner.
        if (SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerFAN().length() > 3) {
            linearAdsBanner.setVisibility(View.VISIBLE);
            adView = new AdView(this, SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerFAN(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            linearAdsBanner.addView(adView);
            adView.setVisibility(View.GONE);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a load error the AdMob banner is added to the container next to the
                    // still-hidden FAN view.
                    addAdMobBannerAds();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } else {
            addAdMobBannerAds();
        }
    }

    private void fill() {
        // The saved-photo path is the external storage root plus PHOTO_PATH_SAVED_PHOTO; type 1
        // switches to the cut-photo path.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + BuildConfig.PHOTO_PATH_SAVED_PHOTO + "/";
        if (myGalleryType == 1) {
            path = FileManagerHelper.getPhotoPathCutPhoto().toString();
        }
        File f = new File(path);
        list.clear();
        // listFiles returns null when the folder is missing or not a directory, leaving the list
        // empty. Entries are not sorted or filtered, so subfolders are listed too, in the order
        // the file system gives.
        if (f.listFiles() != null) {
            Collections.addAll(list, f.listFiles());
        }
        update(list.size() > 0);
    }

    private void update(boolean show) {
        // INVISIBLE hides the views while keeping their layout space, unlike GONE.
        binding.rlEmpty.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
        binding.rv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void onAction(View view) {
        // ivAction closes the screen; ivChange flips the type between 0 and 1 and reloads, which
        // also changes the title.
        switch (view.getId()) {
            case R.id.ivAction:
                finish();
                break;

            case R.id.ivChange:
                if (myGalleryType == 1) {
                    myGalleryType = 0;
                } else {
                    myGalleryType = 1;
                }
                loadPhotoGallery();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        // The switch uses the id of the tapped child view, and position indexes the list shared
        // with the adapter.
        switch (view.getId()) {
            case R.id.ivPhoto:
            case R.id.llShare:
                if (isLoadForEditor) {
                    // File.toString gives a plain path, so the parsed Uri has no scheme.
                    SingletonHelper.getInstance().selectedUri = Uri.parse(list.get(position).toString());
                    finish();
                } else {
                    File file = list.get(position);
                    Intent intent = new Intent(this, SaveShareImageActivity.class);
                    intent.putExtra("imagePath", file.getAbsolutePath());
                    startActivity(intent);
                }
                break;
            case R.id.llDelete:
                showDialogDelete(position);
                break;
        }
    }

    /**
     * The dialog cannot be cancelled with back or outside taps, so only its two buttons close it;
     * position is fixed when the dialog opens.
     */
    private void showDialogDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.gallery_delete_image))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.gallery_delete), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // A failed delete keeps the entry, as the file is still there.
                                if (!deleteFile(list.get(position))) {
                                    return;
                                }
                                try {

                                    // The broadcasts ask the media scanner to notice the change; a
                                    // rejected broadcast is ignored so the list still updates.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(list.get(position))));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                } catch (Exception e) {

                                }

                                // The entry is removed and the adapter told of that one position,
                                // then the empty view appears if the last file is gone.
                                list.remove(position);
                                adapter.notifyItemRemoved(position);
                                update(list.size() > 0);

                            }
                        });
        builder.setNegativeButton(getString(R.string.gallery_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    public boolean deleteFile(File file) {
        // Null gives false and a file that no longer exists gives true, so its entry is removed; a
        // directory gives false and is kept, and an existing file gives the result of delete.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

}
