/*
 * Fills a RecyclerView grid with one cell per MapModel, showing the map name, a PNG preview read
 * from external storage and a background colour picked by the model's skin index. Clicks on the
 * preview image and on the more icon go to a MapGridAdapterCallBack as the cell's position. The
 * listeners are attached once, when a ViewHolder is built, and read the position from view tags
 * that every bind rewrites. For that reason the callback has to be set before the RecyclerView
 * first creates holders.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.global.ColorGlobal;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.util.DP;

import java.io.File;
import java.util.List;

public class MapGridAdapter extends BaseAdapter<MapModel, MapGridAdapter.ViewHolder> {
    /**
     * Read only inside the ViewHolder constructor, so a holder built while this is null never gets
     * click listeners, even if a callback is set later.
     */
    MapGridAdapterCallBack mapGridAdapterCallBack;

    public MapGridAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    public void setMapGridAdapterCallBack(MapGridAdapterCallBack mapGridAdapterCallBack) {
        this.mapGridAdapterCallBack = mapGridAdapterCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_map_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvName.setText(getList().get(position).getName());
        // Each position is stored as a tag under the view's own id. The listeners are fixed when
        // the holder is built, so they read back the item the recycled holder shows now, and both
        // tags must be rewritten on every bind.
        holder.ivImage.setTag(R.id.iv_map_grid_item_image, position);
        holder.ivMore.setTag(R.id.iv_map_grid_item_more, position);
        // The preview is found by the model's identifier, not its name: a map with identifier abc
        // is looked for as abc.png inside ManagerMaps under the external storage root.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//"
                + getList().get(position).getIdentifier() + ".png";
        File f = new File(fileName);
        // Memory and disk caching are both off, so each bind reads the file again and a preview
        // rewritten under the same name shows its new content instead of a cached copy.
        if (f.exists()) {
            Glide.with(getContext())
                    .load(f)
                    .apply(new RequestOptions()
                                    .placeholder(R.drawable.home_default_preview)
                                    .error(R.drawable.home_default_preview)
                                    .centerInside()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(holder.ivImage);
        } else {
            // With no preview file the default drawable still goes through Glide, which replaces
            // any image a recycled holder was still showing.
            Glide.with(getContext())
                    .load(R.drawable.home_default_preview)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.home_default_preview)
                            .error(R.drawable.home_default_preview)
                            .centerInside()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .into(holder.ivImage);
        }

        // Only positions 0 and 1 get the larger top padding from DP.dp2px with 16; all others get
        // 8, and the side padding is 10 for every cell.
        if (position == 0 || position == 1) {
            holder.rootView.setPadding(10, DP.dp2px(getContext(), 16), 10, 8);
        } else {
            holder.rootView.setPadding(10, 8, 10, 8);
        }

        int skin = getList().get(position).getSkinIndex();
        // A skin index outside the colour list falls back to white: with five colours, indexes -1
        // and 5 give white while index 2 uses the third entry.
        if (skin < 0 || skin >= ColorGlobal.editmapBackground.size()) {
            holder.ivImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            holder.ivImage.setBackgroundColor(ContextCompat.getColor(getContext(), ColorGlobal.editmapBackground.get(skin)));
        }
    }

    public interface MapGridAdapterCallBack {
        void onItem(int position);

        void onMore(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivImage;
        ImageView ivMore;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivImage = itemView.findViewById(R.id.iv_map_grid_item_image);
            ivMore = itemView.findViewById(R.id.iv_map_grid_item_more);
            tvName = itemView.findViewById(R.id.tv_map_grid_item_name);
            if (mapGridAdapterCallBack != null) {
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast relies on onBindViewHolder having set the tag, and the click
                        // reports the position bound last, which is the item on screen.
                        mapGridAdapterCallBack.onItem((Integer) v.getTag(R.id.iv_map_grid_item_image));
                    }
                });
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapGridAdapterCallBack.onMore((Integer) v.getTag(R.id.iv_map_grid_item_more));
                    }
                });
            }
        }
    }
}
