/*
 * Opens Play Store pages and arbitrary links through ACTION_VIEW intents. The two store methods
 * first try the market: scheme. If no installed app handles it, they fall back to the equivalent
 * web address.
 */
package trends.beauty.art.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayStoresHelper {
	
	public static void openPlayApp(Context outContext, String inAppPackageLink) {
		try {
			Uri uri = Uri.parse("market://details?id=" + inAppPackageLink);
			outContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (android.content.ActivityNotFoundException anfe) {
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ inAppPackageLink);
			outContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public static void openPlayStore(Context outContext, String inPublisherName){
		try {
			Uri uri = Uri.parse("market://search?q=pub:"+ inPublisherName);
			outContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException anfe) {
			Uri uri = Uri.parse("http://play.google.com/store/search?q=pub:"+ inPublisherName);
			outContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * This method has no fallback, so ActivityNotFoundException reaches the caller when no app can
	 * open the URI. No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
	 */
	public static void openUrl(Context outContext, String inUrl) {
		Uri uri = Uri.parse(inUrl);
		outContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
