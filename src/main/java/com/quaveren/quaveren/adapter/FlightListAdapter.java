/*
 * Lists flight items in rows inflated from item_flight_list, each bound through a FlightViewHolder
 * kept in the view's tag. The edit mode flag, returned by isEnabled for every position, decides
 * whether rows can be picked. Binding reads the carrier, its alliance, the schedule and the
 * aircraft of each flight and loads the two logos with the shared image loader. The display
 * options are made once and used for every image load.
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
import com.quaveren.quaveren.model.FlightSearchListModel.Aircraft;
import com.quaveren.quaveren.model.FlightSearchListModel.FlightItem;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FlightListAdapter extends BaseAdapter {

	private ArrayList<FlightItem> items = new ArrayList<FlightItem>();
	private Context context;
	/**
	 * Made once in the constructor from the default options and used by both image loads of every
	 * row.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * True by default, and isEnabled returns this value for every position.
	 */
	private boolean editMode = true;

	public FlightListAdapter(Context context) {
		super();
		this.context = context;
		this.imageOptions = BitmapUtil.defaultDisplayOptions();
	}

	public void addFlights(ArrayList<FlightItem> items) {
		// Null is ignored, and new flights are appended after the ones already held.
		if(items != null){
			this.items.addAll(items);
		}
	}

	public void clearFlights() {
		items.clear();
	}

	/**
	 * In edit mode a row can be picked, as the flight search picks one for the feed being written;
	 * out of it (the collected flights) the rows only show their flights. On by default.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public boolean isEnabled(int position) {
		return editMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public FlightItem getFlight(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getFlight(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FlightViewHolder holder;
		// The holder is built once per new view; a recycled view reuses the one in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flight_list, parent, false);
			holder = new FlightViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FlightViewHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}

	private class FlightViewHolder {
		ImageView companyLogo;
		TextView companyName;
		ImageView newTag;
		TextView flightName;
		private TextView planeType;
		private TextView flightTag;
		private TextView takeoffText;
		private TextView landText;
		private ImageView shareIcon;

		public FlightViewHolder(View convertView){
			companyLogo = (ImageView) convertView.findViewById(R.id.iv_flight_company);
			companyName = (TextView) convertView.findViewById(R.id.tv_flight_company);
			newTag = (ImageView) convertView.findViewById(R.id.iv_new_tag);
			flightName = (TextView) convertView.findViewById(R.id.tv_flight_name);
			planeType = (TextView) convertView.findViewById(R.id.tv_plane_type);
			flightTag = (TextView) convertView.findViewById(R.id.tv_flight_tag);
			takeoffText = (TextView) convertView.findViewById(R.id.tv_takeoff);
			landText = (TextView) convertView.findViewById(R.id.tv_land);
			shareIcon = (ImageView) convertView.findViewById(R.id.flight_share);
		}
		public void bind(FlightItem flightItem) {
			// Any exception while binding, for example a null carrier or schedule, ends
			// the binding early. The fields not yet set keep whatever the recycled view showed.
			// Only the cause is logged, which is null for an exception created without one.
			try {
				// A carrier without an alliance passes null in place of the alliance logo, so the
				// tag image is still reset on a recycled row.
				ImageLoader.getInstance().displayImage(flightItem.getCarrier().getLogo(), companyLogo, imageOptions);
				ImageLoader.getInstance().displayImage(flightItem.getCarrier().getAlliance() != null
						? flightItem.getCarrier().getAlliance().getLogo() : null, newTag, imageOptions);

				companyName.setText(flightItem.getCarrier().getName());
				flightName.setText(flightItem.getName());
				// Airport name and published time are joined by one space, so the name "X" and the
				// time "T" give "X T".
				takeoffText.setText(flightItem.getDepartureAirportName() + " "
						+ flightItem.getSchedule().getDeparturePubTime());
				landText.setText(flightItem.getArrivalAirportName() + " "
						+ flightItem.getSchedule().getArrivalPubTime());
				// Without aircraft data the plane type is cleared and the class tag hidden.
				Aircraft aircraft = flightItem.getSchedule().getAircraft();
				if(null != aircraft){
					planeType.setText(aircraft.getSubTypeCode());
					// The tag shows when either first class or business class is lying.
					if (aircraft.isFirstClassLying()
							|| aircraft.isBusinessClassLying()) {
						flightTag.setVisibility(View.VISIBLE);
					} else {
						flightTag.setVisibility(View.GONE);
					}
				} else {
					planeType.setText("");
					flightTag.setVisibility(View.GONE);
				}
				// The share icon is set on every bind, so a recycled row never keeps the previous
				// flight's icon.
				if (flightItem.isShare()) {
					shareIcon.setVisibility(View.VISIBLE);
				} else {
					shareIcon.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				AppLogger.debugThrowable(e.getCause());
			}
		}
	}
}
