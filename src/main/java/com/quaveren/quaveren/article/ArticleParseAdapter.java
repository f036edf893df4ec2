/*
 * Shows the segments produced by ArticleContentParser in a list. Text segments become
 * ArticleTextView rows, and image segments become ImageView rows sized from width and height query
 * parameters in the image URL. getView records each created view on its segment, and loadImage
 * later uses that view to fetch the picture, so an image appears only once loadImage is called for
 * its position. Image taps go to one shared ImageClickListener built with this adapter, and
 * getImageUrls collects every image URL in order.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ArticleParseAdapter extends BaseAdapter {

    Context context;

    ImageGalleryDialog galleryDialog;

    public ArticleParseAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<ArticleItem> items = new ArrayList<>();
    private View.OnClickListener imageClickListener = new ImageClickListener(this);

    /**
     * A null or empty list is ignored and the current items stay. Otherwise the entries are copied
     * into the adapter's own list.
     */
    public void setItems(ArrayList<ArticleItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Out-of-range positions and text segments do nothing. The image is fetched only when getView
     * has already created the view and that view has no drawable yet, so repeated calls do not
     * reload it.
     */
    public void loadImage(int position) {
        if (position >= 0 && position < items.size()) {
            ArticleItem segment = items.get(position);
            if (segment.type == 2) {
                ImageView iv = (ImageView) segment.view;
                if (iv != null && iv.getDrawable() == null) {
                    ImageLoader.getInstance().displayImage(segment.text.toString(), iv);
                }
            }
        }
    }

    final ArrayList<String> getImageUrls() {
        ArrayList<String> images = new ArrayList<String>();
        for (ArticleItem item : items) {
            if (item.type == 2) {
                images.add(item.text.toString());
            }
        }
        return images;
    }

    /**
     * Rows never respond as list items; image taps are handled by the click listener set on each
     * ImageView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSegment(position);
    }

    public ArticleItem getSegment(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View type 1 is for image segments and 0 for text, which matches the view type count of 2.
     */
    @Override
    public int getItemViewType(int position) {
        ArticleItem item = items.get(position);
        if (item.type == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * convertView is not reused; each call builds a new view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem article = items.get(position);
        View view = null;
        if (getItemViewType(position) == 1) { // 如果是图片
            view = new ImageView(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.J));
            Uri uri = Uri.parse(article.text.toString());
            int width = NumberParser.parseIntOrZero(uri.getQueryParameter("width"));
            int height = NumberParser.parseIntOrZero(uri.getQueryParameter("height"));
            int parentWidth = DisplayUtils.getDisplayMetrics2().widthPixels - DisplayUtils.dpToPx(28);
            // Scales the image to the row width while keeping its aspect ratio. The row width is
            // the screen width minus 28 dp. For example, with width=600, height=400 and a row
            // width of 996 px, the height is 400*996/600 = 664. A missing or zero width leaves the
            // height as wrap content.
            int ivHeight = width > 0 ? height * parentWidth / width : AbsListView.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ivHeight));
            // The URL is stored as the view's tag because the shared click listener receives only
            // the view.
            view.setTag(article.text.toString());
            view.setOnClickListener(imageClickListener);
        } else { // text
            view = new ArticleTextView(context);
            ((TextView) view).setText(article.text);
        }
        // Kept so loadImage can find this position's view later. It is overwritten each time the
        // row is rebuilt.
        article.view = view;
        return view;
    }

}
