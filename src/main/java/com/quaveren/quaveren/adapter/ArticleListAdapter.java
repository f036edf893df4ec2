/*
 * Shows the article feed, each row with a title, summary, category tag and a rounded cover image.
 * The list shown is either the adapter's own, filled by setItems, or the list object taken from
 * the repository by setRepository. Rows bind through a holder kept in the view's tag, and the
 * tag's text color and frame come from the article's numeric category.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.data.ArticleRepository;
import com.quaveren.quaveren.model.ArticleListModel.ArticleItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {
    private ArrayList<ArticleItemInfo> articles = new ArrayList<ArticleItemInfo>();
    private DisplayImageOptions displayOptions;
    private Context context;

    public ArticleListAdapter(Context context) {
        this.context = context;

        // Covers are cached in memory and on disk and drawn with corners rounded by 2 dp,
        // converted to pixels for the current screen.
        displayOptions = BitmapUtil.createDisplayOptionsBuilder(-1, -1).cacheInMemory(true).cacheOnDisk(true).
                displayer(new RoundedBitmapDisplayer(DisplayUtils.dpToPx(2))).build();
    }

    @Override
    public int getCount() {
        // Counts whichever list is current, either the adapter's own or the one taken from the
        // repository.
        return articles.size();
    }

    @Override
    public Object getItem(int position) {

        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        // Views are inflated and looked up once per row, then reused from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cktalk_list, parent, false);
            holder = new ArticleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        holder.bind(articles.get(position));
        return convertView;
    }

    public ArticleItemInfo getArticle(int position) {
        // A position outside the current list throws, as ArrayList.get does.
        return articles.get(position);
    }

    /** Shows and keeps the articles in repository's list. */
    public void setRepository(ArticleRepository repository) {
        // The adapter keeps the list object the repository returns, so a later setItems clears and
        // refills that same object.
        articles = repository.getArticles();
    }

    /** Replaces the articles shown; call notifyDataSetChanged after. */
    public void setItems(ArrayList<ArticleItemInfo> items) {
        // A null list leaves the adapter empty.
        articles.clear();
        if (items != null) {
            articles.addAll(items);
        }
    }

    /**
     * Caches the four views of one row so that binding skips findViewById.
     */
    private class ArticleViewHolder {
        TextView titleView, descView, tagView;
        ImageView bannerView;

        public ArticleViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            tagView = (TextView) rootView.findViewById(R.id.tv_tag);
            bannerView = (ImageView) rootView.findViewById(R.id.img_banner);
        }

        public void bind(ArticleItemInfo info) {
            titleView.setText(info.getTitle());
            descView.setText(info.getDesc());
            tagView.setText(info.getCategoryName());
            // Any category not listed keeps the color and frame the recycled row last had, because
            // there is no default branch.
            switch (info.getCategory()) {
                case 1:
                    tagView.setTextColor(0xFF3AC0FC);
                    tagView.setBackgroundResource(R.drawable.bg_tag_fram_flight);
                    break;
                case 2:
                    tagView.setTextColor(0xFFC2B4FF);
                    tagView.setBackgroundResource(R.drawable.bg_tag_frame_hoel);
                    break;
                case 3:
                    tagView.setTextColor(0xFF83FFE5);
                    tagView.setBackgroundResource(R.drawable.bg_tag_frame_enjoy_life);
                    break;
                case 8: // 乘客故事
                    tagView.setTextColor(0xFFFEB87E);
                    tagView.setBackgroundResource(R.drawable.bg_tag_frame_passenger_story);
                    break;
                case 9:
                    tagView.setTextColor(Color.WHITE);
                    tagView.setBackgroundResource(R.drawable.bg_tag_frame_ck_daily);
                    break;
                case 10: // 常客报
                    tagView.setTextColor(Color.WHITE);
                    tagView.setBackgroundResource(R.drawable.bg_tag_frame_ck_news);
                    break;
            }
            ImageLoader.getInstance().displayImage(info.getCover(), bannerView, displayOptions);
        }
    }

}
