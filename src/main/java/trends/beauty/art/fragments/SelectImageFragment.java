/*
 * Scans DCIM and Pictures recursively for JPEG and PNG files, sorts them newest first and shows
 * them in a three-column grid of square tiles. The hosting code sets the mode and limit through
 * setters. In single mode a tap opens EditorActivity on that photo. In collage mode taps toggle
 * paths in selected, the tile tint and the tip text follow, and Done sends the paths in tap order.
 * Back removes the fragment at once and clears the shared modes.
 */
package trends.beauty.art.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import trends.beauty.art.R;
import trends.beauty.art.activities.EditorActivity;
import trends.beauty.art.helpers.SingletonHelper;
import trends.beauty.art.widget.GridSpacingItemDecoration;

/**
 * Photo picker over the home screen: the images under DCIM and Pictures, newest first. Single mode
 * opens the editor on a tap; collage mode toggles up to limitMax photos and Done opens them all.
 */
public class SelectImageFragment extends Fragment {
    /**
     * The default cap on collage picks. setLimitMax can replace it.
     */
    public static final int MAX_COLLAGE = 9;
    private static final int SPAN = 3;
    /**
     * The setters only store values. If the view already exists, setTipText has to be called again
     * for the tip and the Done button to change.
     */
    private boolean singleMode = true;
    private boolean isScrapbook;
    private boolean isShape;
    private int limitMax = MAX_COLLAGE;
    private final List<File> photos = new ArrayList<>();
    /**
     * Absolute paths in tap order. They drive the tile tint, the tip count and the list sent to
     * the editor.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView tvTip;
    private View tvDone;
    private RecyclerView rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_image, container, false);
        tvTip = root.findViewById(R.id.tvTip);
        tvDone = root.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(v -> openCollageEditor());
        root.findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        // The photo list is a field that outlives the view, so it is cleared before each rescan to
        // avoid duplicate entries.
        photos.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Sorted by modification time in descending order, so a photo changed later comes before
        // an older one.
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        // Tiles are square, one third of the screen width. At 1080 px each side is 360 px, which
        // is both the tile height and Picasso's resize target.
        int side = getResources().getDisplayMetrics().widthPixels / SPAN;
        int selectedColor = ContextCompat.getColor(inflater.getContext(), R.color.colorAccent);
        rv = root.findViewById(R.id.rvPhotos);
        rv.setLayoutManager(new GridLayoutManager(inflater.getContext(), SPAN));
        rv.addItemDecoration(GridSpacingItemDecoration.newBuilder().spacing(4).includeEdge(true).build());
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(parent.getContext());
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(8, 8, 8, 8);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(iv) {
                };
                // During a layout change the holder's position can be -1, and onPhotoClick ignores
                // that.
                iv.setOnClickListener(v -> onPhotoClick(holder.getAdapterPosition()));
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                File file = photos.get(position);
                // The 8 px padding lets the background show as a frame around a selected photo.
                // Setting colour 0 (transparent) clears the tint from a recycled holder.
                holder.itemView.setBackgroundColor(selected.contains(file.getAbsolutePath()) ? selectedColor : 0);
                Picasso.with(getContext()).load(file).resize(side, side).centerCrop().into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        setTipText();
        return root;
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, and that folder is then
        // skipped.
        if (files == null) return;
        for (File file : files) {
            // Names starting with "." are skipped for files and folders alike, so hidden folders
            // are never searched.
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) collect(file);
            else if (file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png)")) photos.add(file);
        }
    }

    private void onPhotoClick(int position) {
        if (position < 0) return;
        String path = photos.get(position).getAbsolutePath();
        if (singleMode) {
            startActivity(new Intent(getActivity(), EditorActivity.class).putExtra("selected_image_path", path));
            return;
        }
        // Removal is checked before the limit, so a photo can still be deselected when the cap is
        // reached.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= limitMax) {
            Toast.makeText(getContext(), "You can pick up to " + limitMax + " photos", Toast.LENGTH_SHORT).show();
            // At the limit, the pick is refused with a toast and nothing is redrawn.
            return;
        } else {
            selected.add(path);
        }
        rv.getAdapter().notifyItemChanged(position);
        setTipText();
    }

    private void openCollageEditor() {
        // Done does nothing with an empty selection, even though it stays visible and only dimmed.
        if (selected.isEmpty()) return;
        // The editor gets a copy of the selection, in tap order.
        startActivity(new Intent(getActivity(), EditorActivity.class).putStringArrayListExtra("selected_image_paths", new ArrayList<>(selected)));
    }

    public void setCollageSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setIsScrapbook(boolean isScrapbook) {
        this.isScrapbook = isScrapbook;
    }

    public void setIsShape(boolean isShape) {
        this.isShape = isShape;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }

    public void setTipText() {
        // Before the view exists there is nothing to update, so setters and callers can run first.
        if (tvTip == null) return;
        tvTip.setText(singleMode ? "Pick a photo" : "Pick up to " + limitMax + " photos (" + selected.size() + " selected)");
        tvDone.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        tvDone.setAlpha(selected.isEmpty() ? 0.4f : 1f);
    }

    /**
     * Removes the picker and clears the tile's modes; state loss is allowed for backToHome.
     */
    public void onBackPressed() {
        // The removal runs at once, even after the activity has saved its state. The modes are
        // cleared after that.
        getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        SingletonHelper.getInstance().clearModes();
    }
}
