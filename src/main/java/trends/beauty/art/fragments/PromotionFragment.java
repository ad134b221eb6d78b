/*
 * Fills a promotion card with a photo, title and subtitle, and shows an ad label when the online
 * config allows it and the promotion's key contains "http". Tapping the photo either opens the key
 * as a URL or looks for a filter whose id equals the key. For a filter, the match is stored in
 * SingletonHelper.selectedResObject before ResDialogActivity starts. Only pos is written to the
 * saved state, and the promotion is looked up again from SingletonHelper's online config after
 * recreation.
 */
package trends.beauty.art.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import trends.beauty.art.R;
import trends.beauty.art.activities.ResDialogActivity;
import trends.beauty.art.helpers.PlayStoresHelper;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.objects.PromotionObject;
import trends.beauty.art.objects.ResFilterObject;

/**
 * Shows one promotion card. The caller sets promotionObject and pos before the view is created; a
 * restored fragment takes it from the online config at the saved pos. If promotionObject is still
 * null, the inflated layout is returned unfilled and has no click handler.
 */
public class PromotionFragment extends Fragment {
    /**
     * Not written to the state bundle. After recreation it is rebuilt from the online config list
     * at index pos, so it depends on that list keeping the same order.
     */
    public PromotionObject promotionObject;
    public int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_promotion, container, false);

        final ImageView ivPhoto = view.findViewById(R.id.ivPhoto);
        final TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        final TextView tvTitle = view.findViewById(R.id.tvTitle);
        final View viewAdWatermark = view.findViewById(R.id.viewAdWatermark);

        // A fragment restored after recreation gets its promotion back by its saved position.
        if (promotionObject == null && savedInstanceState != null) {
            // getInt returns 0 when the key is missing, so a bundle without "pos" restores the
            // first promotion.
            pos = savedInstanceState.getInt("pos");
            ArrayList<PromotionObject> listPromotion = SingletonHelper.getInstance().getOnlineConfig().getListPromotion();
            // If the config list has become shorter than the saved index, promotionObject stays
            // null and the view is returned unfilled.
            if (pos < listPromotion.size()) {
                promotionObject = listPromotion.get(pos);
            }
        }

        if (promotionObject != null) {
            // Picasso loads the image asynchronously, so the photo may appear after the view is
            // returned.
            Picasso.with(getContext()).load(promotionObject.getPhoto()).into(ivPhoto);
            tvTitle.setText(promotionObject.getTitle());
            // If the font asset is missing or cannot be read, the exception is ignored and the
            // title keeps its default typeface.
            try {
                Typeface myTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/aqua.ttf");
                tvTitle.setTypeface(myTypeFace);
            } catch (Exception ignored) {
            }

            tvSubTitle.setText(promotionObject.getSubTitle());

            if (SingletonHelper.getInstance().getOnlineConfig().isShowAdLabel() && promotionObject.getKey().toLowerCase().contains("http")) {
                viewAdWatermark.setVisibility(View.VISIBLE);
            } else {
                viewAdWatermark.setVisibility(View.GONE);
            }

            ivPhoto.setOnClickListener(v -> {
                // This test does not lower-case the key. A key with "HTTP" only in upper case
                // skips this branch and goes to the filter check below.
                if (promotionObject.getKey().contains("http")){
                    PlayStoresHelper.openUrl(getContext(), promotionObject.getKey());

                }else  if (promotionObject.getKey().toLowerCase().contains("f")) {
                    // Any key containing "f" or "F" is treated as a filter id. The list is
                    // searched linearly for an exact id match, and break stops after the first
                    // match so only one dialog opens. If no id matches, the tap does nothing.
                    final ArrayList<ResFilterObject> listFilters = SingletonHelper.getInstance().getOnlineConfig().getResFilterObjects();
                    for (int i = 0; i < listFilters.size(); i++) {
                        if (listFilters.get(i).getId().equals(promotionObject.getKey())) {
                            SingletonHelper.getInstance().selectedResObject = listFilters.get(i);
                            startActivity(new Intent(getActivity(), ResDialogActivity.class));
                            break;
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index is saved. onCreateView maps it back to a promotion through the online
        // config.
        outState.putInt("pos", pos);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
