/*
 * Full-screen popup that lists cloud workspaces in a RecyclerView and lets the user open one,
 * download it, or move it to the cloud recycle bin. Callers fill it through setDownLoadWorkSpace
 * and receive the user's choices through CloudWorkPopupWindowCallBack. Row events arrive from
 * MenuWorkDownAdapter. A tap reports the item and dismisses the popup. The more button opens a
 * MenuMapDialog whose delete action reuses the remembered row index. The download button asks for
 * confirmation, then starts DownLoadWorkUtil. Recycling posts the item identifier with the stored
 * token, then replaces or clears that token according to the state code in the reply. While the
 * popup shows, the host activity window is dimmed to 0.8, and it is restored to 1 on dismiss.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MenuWorkDownAdapter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.dialog.MenuMapDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.util.DownLoadWorkUtil;
import com.ixlarel.mindmapping.web.request.DataRecycleRequest;
import com.ixlarel.mindmapping.web.response.DataRecycleResponse;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements both the adapter row listener and the menu dialog callback, so row buttons and dialog
 * actions all arrive at this window.
 */
public class CloudWorkPopupWindow extends PopupWindow implements MenuWorkDownAdapter.RightOnItemClickListener, MenuMapDialog.MenuMapDialogCallBack{

    @BindView(R.id.rv_pop_cloud_works)
    RecyclerView rvDownload;
    @BindView(R.id.tv_pop_cloud_noUploaded)
    TextView tvPopCloudNoUploaded;

    private Context context;
    private MenuWorkDownAdapter adapter;
    private LoadDialog loadDialog;
    private MenuMapDialog mapDialog;
    /**
     * Row index stored by more() so that dialogDelete, which gets no argument, knows which item to
     * recycle; it stays 0 until more() runs.
     */
    private int popPosition;

    /**
     * Of the MenuMapDialog actions, only dialogDelete is acted on; this override and the other
     * empty ones ignore their action.
     */
    @Override
    public void dialogNewFolder() {

    }

    @Override
    public void dialogNewMap() {

    }

    @Override
    public void dialogRename() {

    }

    /**
     * Uses the row remembered by more(); delete bounds-checks that index, so a value left stale by
     * a list update shows nothing.
     */
    @Override
    public void dialogDelete() {
        delete(popPosition);
    }

    @Override
    public void dialogOutFile() {

    }

    @Override
    public void dialogDownloadFile() {

    }

    @Override
    public void dialogMapSort() {

    }

    /**
     * Implemented by the host to receive a picked workspace and to refresh its lists; on a 200
     * recycle reply both refresh methods are called, sync list first.
     */
    public interface CloudWorkPopupWindowCallBack{
        void setDownLoadWorkSpace(DownLoadWorkSpace downLoadWorkSpaces);
        void setDataSynchronousList();
        void cloudRecycleList();
    }

    /**
     * Optional, and every call site checks it for null, so with no callback set, picks and
     * refreshes are dropped.
     */
    private CloudWorkPopupWindowCallBack cloudWorkPopupWindowCallBack;

    /**
     * The context must be an Activity, because sizing and dimming cast it to Activity.
     */
    public CloudWorkPopupWindow(Context context) {
        super(context);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_cloud_work, null);
        this.setContentView(view);
        // Needs context already assigned, since setPopHeightAndWidth does nothing when context is
        // null.
        setPopHeightAndWidth();

        setFocusable(true);// 设置允许在外点击消失

        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.popup_animation_top_to_bottom);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores full window opacity on every dismissal, including back press and outside touch,
        // undoing the 0.8 dim applied when shown.
        this.setOnDismissListener(new PoponDismissListener());

        // Lets the window keep the full display size set above without being clipped to the screen
        // bounds.
        this.setClippingEnabled(false);

        // Must come before the RecyclerView setup below, since rvDownload and tvPopCloudNoUploaded
        // stay null until ButterKnife injects them.
        ButterKnife.bind(this, view);

        loadDialog = new LoadDialog(context, R.style.dialog_nobackground);
        mapDialog = new MenuMapDialog(context, R.style.dialog_nobackground);
        mapDialog.setType(3);
        // Routes the dialog's button actions back to this window, which is how dialogDelete gets
        // called.
        mapDialog.setMenuMapDialogCallBack(this);

        rvDownload.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; rows appear only after setDownLoadWorkSpace supplies a list.
        adapter = new MenuWorkDownAdapter(context, new ArrayList<DownLoadWorkSpace>());
        adapter.setRightOnItemClickListener(this);
        rvDownload.setAdapter(adapter);
    }

    class PoponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Replaces all rows, then shows the empty-state text instead of the list when the new list has
     * no items. For example, an empty list clears the rows and shows tvPopCloudNoUploaded. A null
     * list is ignored, leaving the current rows and visibility as they were.
     */
    public void setDownLoadWorkSpace(List<DownLoadWorkSpace> tworkspaces) {
        try {
            if(tworkspaces != null && adapter != null) {
                adapter.updateAll(tworkspaces);

                if(tworkspaces == null || tworkspaces.size() == 0) {
                    tvPopCloudNoUploaded.setVisibility(View.VISIBLE);
                    rvDownload.setVisibility(View.GONE);
                } else {
                    tvPopCloudNoUploaded.setVisibility(View.GONE);
                    rvDownload.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, not rethrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Gives callers the adapter whose list every position-based handler here indexes into.
     */
    public MenuWorkDownAdapter getMenuWorkDownAdapter() {
        return adapter;
    }

    /**
     * Asks for confirmation before recycling the row at position. The item is fetched again when
     * OK is pressed, so the request uses whatever sits at that index at that moment.
     */
    @Override
    public void delete(final int position) {
        try {
            // Out-of-range indexes do nothing; for example, position 3 with a two-item list shows
            // no dialog.
            if(position >= 0 && position < adapter.getList().size()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(adapter.getList().get(position).getName());
                builder.setMessage(context.getString(R.string.recycle_cloud_work_note));

                builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cloudRecycle(adapter.getList().get(position));
                    }
                });

                // Cancel only closes the dialog; nothing is recycled.
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the tapped workspace to the host, then closes the popup. The dismissal runs even with
     * no callback set, and it triggers the alpha restore.
     */
    @Override
    public void onItemClick(int position) {
        if(cloudWorkPopupWindowCallBack != null) {
            cloudWorkPopupWindowCallBack.setDownLoadWorkSpace(adapter.getList().get(position));
        }
        dismiss();
    }

    /**
     * Titles the menu dialog with the row name and remembers the row; popPosition is read only
     * later, when a dialog button is pressed.
     */
    @Override
    public void more(int position) {
        mapDialog.setName(adapter.getList().get(position).getName());
        mapDialog.show();
        popPosition = position;
    }

    /**
     * Confirms first; the actual download is done by DownLoadWorkUtil on OK.
     */
    @Override
    public void downSingle(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.menu_project_up_title));
            builder.setMessage(adapter.getList().get(position).getName() + "：" + context.getString(R.string.cloud_note));

            builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Builds a fresh DownLoadWorkSpace instead of passing the list item, so only
                    // identifier, name and modify time reach the downloader.
                    DownLoadWorkSpace downLoadWorkSpace = new DownLoadWorkSpace();
                    downLoadWorkSpace.setIdentifier(adapter.getList().get(position).getIdentifier());
                    downLoadWorkSpace.setName(adapter.getList().get(position).getName());
                    downLoadWorkSpace.setModifyTime(adapter.getList().get(position).getModifyTime());

                    DownLoadWorkUtil downLoadWorkUtil = new DownLoadWorkUtil(context, downLoadWorkSpace);
                    downLoadWorkUtil.download();
                }
            });

            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_pop_cloud_goback)
    public void back() {
        this.dismiss();
    }

    /**
     * Shorthand with no gravity and offsets of -1; it goes through the overridden showAtLocation
     * so the dim is still applied.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, -1, -1);
    }

    /**
     * Both show paths dim the host window to 0.8 after showing; the dismiss listener sets it back
     * to 1.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha((float) 0.8);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha((float) 0.8);
    }

    /**
     * Sends a recycle request for one workspace, using the token saved under key token in the user
     * preferences, and handles the reply's state string on the main thread. A null workspace sends
     * nothing.
     */
    public void cloudRecycle(DownLoadWorkSpace workspaceModel){
        if(workspaceModel != null) {
            String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");

            // 模型建立
            DataRecycleRequest dataRecycleRequest = new DataRecycleRequest();
            dataRecycleRequest.setToken(token);
            // The request list gets only this workspace's identifier.
            dataRecycleRequest.getTworkspaces().add(workspaceModel.getIdentifier());

            // 构建body对象
            RequestBody requestBody = RetrofitUtils.getRequestBody(dataRecycleRequest);
            // The call is made on the io scheduler and delivered on the main thread, so the
            // toasts, preference writes and activity start below run on the UI thread.
            RetrofitUtils.getSingleton()
                    .create(Api.class)
                    .dataRecycle(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataRecycleResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull DataRecycleResponse dataRecycleResponse) {
                            // On success the reply's token replaces the stored one. The host is
                            // then told to refresh its sync list and then its recycle list.
                            if("200".equals(dataRecycleResponse.getState())) {//成功
                                SharedPreferences sharedPreferences= context.getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", dataRecycleResponse.getToken());
                                // commit writes synchronously, so the new token is saved before
                                // the callbacks run.
                                editor.commit();//提交修改

                                Toasty.success(context, context.getString(R.string.success), Toast.LENGTH_SHORT, true).show();

                                if(cloudWorkPopupWindowCallBack != null) {
                                    cloudWorkPopupWindowCallBack.setDataSynchronousList();
                                    cloudWorkPopupWindowCallBack.cloudRecycleList();
                                }

                            } else if("500".equals(dataRecycleResponse.getState())) {//失败
                                Toasty.error(context, context.getString(R.string.err_500), Toast.LENGTH_SHORT).show();
                            } else if("204".equals(dataRecycleResponse.getState())) {
                                SharedPreferences sharedPreferences= context.getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", "");
                                editor.commit();//提交修改

                                Toasty.error(context, context.getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if("205".equals(dataRecycleResponse.getState())) {
                                SharedPreferences sharedPreferences= context.getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", "");
                                editor.commit();//提交修改

                                Toasty.error(context, context.getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if("206".equals(dataRecycleResponse.getState())) {
                                SharedPreferences sharedPreferences= context.getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", "");
                                editor.commit();//提交修改

                                Toasty.error(context, context.getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if("207".equals(dataRecycleResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.err_207), Toast.LENGTH_SHORT).show();
                            } else { //未知错误
                                // Any other state, including null, shows a generic error.
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Sizes the popup to the full display in pixels; for example, a 1080x1920 display gives a
     * 1080x1920 popup. With a null context the default size is kept.
     */
    public void setPopHeightAndWidth(){
        if(context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.setWidth(dm.widthPixels);
            this.setHeight(dm.heightPixels);
        }
    }

    /**
     * Sets the alpha of the whole activity window: 1 is opaque, and 0.8 fades the content behind
     * the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Set this before showing so that picks and refreshes are delivered.
     */
    public void setCloudWorkPopupWindowCallBack(CloudWorkPopupWindowCallBack cloudWorkPopupWindowCallBack) {
        this.cloudWorkPopupWindowCallBack = cloudWorkPopupWindowCallBack;
    }
}
