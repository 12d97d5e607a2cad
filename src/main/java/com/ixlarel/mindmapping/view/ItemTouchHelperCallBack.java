/*
 * Lets the user drag rows of a flattened map tree up and down in a RecyclerView and saves the
 * dropped row's new parent. When a drag starts, the row's descendants are taken out of the adapter
 * list. At each swap, the dragged row takes its layer (depth) from the row beside it. After
 * release, clearView calls setMoveMap, which on an IO thread finds the nearest row above with a
 * smaller layer, saves it as parent through Converter and then posts EventBusDownLoad on the main
 * thread. The adapter's list is the shared state that every step reads and changes in place.
 */
package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.LinearLayout;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapListAdapter;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    MapListAdapter adapter;
    private String rootFileIdentifier;
    private Context context;
    /**
     * Cleared on every selection change, including the one with a null holder, and set back to
     * true in clearView; callers read it through isCanMove.
     */
    private boolean canMove = true;

    public ItemTouchHelperCallBack(MapListAdapter adapter,Context context){
        this.adapter = adapter;
        this.context = context;
    }

    public void setRootFileIdentifier(String rootFileIdentifier){
        this.rootFileIdentifier = rootFileIdentifier;
    }

    public void setCanMove(boolean canMove){
        this.canMove = canMove;
    }
    public boolean isCanMove(){
        return this.canMove;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only vertical drags are allowed; the swipe flags are zero, so swiping is disabled.
        int dragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragflag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Moving down, the dragged row takes its depth from the row it passes; moving up, it takes
        // it from the row just above the target, which ends up above it after the swap.
        if (fromPosition < toPosition) {
            // A neighbour of type 0 puts the dragged row one layer deeper, any other type puts it
            // at the same layer; for example, a type 0 neighbour at layer 1 gives layer 2.
            if(adapter.getList().get(toPosition).getType() == 0){
                adapter.getList().get(fromPosition).setLayer(adapter.getList().get(toPosition).getLayer() + 1);
            }else{
                adapter.getList().get(fromPosition).setLayer(adapter.getList().get(toPosition).getLayer());
            }
       }else{
            // Clamped to 0 so a move to the top reads row 0 instead of index -1; for example, a
            // move from 4 to 2 reads row 1.
            int mPosition = toPosition -1 >= 0 ? toPosition -1 : 0;
            if(adapter.getList().get(mPosition).getType() == 0){
                adapter.getList().get(fromPosition).setLayer(adapter.getList().get(mPosition).getLayer() + 1);
            }else{
                adapter.getList().get(fromPosition).setLayer(adapter.getList().get(mPosition).getLayer());
            }
        }

        if(viewHolder != null && viewHolder instanceof MapListAdapter.ViewHolder){
            LinearLayout.LayoutParams lV = (LinearLayout.LayoutParams)((MapListAdapter.ViewHolder)viewHolder).vWidth.getLayoutParams();
            // The spacer is 50 pixels per layer, so layer 2 gives a 100-pixel indent.
            lV.width = adapter.getList().get(fromPosition).getLayer()*50;
            ((MapListAdapter.ViewHolder)viewHolder).vWidth.setLayoutParams(lV);
        }

        adapter.notifyItemMoved(fromPosition, toPosition);
        // The list is swapped to match the moved row, so list indices and adapter positions agree
        // for the next onMove.
        Collections.swap(adapter.getList(), fromPosition, toPosition);


        return true;
    }



    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        canMove = false;
        if(viewHolder != null){
            // Descendants are removed before the drag so the row moves alone; nothing here puts
            // them back, and the arrow icon switches to ic_list_hide to show the row as collapsed.
            removeChild(viewHolder.getAdapterPosition());

            if(viewHolder instanceof MapListAdapter.ViewHolder){
                ((MapListAdapter.ViewHolder)viewHolder).llContent.setAlpha(Float.valueOf(String.valueOf(0.8)));
                ((MapListAdapter.ViewHolder)viewHolder).ivOpenHide.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_list_hide));
            }

        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Stays -1 without a holder, and setMoveMap ignores negative positions; the same holds if
        // getAdapterPosition reports no position.
        int position = -1;
        if(viewHolder != null){

            if(viewHolder instanceof MapListAdapter.ViewHolder){
                ((MapListAdapter.ViewHolder)viewHolder).llContent.setAlpha(Float.valueOf(String.valueOf(1)));
            }
            position = viewHolder.getAdapterPosition();
        }
        super.clearView(recyclerView, viewHolder);
        canMove = true;
        setMoveMap(position);

    }

    /**
     * The scan and the saves run on Schedulers.io, and the single empty emission is observed on
     * the main thread, where it only posts an EventBusDownLoad event.
     */
    public void setMoveMap(final int position){

        if(position >= 0){
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                    //设置变动map的父mapid
                    Logger.i("setMoveMap--"+position);
                    MapModel mapModel = null;
                    // Scanning from the end but accepting only i < position finds the nearest row
                    // above with a smaller layer; for layers [0,1,1,2] with the moved row at 3,
                    // row 2 is chosen.
                    for (int i = adapter.getList().size()-1; i >= 0; i--) {
                        if(i < position &&  adapter.getList().get(i).getLayer() <  adapter.getList().get(position).getLayer()){
                            mapModel = adapter.getList().get(i);
                            break;
                        }
                    }
                    Logger.i("setMoveMap--"+mapModel);
                    if(mapModel != null){
                        //移动的选中map
                        if(position >= 0 && position < adapter.getList().size()){
                            adapter.getList().get(position).setParentIdentifier(mapModel.getIdentifier());
                            Converter.getSingleton().upMap(adapter.getList().get(position));
                        }

                        //选中子节点
                        int pPosition = adapter.getList().indexOf(mapModel);
                        // Every later row one layer below the parent gets a new addTime and is
                        // saved; the stamps come from successive System.currentTimeMillis calls,
                        // so they never decrease in list order.
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            if(i > pPosition && adapter.getList().get(i).getLayer() == mapModel.getLayer()+1){
                                Logger.i(adapter.getList().get(i).getName()+"");
                                adapter.getList().get(i).setAddTime(System.currentTimeMillis());
                                Converter.getSingleton().upMap(adapter.getList().get(i));
                            }
                        }

                    }else{
                        // With no row above at a smaller layer, the moved row becomes a child of
                        // rootFileIdentifier and all layer 0 rows are restamped; with no root
                        // identifier nothing is saved, but the event is still posted.
                        if(rootFileIdentifier != null){
                            //移动的选中map
                            if(position >= 0 && position < adapter.getList().size()){
                                adapter.getList().get(position).setParentIdentifier(rootFileIdentifier);
                                Converter.getSingleton().upMap(adapter.getList().get(position));
                            }

                            //选中子节点
                            for (int i = 0; i < adapter.getList().size(); i++) {
                                if(adapter.getList().get(i).getLayer() ==0){
                                    Logger.i(adapter.getList().get(i).getName()+"");
                                    adapter.getList().get(i).setAddTime(System.currentTimeMillis());
                                    Converter.getSingleton().upMap(adapter.getList().get(i));
                                }
                            }
                        }

                    }

                    e.onNext("");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull String s) {
                    EventBus.getDefault().post(new EventBusDownLoad());
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Removes the unbroken run of rows after position that are deeper than it, stopping at the
     * first row at the same or a smaller layer; for layers [0,1,2,2,1] and position 1, rows 2 and
     * 3 go. Positions outside the list are ignored.
     */
    public void removeChild(int position){
        List<MapModel> removeM;
        if(position >= adapter.getList().size()){
            return;
        }
        if(position < 0){
            return;
        }

        removeM = new ArrayList<>();
        for (int ii = 0; ii < adapter.getList().size(); ii++) {
            if(ii > position){
                if(adapter.getList().get(ii).getLayer() >  adapter.getList().get(position).getLayer()){
                    removeM.add(adapter.getList().get(ii));
                }else{
                    break;
                }
            }
        }

        // Each row is found again by indexOf because indices shift after every removal, and the
        // adapter is told the index it had at that moment.
        for (MapModel mm:removeM){
            int p = adapter.getList().indexOf(mm);
            if(p >= 0){
                adapter.notifyItemRemoved(p);
                adapter.getList().remove(p);

            }
        }
    }

}
