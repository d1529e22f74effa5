/*
 * Feeds the horizontal thumbnail strip. Each row is an 80dp square ImageView built in code, and
 * binding decodes that item's asset bitmap into it through setAssetImage, which the pager adapter
 * also calls for its full pages. The list is kept by reference, so index i here and page i in the
 * pager refer to the same entry.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import utils.Utility;

/**
 * The thumbnail strip: one small square image per item, at the same index as the pager.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<ThumbnailBean> arrayList;

    public ThumbnailAdapter(Context context, ArrayList<ThumbnailBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Reads and decodes the whole asset on the calling thread at each call. An IOException is only
     * logged, and the view keeps whatever image it already had.
     */
    static void setAssetImage(ImageView imageView, ThumbnailBean bean) {
        try {
            imageView.setImageBitmap(Utility.loadBitmapFromAssetsNew(imageView.getContext(), bean.getImageShortPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Square, as high as the strip (80dp in viewpager_main).
        int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
        // The size is in pixels, and the cast truncates: at density 2.75, 80 × 2.75 gives 220 px,
        // and at 1.33 the result 106.4 becomes 106.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // CENTER_CROP fills the square and crops the longer side, so a wide or tall image never
        // leaves empty bands in the strip.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds the item view as an ImageView.
        setAssetImage((ImageView) holder.itemView, arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
