/*
 * A RecyclerView adapter for a list of WorkspaceModel entries, showing each one as an
 * item_current_file row. Each row holder looks up its views once and forwards taps on the menu
 * area to a RecyclerMenuClickListener, passing the row view and its current adapter position. The
 * click, long-click and menu listeners are stored on the adapter by setters and handed to each
 * holder only when that holder is created. Listeners must therefore be set before rows are first
 * created; holders made earlier keep whatever listener, possibly null, existed then. The adapter
 * also maps a style index to one of twelve background color resource ids.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.listener.RecycleItemClickListener;
import com.ixlarel.mindmapping.listener.RecycleItemLongClickListener;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.List;

public class CurrentWorkAdapter extends RecyclerView.Adapter<CurrentWorkAdapter.CurrentFileViewHold> {

  public Context mContext;
  /**
   * Held by reference. getItemCount reads it directly, so changes to this list show only after a
   * notify call.
   */
  public List<WorkspaceModel> mLists;
  //菜单按钮点击监听
  public RecyclerMenuClickListener mRecyclerMenuClickListener;
  public  RecycleItemClickListener   mRecycleItemClickListener;
  public  RecycleItemLongClickListener    mRecycleItemLongClickListener;
   int wheight,wwidth;

  public interface RecyclerMenuClickListener {
    void onMenuClick(View v, int position);
  }
  /**
   * The holder is static, so it cannot see the adapter's fields; the listeners are passed in and
   * copied into its own fields.
   */
  static   class CurrentFileViewHold extends RecyclerView.ViewHolder{

      private TextView rootValue;
      private TextView filePath;
      private TextView time;
      private TextView size;
      private ImageView menu;
      private TextView tvbg;
      private RelativeLayout rlMenu;
      private ImageView rlimageview;
      private RelativeLayout rlitem;
      private  LinearLayout.LayoutParams layoutParams;

      private  RecycleItemClickListener    mListener;
      private  RecycleItemLongClickListener   mLongClickListener;
      /**
       * Fixed when the holder is created; a later setter call on the adapter does not reach
       * existing holders.
       */
      private  RecyclerMenuClickListener mMenuClickListener ;


      public CurrentFileViewHold(final View itemView,  RecycleItemClickListener listener,
          RecycleItemLongClickListener longListener,
          final RecyclerMenuClickListener menuClickListener) {
          super(itemView);


          rootValue=(TextView) itemView.findViewById(R.id.owant_file_root_value);
          filePath= (TextView) itemView.findViewById(R.id.owant_file_path);
          time=(TextView)itemView.findViewById(R.id.tv_time);
          size=(TextView)itemView.findViewById(R.id.tv_file_size);
          menu=(ImageView)itemView.findViewById(R.id.ig_menu);
          tvbg=(TextView)itemView.findViewById(R.id.tv_bg);
          rlMenu=(RelativeLayout)itemView.findViewById(R.id.rl_menu);
          rlimageview=(ImageView)itemView.findViewById(R.id.rl_view);
          rlitem=(RelativeLayout)itemView.findViewById(R.id.rl_item);
          // The cast holds only if rl_item's parent in item_current_file is a LinearLayout; any
          // other parent throws ClassCastException here.
          layoutParams = (LinearLayout.LayoutParams) rlitem.getLayoutParams();
          mListener = listener;
          mLongClickListener = longListener;
          mMenuClickListener = menuClickListener;
          itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              }
          });
          itemView.setOnLongClickListener(new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View view) {
                  return false;
               }
          });
          // The position is read with getAdapterPosition when the tap happens, not when the row
          // was bound, so it follows items that have moved. It can be RecyclerView.NO_POSITION
          // while a row is being removed.
          rlMenu.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The listener may be null if the adapter had none set when this holder was
                  // made.
                  if (null != mMenuClickListener)
                      mMenuClickListener.onMenuClick(itemView,getAdapterPosition());
              }
          });

      }
  }
  /**
   * The list is stored without copying and must not be null, because getItemCount calls size on
   * it.
   */
  public CurrentWorkAdapter(Context context,List<WorkspaceModel> lists,int height,int width) {
    this.mContext = context;
    this.mLists = lists;
    this.wheight=height;
    this.wwidth=width;
  }


  @Override public CurrentFileViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.mContext)
        .inflate(R.layout.item_current_file, parent, false);
    // The three listeners are read now, when the holder is created, and are not read again for
    // this row.
    CurrentFileViewHold vh = new CurrentFileViewHold(view,mRecycleItemClickListener,mRecycleItemLongClickListener,mRecyclerMenuClickListener);

    return vh;
  }


  @Override public void onBindViewHolder(CurrentFileViewHold holder, int position) {
  }



  @Override public int getItemCount() {
    return mLists.size();
  }

  //监听事件的设置
  public void setRecycleItemClickListener(
          RecycleItemClickListener recycleItemClickListener) {
    mRecycleItemClickListener = recycleItemClickListener;
  }

  public void setRecycleItemLongClickListener(
          RecycleItemLongClickListener recycleItemLongClickListener) {
    mRecycleItemLongClickListener = recycleItemLongClickListener;
  }

  public void setmRecyclerMenuClickListener(
          RecyclerMenuClickListener recyclerMenuClickListener) {
    mRecyclerMenuClickListener = recyclerMenuClickListener;
  }
  /**
   * Returns a color resource id, not a resolved color, so callers still have to resolve it through
   * a Context. The type value wraps around the twelve styles: type 3 gives style4_background and
   * type 14 gives 14 % 12 = 2, which is style3_background.
   */
  public int getColor(int type) {
    int color = 0;
    int[] bg = new int[] { R.color.style1_background, R.color.style2_background,
            R.color.style3_background, R.color.style4_background,
            R.color.style5_background, R.color.style6_background,
            R.color.style7_background,R.color.style8_background,
            R.color.style9_background,R.color.style10_background,
            R.color.style11_background,R.color.style12_background };
    // For type values 0 to 11, type % 12 equals type, so both branches pick the same entry; the
    // split only skips the modulo.
    if (type < bg.length) {
      color = bg[type];
    }
    else{
      color=bg[type%bg.length];
    }

    return color;
  }


}
