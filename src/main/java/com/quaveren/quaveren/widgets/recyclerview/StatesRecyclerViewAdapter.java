package com.quaveren.quaveren.widgets.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and shows, in place of its items, one of three state views: state
 * 0 shows the wrapped adapter's items, 1 the loading view, 2 the empty view and 3 the error view.
 * Changes of the wrapped adapter are passed on while its items are shown.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StatesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_ERROR = 3;

	/** View types of the state rows; far from any type a normal adapter uses. */
	private static final int TYPE_LOADING = Integer.MIN_VALUE + 1;
	private static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;
	private static final int TYPE_ERROR = Integer.MIN_VALUE + 3;

	private final RecyclerView.Adapter wrapped;
	private final View loadingView;
	private final View emptyView;
	private final View errorView;
	private int state = STATE_NORMAL;

	public StatesRecyclerViewAdapter(RecyclerView.Adapter wrapped, View loadingView, View emptyView, View errorView) {
		this.wrapped = wrapped;
		this.loadingView = loadingView;
		this.emptyView = emptyView;
		this.errorView = errorView;
		wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				if (state == STATE_NORMAL) {
					notifyDataSetChanged();
				}
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				if (state == STATE_NORMAL) {
					notifyItemRangeChanged(positionStart, itemCount);
				}
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				if (state == STATE_NORMAL) {
					notifyItemRangeInserted(positionStart, itemCount);
				}
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				if (state == STATE_NORMAL) {
					notifyItemRangeRemoved(positionStart, itemCount);
				}
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				if (state == STATE_NORMAL) {
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * One of STATE_NORMAL, STATE_LOADING, STATE_EMPTY or STATE_ERROR.
	 */
	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			notifyDataSetChanged();
		}
	}

	public int getState() {
		return state;
	}

	@Override
	public int getItemCount() {
		return state == STATE_NORMAL ? wrapped.getItemCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		switch (state) {
			case STATE_LOADING:
				return TYPE_LOADING;
			case STATE_EMPTY:
				return TYPE_EMPTY;
			case STATE_ERROR:
				return TYPE_ERROR;
			default:
				return wrapped.getItemViewType(position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_LOADING:
				return new StateHolder(detach(loadingView));
			case TYPE_EMPTY:
				return new StateHolder(detach(emptyView));
			case TYPE_ERROR:
				return new StateHolder(detach(errorView));
			default:
				return wrapped.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof StateHolder)) {
			wrapped.onBindViewHolder(holder, position);
		}
	}

	/** A state view is a single instance; it is taken off a former parent before reuse. */
	private static View detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private static class StateHolder extends RecyclerView.ViewHolder {
		StateHolder(View itemView) {
			super(itemView);
		}
	}
}
