/*
 * Binds a FeedRecomendRightItem into a city profit row: banner, description, name, online-pay
 * badge, region, price per person and new badge. Last comes the preorder button, whose label and
 * click handler depend on the item type. Type 1 offers online booking through
 * ProfitBookClickListener with the shop id. Any other type offers the monthly profit through
 * ProfitReceiveClickListener with the jump URL and shop id. Every badge's visibility is set in
 * both branches because row views are reused across items.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedRecomendRightModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfitListAdapter extends CommonAdapter<FeedRecomendRightModel.FeedRecomendRightItem> {
	public ProfitListAdapter(Context context) {
		super(context, R.layout.item_city_profit_list);
	}

	@Override
	protected void convert(ViewHolder holder, final FeedRecomendRightModel.FeedRecomendRightItem item) {
		
		
		ImageLoader.getInstance().displayImage(item.getBanner(),(ImageView)holder.getConvertView().findViewById(R.id.iv_city_profit));
		holder.setText(R.id.tv_profit_feature, item.getDesc());
		holder.setText(R.id.tv_cityprofit_name, item.getName());

        // Needs a non-null shop; it is read again for region, price and id.
        boolean isOnlinePay = item.getShop().isPayOnline();
		holder.setVisible(R.id.tv_support_app_pay, isOnlinePay);

        String region = item.getShop().getRegion();

        // TextUtils.isEmpty hides the region for null as well as "". The text is still set
        // afterwards, so a reused row never keeps an old region.
        if (!TextUtils.isEmpty(region)) {
			holder.setVisible(R.id.tv_cityprofit_region, true);
		} else {
            holder.setVisible(R.id.tv_cityprofit_region, false);
        }
		holder.setText(R.id.tv_cityprofit_region, region);
		
		// The price is shown only when above zero; e.g. "80" fills the priceperperson string with
		// "80", while 0 or a negative value hides the label.
		int price = NumberParser.parseInt(item.getShop().getPrice());
        
        if (price > 0) {
			holder.setVisible(R.id.tv_cityprofit_price, true);
			holder.setText(R.id.tv_cityprofit_price, context.getString(R.string.priceperperson, price+""));
		} else {
			holder.setVisible(R.id.tv_cityprofit_price, false);
		}
		
		
		holder.setVisible(R.id.tv_cityprofit_isnew, item.isNew());

		final String jumpurl = item.getJumpurl();
		
		final String shopId = item.getShop().getId();
		
		// Availability only changes the enabled state; the label and listener below are set
		// regardless.
		holder.getView(R.id.tv_cityprofit_preorder).setEnabled(item.isCanUse());
		if(item.getType()==1){
			
			holder.setText(R.id.tv_cityprofit_preorder, AppUtils.getString(R.string.online_book));
			holder.getView(R.id.tv_cityprofit_preorder).setOnClickListener(new ProfitBookClickListener(this, shopId));
		}else{
			holder.setText(R.id.tv_cityprofit_preorder, AppUtils.getString(R.string.get_month_profit));
			holder.getView(R.id.tv_cityprofit_preorder).setOnClickListener(new ProfitReceiveClickListener(this, jumpurl, shopId));
		}
		// Forced visible on every bind.
		holder.setVisible(R.id.divider,true);
		
	}

}
