/*
 * Builds one pager card from item, which has to be set before the view is created. The item's
 * runtime type picks the image, the title and the tap action. An app goes to the main activity's
 * setHomePageAction, and a resource becomes the shared selection before ResDialogActivity starts.
 * A pack path goes to the main activity's filterEditor.
 */
package trends.beauty.art.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import trends.beauty.art.R;
import trends.beauty.art.activities.ResDialogActivity;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.AppAdObject;
import trends.beauty.art.objects.ResObject;

/**
 * One page of the home collection pager: a collection app, an online resource or an offline
 * filter pack's asset path, set by the adapter.
 */
public class EditorChoiceFragment extends Fragment {
    public Object item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_editor_choice, container, false);
        ImageView ivFeature = view.findViewById(R.id.ivFeature);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        String image;
        if (item instanceof AppAdObject) {
            AppAdObject app = (AppAdObject) item;
            image = app.getFeatureUrl();
            tvTitle.setText(app.getAppName());
            view.setOnClickListener(v -> SingletonHelper.getInstance().activityMain.setHomePageAction(app));
        } else if (item instanceof ResObject) {
            ResObject res = (ResObject) item;
            image = res.getFeature();
            tvTitle.setText(res.getName());
            view.setOnClickListener(v -> {
                // The resource goes into the shared singleton before the start, and the intent
                // itself carries no extras.
                SingletonHelper.getInstance().selectedResObject = res;
                startActivity(new Intent(getActivity(), ResDialogActivity.class));
            });
        } else if (item instanceof String) {
            String path = (String) item;
            image = "file:///android_asset/" + path + "/icon";
            tvTitle.setText(path.substring(path.lastIndexOf('/') + 1));
            view.setOnClickListener(v -> SingletonHelper.getInstance().activityMain.filterEditor(path));
        } else {
            // Any other type, null included, leaves the inflated card with no image, no new title
            // and no click listener.
            return view;
        }
        // AppAdObject leaves a missing featureUrl as "", and Picasso rejects an empty path, so the
        // image is skipped in that case.
        if (image.length() > 0) {
            Picasso.with(getContext()).load(image).into(ivFeature);
        }
        return view;
    }
}
