/*
 * Lists map models by name in a RecyclerView, with one inflated row per entry, and reports taps by
 * adapter position to the onItemClick listener held by the shared BaseAdapter. The type passed to
 * the constructor is kept for the adapter's whole life and is compared against TYPE_POP each time
 * a row is bound.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.List;

public class EditmapChildMapPopAdapter extends BaseAdapter<MapModel, EditmapChildMapPopAdapter.ViewHolder> {

	public static final int TYPE_POP = 0x00;
	public static final int TYPE_FRAGMENT = 0x01;

	/**
	 * Holds TYPE_POP or TYPE_FRAGMENT as passed to the constructor, and nothing here changes it
	 * afterwards.
	 */
	private int type;

	public EditmapChildMapPopAdapter(List<MapModel> list, Context context, int type) {
		super(list, context);
		this.type = type;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_map_child_map_pop_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		holder.tvName.setText(getList().get(position).getName());
		// The click listener is attached only if onItemClick is already set when the row is bound.
		// The listener must therefore be registered before the list is shown, or the rows must be
		// rebound. The position reported is the one captured at bind time.
		if (onItemClick != null) {
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick.onItemClick(position);
				}
			});
		}
		if (type == TYPE_POP) {
			holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		} else {
			holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		TextView tvName;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			tvName = itemView.findViewById(R.id.tv_edit_map_child_map_pop_item_name);
		}
	}
}
