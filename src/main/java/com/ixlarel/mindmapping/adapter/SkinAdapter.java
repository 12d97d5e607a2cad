/*
 * Shows each Skin as a full-width image built in code rather than from a layout file. Rows read
 * from BaseAdapter's own copy of the list, so updateAll is what refreshes them.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlarel.mindmapping.entity.Skin;

import java.util.List;

/**
 * Grid of skin previews; a tap reports the row's position to onItemClick.
 */
public class SkinAdapter extends BaseAdapter<Skin, SkinAdapter.ViewHolder> {

    public SkinAdapter(List<Skin> list, Context context) {
        super(list, context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The width fills the row and the height wraps. adjustViewBounds lets the height follow
        // the drawable's aspect ratio, so previews of different shapes keep their proportions.
        ImageView ivImage = new ImageView(parent.getContext());
        ivImage.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ivImage.setAdjustViewBounds(true);
        return new ViewHolder(ivImage);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The value from getDrawable is used as a drawable resource id.
        holder.ivImage.setImageResource(getList().get(position).getDrawable());
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound. If no listener has been
                // set, the tap does nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            ivImage = itemView;
        }
    }
}
