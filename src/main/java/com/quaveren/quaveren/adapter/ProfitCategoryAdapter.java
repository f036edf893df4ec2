/*
 * Shows DietScence categories in a RecyclerView. Each row has the category name and a banner image
 * fetched from a URL by Universal Image Loader. Tapping a row toasts its name. Each holder keeps
 * the category it was last bound to, so a click acts on whatever the recycled view currently
 * shows.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.quaveren.quaveren.model.ProfitCategoryModel.DietScence;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProfitCategoryAdapter extends RecyclerView.Adapter<ProfitCategoryAdapter.CategoryViewHolder>{
	
	private LayoutInflater inflater;
	/**
	 * Starts empty, so the list shows no rows until entries are added.
	 */
	private ArrayList<DietScence> categories = new ArrayList<ProfitCategoryModel.DietScence>();
	
	public ProfitCategoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		View view = inflater.inflate(R.layout.item_profit_category, viewGroup, false);
		CategoryViewHolder holder = new CategoryViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		DietScence category = categories.get(position);
		holder.bind(category);
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}
	
	/**
	 * The holder is its own click listener, registered once in the constructor; bind only swaps
	 * the category field that onClick reads.
	 */
	public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private TextView nameView;
		private ImageView bannerView;
		
		private DietScence category;
		
		public CategoryViewHolder(View itemView) {
			super(itemView);
			initViews();
			itemView.setOnClickListener(this);
		}

		private void initViews() {
			nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
			bannerView = (ImageView) itemView.findViewById(R.id.img_banner);
		}
		
		public void bind(DietScence category) {
			this.category = category;
			nameView.setText(category.getName());
			// Loads the banner URL into the view asynchronously, so the image may appear after the
			// text.
			ImageLoader.getInstance().displayImage(category.getBanner(), bannerView);
		}

		@Override
		public void onClick(View v) {
			ToastUtil.show(category.getName());
		}
	}
}
