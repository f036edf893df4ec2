/*
 * Shows membership benefit highlights in a plain list. Each row shows an icon loaded by
 * ImageLoader from the highlight's URL, plus its content text. setHighlights replaces the data and
 * refreshes at once. getView reuses rows through a tagged HighlightHolder and sets their bottom
 * padding by position.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProfitLightAdapter extends BaseAdapter {

    Context context;
    private ArrayList<MembershipDetailModel.MultiHightlight> highlights = new ArrayList<>();

    public ProfitLightAdapter(Context context) {
        this.context = context;
    }

    public void setHighlights(ArrayList<MembershipDetailModel.MultiHightlight> highlights) {
        this.highlights.clear();
        this.highlights.addAll(highlights);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return highlights.size();
    }

    @Override
    public Object getItem(int i) {
        return highlights.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflating without a parent means the root's layout attributes are ignored and the
            // ListView supplies default layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_membership_highlights, null);
            convertView.setTag(new HighlightHolder(convertView));
        }

        //最后一个特殊具体间距
        if (i == getCount() - 1) {
            // Both branches set padding because a recycled row can move between the last position
            // and the others. For example, with 3 items, row 2 gets 0 bottom padding while rows 0
            // and 1 get 17 dp.
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), DisplayUtils.dpToPx(17));
        }
        // The tag is always a HighlightHolder, set when the row was inflated.
        HighlightHolder holder = (HighlightHolder) convertView.getTag();
        MembershipDetailModel.MultiHightlight info = highlights.get(i);
        ImageLoader.getInstance().displayImage(info.getUrl(), holder.iconView);
        holder.contentView.setText(info.getContent());
        return convertView;
    }


    protected class HighlightHolder {
        private ImageView iconView;
        private TextView contentView;

        public HighlightHolder(View containerView) {
            iconView = (ImageView) containerView.findViewById(R.id.iv_item_membership_hightlight);
            contentView = (TextView) containerView.findViewById(R.id.tv_item_membership_hightlight);
        }
    }
}
