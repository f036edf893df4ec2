/*
 * Feeds a list or grid of local photos for picking, optionally headed by a camera cell. Callers
 * load data through replaceThumbnails or setThumbnailsWithCamera. The second inserts a placeholder
 * model whose type 1 makes getItemViewType choose the take-photo layout. Every other model gets a
 * thumbnail row, loaded with ImageLoader from its originPath. Each bind reapplies the check state
 * and tint from the model's isSelected flag. It also attaches a PhotoPickClickListener that
 * receives this adapter, the model and both image views.
 */
package com.quaveren.quaveren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickAdapter extends BaseAdapter {
    /**
     * Callers' elements are added into this adapter-owned list, so later changes to the list
     * passed in do not reach the adapter until the next replace call.
     */
    private List<ThumbnailModel> thumbnails = new ArrayList<ThumbnailModel>();
    private DisplayImageOptions displayOptions;
    private ColorFilter selectedFilter;
    ThumbnailSelectListener listener;
    private Context context;

    public PhotoPickAdapter(Context context) {
        this.context = context;
        displayOptions = BitmapUtil.noDiskCacheDisplayOptions();
        // Tints selected thumbnails. The #AARRGGBB string gives a translucent black, blended in
        // OVERLAY mode by updateSelection.
        selectedFilter = new PorterDuffColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.OVERLAY);
    }

    /**
     * 替换新的图片
     *
     * @param pictures
     */
    public void replaceThumbnails(List<ThumbnailModel> pictures) {

        // A null list is ignored and the current thumbnails stay on screen, while an empty list
        // clears the adapter.
        if (pictures != null) {

            thumbnails.clear();
            thumbnails.addAll(pictures);
            notifyDataSetChanged();

        }

    }

    public void setThumbnailsWithCamera(ArrayList<ThumbnailModel> thumbnailModels) {
        if (null != thumbnailModels) {
            thumbnails.clear();
            // This is the camera placeholder for index 0. Only its type is set, and getView never
            // reads its originPath because type 1 takes the camera branch.
            ThumbnailModel thumbnailModel = new ThumbnailModel();
            thumbnailModel.type = 1;
            thumbnails.add(thumbnailModel);
            thumbnails.addAll(thumbnailModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public Object getItem(int pos) {
        return thumbnails.get(pos);

    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of getItemViewType, which returns only 0 or 1. ListView then keeps
        // separate recycle pools for camera cells and thumbnail cells.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the camera placeholder. Any other type value falls back to view type 0, the
        // thumbnail layout.
        return thumbnails.get(position).type == 1 ? 1 : 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (null == convertView) {
                // Camera cells get no holder and no binding, because their layout is static.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_photopick_tackphoto, null);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_picker_gv, null);
                ThumbnailViewHolder mholder = new ThumbnailViewHolder();
                mholder.thumbnailView = (ImageView) convertView
                        .findViewById(R.id.iv_photo);
                mholder.checkView = (ImageView) convertView
                        .findViewById(R.id.ck_photo);


                convertView.setTag(mholder);
            }
            // The cast holds because ListView only passes back a convertView recycled from the
            // same view type, and each type-0 view was tagged with a holder when inflated.
            final ThumbnailViewHolder holder = (ThumbnailViewHolder) convertView.getTag();

            final ThumbnailModel thumbnail = thumbnails.get(position);
            final ImageView checked = holder.checkView;
            final ImageView thumbnailView = holder.thumbnailView;

            // ImageLoader takes a URI, so the local path is prefixed with the file scheme. The
            // options come from BitmapUtil.noDiskCacheDisplayOptions.
            ImageLoader.getInstance().displayImage("file://" + thumbnails.get(position).originPath, thumbnailView, displayOptions);
            // A recycled view still shows the previous row's tint and check state, so selection is
            // reapplied on every bind.
            updateSelection(thumbnail, thumbnailView, checked);

            // A new listener is made on each bind, so the check view acts on the model now at this
            // position rather than the one the row was first built for.
            checked.setOnClickListener(new PhotoPickClickListener(PhotoPickAdapter.this, thumbnail, thumbnailView, checked));
        }
        return convertView;
    }


    /**
     * Sets the check view's selected state and adds or clears the thumbnail's colour filter, both
     * according to thumbnail.isSelected.
     */
    final void updateSelection(ThumbnailModel thumbnail, ImageView thumbnailView, ImageView checked) {

        if (thumbnail.isSelected) {
            checked.setSelected(true);
            thumbnailView.setColorFilter(selectedFilter);

        } else {
            checked.setSelected(false);
            thumbnailView.clearColorFilter();

        }

    }

    public void setListener(ThumbnailSelectListener listener) {
        this.listener = listener;

    }


    public interface ThumbnailSelectListener {

        void onThumbnailSelected(ThumbnailModel thumbnailModel);

    }



    public static class ThumbnailViewHolder {
        ImageView thumbnailView;
        ImageView checkView;


    }
}
