/*
 * Keeps a static handle to the running application and hands its base context to SingletonHelper,
 * then checks at startup that the build's config URL contains two string resources, starting
 * WarningActivity if either is absent. loadOnlineConfig fetches the JSON at that URL
 * asynchronously, stores the raw text with PreferenceHelper, passes it to the singleton's online
 * config, and may open the warning screen again based on the request URI and the config's ban and
 * unofficial flags. Activities register themselves through setCurrentActivity so openWarning can
 * set a transition on the screen in front, and the isLoading flag stops a second fetch from
 * starting while one is running.
 */
package trends.beauty.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import trends.beauty.art.activities.WarningActivity;
import trends.beauty.art.helpers.PreferenceHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.utils.Constants;

public class MainBaseApplication extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null until the application object has been created.
     */
    private static MainBaseApplication application;
    private Activity mCurrentActivity = null;
    private boolean isLoading;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SingletonHelper.getInstance().context = getBaseContext();

        // On API 24 and later the process VM policy is replaced by one built only with file URI
        // exposure detection.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        // Show the warning screen when the config URL does not match the expected resources
        try {
            // Both branches lead to openWarning(true); any exception, such as a missing resource,
            // is swallowed so startup still finishes.
            if (!BuildConfig.CONFIG_ONLINE_URL.contains(getString(R.string.url_check))) {
                openWarning(true);
            } else if (!BuildConfig.CONFIG_ONLINE_URL.contains(getString(R.string.xpart))) {
                openWarning(true);
            }
        } catch (Exception e) { }
    }

    public static MainBaseApplication getInstance() {
        return application;
    }

    public void loadOnlineConfig() {
        // A call made while a request is running returns at once; the flag is cleared in both
        // response callbacks.
        if (isLoading) return;
        try {
            isLoading = true;
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(BuildConfig.CONFIG_ONLINE_URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The raw text is saved before it is parsed, so it stays stored even if
                        // loadDataFromJson throws.
                        String jsonOnline = new String(response, "UTF-8");
                        PreferenceHelper.saveString(getApplicationContext(), Constants.TBA_ONLINE_SAVED, jsonOnline);
                        SingletonHelper.getInstance().getOnlineConfig().loadDataFromJson(jsonOnline, true);

                        // A request URI lacking the resource string opens the dead warning;
                        // otherwise a banned app or an unofficial count above zero opens the
                        // non-dead warning.
                        if (!getRequestURI().toString().contains(getString(R.string.xxx))) {
                            openWarning(true);
                        } else {
                            if (SingletonHelper.getInstance().getOnlineConfig().isBannedApp() || SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getUnofficial() > 0) {
                                openWarning(false);
                            }
                        }
                    } catch (NoClassDefFoundError ne) {
                    } catch (Exception e) {
                    }
                    // Reached after either catch as well, so a parse error still allows a later
                    // fetch.
                    isLoading = false;
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only clears the flag; nothing is retried and the stored
                    // JSON is left as it was.
                    isLoading = false;
                }
            });
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    public Activity getCurrentActivity() {
        // Null while no activity is resumed, since activities clear it in onPause.
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }


    /**
     * The earlier warning activity held by the singleton is finished first; a null reference
     * throws and is ignored. NEW_TASK is required because the activity is started from the
     * application context, and a null current activity makes the transition call throw after the
     * warning screen has already been started.
     */
    public void openWarning(boolean isDead) {
        try {
            SingletonHelper.getInstance().activityWarning.finish();
        } catch (Exception e) {
        }
        try {
            Intent intent = new Intent(getBaseContext(), WarningActivity.class);
            intent.putExtra("isDead", isDead);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs in attachBaseContext, which the platform calls before onCreate, so secondary dex
        // files are loaded before any code in them is used.
        MultiDex.install(this);
    }
}
