/*
 * Turns hotel search results into list rows, inflating item_hotelsearch_list once per recycled
 * view and keeping a holder in the view tag so rebinding skips findViewById. Items come in through
 * replaceItems or appendItems, and getView passes each item with its position to bind. bind also
 * reads listType and historyCount, so callers set those before the list draws to get the right
 * section headers. bind then fills the logo, name, address with distance, a colored category
 * badge, the average score and the count of raters. replaceItems and appendItems do not notify the
 * list, while clearItems does.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.HotelSearchListModel.HotelSearchItem;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotelListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds its own elements: replaceItems and appendItems copy the given items in, so later
     * changes to the caller's list do not show here.
     */
    private ArrayList<HotelSearchItem> items = new ArrayList<HotelSearchItem>();

    private DisplayImageOptions displayOptions;

    /**
     * Only bind reads this. Value 1 gives row 0 the search-list header, and only value 0 allows
     * the second, nearby header at position historyCount.
     */
    private int listType; // 列表类型 0、普通条目 1、带头部
    /**
     * Background colors for category ids 1 to 5, picked by the switch in bind.
     */
    private static final int levelColor1 = Color.parseColor("#32383d");
    private static final int levelColor2 = Color.parseColor("#48219f");
    private static final int levelColor3 = Color.parseColor("#a10f08");
    private static final int levelColor4 = Color.parseColor("#77c198");
    private static final int levelColor5 = Color.parseColor("#00a0ea");
    /**
     * Score badge background used when the average score is not positive.
     */
    private static final int emptyScoreColor = Color.parseColor("#5c5f63");

    /**
     * Number of history rows at the head of the list. In list type 0 the row at this index is the
     * first non-history row and gets the nearby header.
     */
    private int historyCount; // 搜索历史的条目数

    public HotelListAdapter(Context context) {
        this.context = context;
        displayOptions = BitmapUtil.defaultDisplayOptions();
    }

    /**
     * 设置历史搜索数量。用于判断位置
     * @param historyCount
     */
    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public HotelSearchItem getHotelItem(int location) {
        return items.get(location);
    }

    @Override
    public Object getItem(int i) {
        return getHotelItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids refer to whatever item sits there after
        // replaceItems.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        HotelViewHolder holder = null;

        // Each row is inflated only once and then recycled. The holder stored in its tag is
        // fetched again on every later bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelsearch_list, viewGroup, false);
            holder = new HotelViewHolder(convertView);

            convertView.setTag(holder);
        }else{
            holder = (HotelViewHolder) convertView.getTag();
        }
        holder.bind(items.get(i),i);

        return convertView;
    }

    /**
     * Null is ignored and keeps the current items. Unlike clearItems, neither this nor appendItems
     * calls notifyDataSetChanged, so the caller must refresh the list afterwards.
     */
    public void replaceItems(ArrayList<HotelSearchItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void appendItems(ArrayList<HotelSearchItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setListType(int type) {
        listType = type;
    }

    private class HotelViewHolder {

        TextView nameView; // 名字
        ImageView logoView; // 图标
        TextView infoView; // 地点 距离
        private TextView levelView; //几星
        private TextView scoreView; // 评分
        private TextView scoreCountView; //几人评分
        private TextView tipView; //头部提示,如附近酒店

        public HotelViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_hotel);
            nameView = (TextView) view.findViewById(R.id.tv_hotel_name);
            infoView = (TextView) view.findViewById(R.id.tv_hotel_info);
            levelView = (TextView) view.findViewById(R.id.tv_hotel_level);
            scoreView = (TextView) view.findViewById(R.id.tv_hotel_score);
            scoreCountView = (TextView) view.findViewById(R.id.tv_hotel_scorecounts);
            tipView = (TextView) view.findViewById(R.id.tv_search_list_tip);
        }

        public void bind(HotelSearchItem hotelItem,int position) {

            try {

                // header条件：第一个item || 位于historycount的位置
                if (position == 0) {
                    tipView.setVisibility(View.VISIBLE);

                    if (listType == 1) { // 带头部
                        tipView.setText(R.string.hotelfeed_search_list_header);
                    } else {
                        if (historyCount > 0) {
                            tipView.setText(R.string.hotelfeed_search_history);
                        } else {
                            tipView.setText(R.string.nearby_hotel);
                        }
                    }


                } else {
                    if (listType == 0 && historyCount == position) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(R.string.nearby_hotel);
                    } else {
                        // Hiding is needed because a recycled row may still show the header from
                        // its earlier position.
                        tipView.setVisibility(View.GONE);
                    }
                }

                ImageLoader.getInstance().displayImage(hotelItem.getLogo(), logoView, displayOptions);

                nameView.setText(hotelItem.getName());

                // Distance is added only when positive. For example, 2.5 gives the address, four
                // spaces and "2.5km"; zero or a negative value shows the address alone.
                if (hotelItem.getDistance() > 0) {
                    infoView.setText(hotelItem.getAddress() + "    " + hotelItem.getDistance() + "km");
                } else {
                    infoView.setText(hotelItem.getAddress());
                }

                // Category ids outside 1 to 5 match no case below, so text and badge colors stay
                // as the recycled row last had them.
                levelView.setText(hotelItem.getCategory().getName());
                // 按酒店档次 id 着色
                switch (NumberParser.parseIntOrZero(hotelItem.getCategory().getId())) {
                    case 1:
                        levelView.setTextColor(context.getResources().getColor(R.color.M));
                        ((GradientDrawable)levelView.getBackground()).setColor(levelColor1);
                        break;
                    case 2:
                        levelView.setTextColor(context.getResources().getColor(R.color.I));
                        ((GradientDrawable)levelView.getBackground()).setColor(levelColor2);
                        break;
                    case 3:
                        levelView.setTextColor(context.getResources().getColor(R.color.I));
                        ((GradientDrawable)levelView.getBackground()).setColor(levelColor3);
                        break;
                    case 4:
                        levelView.setTextColor(context.getResources().getColor(R.color.I));
                        ((GradientDrawable)levelView.getBackground()).setColor(levelColor4);
                        break;
                    case 5:
                        levelView.setTextColor(context.getResources().getColor(R.color.I));
                        ((GradientDrawable)levelView.getBackground()).setColor(levelColor5);
                        break;
                }


                String scoreAverage = hotelItem.getScores().getScoreAverage();
                // A score counts only if it parses to a value above zero; otherwise the badge
                // shows a dash on the muted background.
                if (NumberParser.parseDoubleOrZero(scoreAverage) > 0) {
                    scoreView.setText(scoreAverage);
                    ((GradientDrawable) scoreView.getBackground()).setColor(context.getResources().getColor(R.color.M));
                } else {
                    scoreView.setText("—");
                    ((GradientDrawable) scoreView.getBackground()).setColor(emptyScoreColor);
                }
                String shareCount = hotelItem.getScores().getShareCount();
                // The rater count line appears only for a positive parsed count, and the raw
                // string is placed into the formatted resource text.
                if (NumberParser.parseIntOrZero(shareCount) > 0) {
                    scoreCountView.setVisibility(View.VISIBLE);
                    scoreCountView.setText(context.getString(R.string.hotelfeed_scorecounts, shareCount));
                } else {
                    scoreCountView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any exception, such as a null category or scores object, stops binding at that
                // step and is only logged. Views set before it show new values, while later ones
                // keep the recycled row's old content.
                AppLogger.debugThrowable(e.getCause());
            }
        }
    }
}
