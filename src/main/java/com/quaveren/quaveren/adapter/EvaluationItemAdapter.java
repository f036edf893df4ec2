/*
 * Shows shop features as checkboxes in a RecyclerView. Each checkbox writes its state straight
 * into the feature object it is bound to, so no separate selection list exists.
 * getSelectedFeatures then filters the features held by the adapter. Features marked not enabled
 * are shown but cannot be toggled.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ShopFeatureListModel;

import java.util.ArrayList;
import java.util.List;

public class EvaluationItemAdapter extends RecyclerView.Adapter {

	private List<ShopFeatureListModel.ShopFeature> features = new ArrayList<>();

	private Context context;
	private LayoutInflater inflater;

	public static class OptionHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

		ShopFeatureListModel.ShopFeature feature;
		CheckBox checkBox;

		public OptionHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.cbx_evaluation_option);
			// The listener is attached once per holder and writes to whichever feature is
			// currently bound.
			checkBox.setOnCheckedChangeListener(this);
		}

		public void bind(ShopFeatureListModel.ShopFeature feature) {
			this.feature = feature;
			checkBox.setText(feature.getName());
			// The feature is assigned before setChecked, so any listener call this triggers writes
			// the feature's own value back into the new feature, not the previous one.
			checkBox.setChecked(feature.isSelected());
			checkBox.setEnabled(feature.isEnable());
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			feature.setSelected(b);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder only ever creates OptionHolder instances.
		bindHolder((OptionHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public EvaluationItemAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored. The given list is kept by reference, so getSelectedFeatures reads
	 * the flags the checkboxes set on these same objects; notifyDataSetChanged is not called here.
	 */
	public void setFeatures(List<ShopFeatureListModel.ShopFeature> features) {
		if (features != null) {
			this.features = features;
		}
	}

	public List<ShopFeatureListModel.ShopFeature> getSelectedFeatures() {
		List<ShopFeatureListModel.ShopFeature> selectedFeatures = new ArrayList<>();
		// An empty or null source gives an empty list, never null.
		if (features != null && !features.isEmpty()) {
			for (ShopFeatureListModel.ShopFeature feature : features) {
				if (feature.isSelected()) {
					selectedFeatures.add(feature);
				}
			}
		}
		return selectedFeatures;
	}

	public EvaluationItemAdapter.OptionHolder createHolder(ViewGroup parent, int viewType) {
		return new OptionHolder(inflater.inflate(R.layout.item_evaluation_option_view, parent, false));
	}

	public void bindHolder(EvaluationItemAdapter.OptionHolder holder, int position) {
		holder.bind(features.get(position));
	}

	@Override
	public int getItemCount() {
		return features.size();
	}
}
