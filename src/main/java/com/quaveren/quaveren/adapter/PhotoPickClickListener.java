package com.quaveren.quaveren.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quaveren.quaveren.model.ThumbnailModel;

/**
 * The check mark of one photo in the picker grid: the listener decides the selection (it may refuse
 * past the limit), then the mark and the darkening follow the photo's state.
 */
class PhotoPickClickListener implements View.OnClickListener {
    final PhotoPickAdapter adapter;
    final ThumbnailModel thumbnail;
    final ImageView thumbnailView;
    final ImageView checkView;

    PhotoPickClickListener(PhotoPickAdapter adapter, ThumbnailModel thumbnail, ImageView thumbnailView, ImageView checkView) {
        this.adapter = adapter;
        this.thumbnail = thumbnail;
        this.thumbnailView = thumbnailView;
        this.checkView = checkView;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onThumbnailSelected(thumbnail);
        }
        adapter.updateSelection(thumbnail, thumbnailView, checkView);
    }
}
