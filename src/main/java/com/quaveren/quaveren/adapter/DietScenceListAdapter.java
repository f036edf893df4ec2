/*
 * Lists diet scenes by name and logo, and opens a profit search filtered by the tapped scene's
 * name. Each row's holder is also its click listener and keeps the scene it last bound. Because of
 * this, a recycled row always opens the scene it currently shows. Logos load through the Universal
 * Image Loader singleton.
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
import com.quaveren.quaveren.activity.ProfitSearchActivity;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DietScenceListAdapter extends BaseAdapter {

	private ArrayList<ProfitCategoryModel.DietScence> dietScences = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int i) {
		return getDietScence(i);
	}

	public DietScenceListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the current scenes are kept. The given list is stored as is, and
	 * notifyDataSetChanged is not called here.
	 */
	public void setDietScences(ArrayList<ProfitCategoryModel.DietScence> dietScences) {
		if (dietScences != null) {
			this.dietScences = dietScences;
		}
	}

	@Override
	public int getCount() {
		return dietScences.size();
	}

	public ProfitCategoryModel.DietScence getDietScence(int i) {
		return dietScences.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		DietScenceHolder dietScenceHolder;
		if (view == null) {
			// Passing the parent with false applies its layout params without attaching the row.
			view = inflater.inflate(R.layout.item_profit_category, viewGroup, false);
			dietScenceHolder = new DietScenceHolder(view);
			view.setTag(dietScenceHolder);
		} else {
			dietScenceHolder = (DietScenceHolder) view.getTag();
		}
		// Rebinding on every call replaces both the text and the stored scene used by the click
		// handler.
		dietScenceHolder.bind(dietScences.get(i));
		return view;
	}

	public class DietScenceHolder implements View.OnClickListener {

		private View rootView;

		private TextView nameView;

		private ImageView logoView;

		private ProfitCategoryModel.DietScence dietScence;

		public DietScenceHolder(View rootView) {
			this.rootView = rootView;
			findViews();
			this.rootView.setOnClickListener(this);
		}

		private void findViews() {
			nameView = (TextView) rootView.findViewById(R.id.tv_category_name);
			logoView = (ImageView) rootView.findViewById(R.id.img_banner);
		}

		public void bind(ProfitCategoryModel.DietScence dietScence) {
			// The scene is kept so onClick opens whatever this row currently displays.
			this.dietScence = dietScence;
			nameView.setText(dietScence.getName());
			ImageLoader.getInstance().displayImage(dietScence.getLogoUrl(), logoView);
		}

		@Override
		public void onClick(View view) {
			// The scene's name is passed as a filter to the search screen.
			ProfitSearchActivity.startWithFilters(context, null, dietScence.getName(), true);
		}
	}

}
