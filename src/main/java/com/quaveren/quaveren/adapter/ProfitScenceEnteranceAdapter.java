/*
 * Lists scene entrances in a RecyclerView, each showing a logo and a name. Tapping one opens a
 * screen by scene type: type 1 opens ProfitSearchActivity filtered by the scene name, and type 2
 * opens CityProfitListActivity. Any other type does nothing. setScences only swaps the list, so
 * refreshing the RecyclerView afterwards is left to the caller.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CityProfitListActivity;
import com.quaveren.quaveren.activity.ProfitSearchActivity;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.quaveren.quaveren.model.ProfitCategoryModel.DietScence;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProfitScenceEnteranceAdapter extends RecyclerView.Adapter<ProfitScenceEnteranceAdapter.ScenceEnteranceViewHolder>{
	
	/**
	 * Kept so that click handlers can start activities.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DietScence> scences = new ArrayList<ProfitCategoryModel.DietScence>();
	
	public ProfitScenceEnteranceAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null is ignored and the previous list stays. The caller's list is kept, not copied, so later
	 * changes to it appear on the next bind.
	 */
	public void setScences(ArrayList<DietScence> scences) {
		if (scences != null) {
			this.scences = scences;
		}
	}
	
	@Override
	public ScenceEnteranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_scence_enterance, parent, false);
		ScenceEnteranceViewHolder holder = new ScenceEnteranceViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ScenceEnteranceViewHolder holder, int position) {
		DietScence scence = scences.get(position);
		holder.bind(scence);
	}

	@Override
	public int getItemCount() {
		return scences.size();
	}

	public class ScenceEnteranceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView logoView;
		TextView nameView;
		ProfitCategoryModel.DietScence scence;
		
		public ScenceEnteranceViewHolder(View view) {
			super(view);
			logoView = ButterKnife.findById(view, R.id.img_logo);
			nameView = ButterKnife.findById(view, R.id.tv_name);
			view.setOnClickListener(this);
		}
		
		/**
		 * A null scene is skipped, leaving the previous logo, name and scence field in place, so a
		 * click then acts on the earlier scene.
		 */
		public void bind(DietScence scence) {
			if (scence != null) {
				this.scence = scence;
				ImageLoader.getInstance().displayImage(scence.getLogoUrl(), logoView);
				nameView.setText(scence.getName());
			}
		}
		
		@Override
		public void onClick(View v) {
			if (scence.getType() == 1) {
				ProfitSearchActivity.startWithFilters(context, "", scence.getName(), true);
			} else if (scence.getType() == 2) {
				CityProfitListActivity.startFromList(context, null, null);
			}
		}
	}
}
