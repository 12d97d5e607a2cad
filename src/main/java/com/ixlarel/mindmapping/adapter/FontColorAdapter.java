/*
 * Shows selectable circular color swatches and draws each one from its FontColor entry's color
 * string, outlining the entry marked as selected. Each bound row gets a click handler that moves
 * the selection so that exactly one entry is selected. It then tells the onItemClick listener and
 * redraws every row so the old outline disappears.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.FontColor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FontColorAdapter extends BaseAdapter<FontColor, FontColorAdapter.ViewHolder> {

	public FontColorAdapter(List<FontColor> list, Context context) {
		super(list, context);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_font_color_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		// An entry whose color equals the color_unfilled string resource gets the dedicated
		// unfilled drawable instead of a solid fill. Both paths pass a string to Color.parseColor,
		// which throws IllegalArgumentException for text it cannot parse.
		if (getContext().getString(R.string.color_unfilled).equals(getList().get(position).getColor())) {
			holder.civImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.node_color_unfilled));
			holder.civImage.setColorFilter(Color.parseColor(getContext().getString(R.string.color_unfilled)));
		} else {
			holder.civImage.setImageResource(R.color.black);
			holder.civImage.setColorFilter(Color.parseColor(getList().get(position).getColor()));
		}
		if (getList().get(position).isSelect()) {
			holder.civImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.font_select_background_circle));
		} else {
			holder.civImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nullBackground));
		}
		holder.civImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking a swatch that is already selected skips the reset but still notifies
				// the listener and refreshes the rows.
				if (!getList().get(position).isSelect()) {
					for (FontColor fontColor : getList()) {
						fontColor.setSelect(false);
					}
					getList().get(position).setSelect(true);
				}
				if (onItemClick != null) {
					onItemClick.onItemClick(position);
				}
				// All rows must be rebound because the previously selected swatch sits in another
				// row and has to lose its outline.
				notifyDataSetChanged();
			}
		});
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		CircleImageView civImage;

		public ViewHolder(View itemView) {
			super(itemView);
			civImage = itemView.findViewById(R.id.civ_font_color_item_image);
		}
	}
}
