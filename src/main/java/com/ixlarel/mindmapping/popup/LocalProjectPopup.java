/*
 * Shows a full-screen, focusable list of local workspaces and dims the host activity while it is
 * open. From this list the user can pick, rename, delete, export or upload a workspace. setWorks
 * loads the list, restores the saved selection from the "user" preferences and posts a
 * LocalProjectPopupEvent. A row tap goes through onItemSelected, which saves the index, marks the
 * row, posts that event and a DownLoadWorkSpace, then dismisses. The adapter's per-row callbacks
 * and the MenuMapDialog both hand the adapter's current list and an index to LocalProjectAction;
 * the context must be an Activity, because sizing and dimming cast it.
 */
package com.ixlarel.mindmapping.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MenuWorkAdapter;
import com.ixlarel.mindmapping.dialog.MenuMapDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.popup.action.LocalProjectAction;
import com.ixlarel.mindmapping.popup.event.LocalProjectPopupEvent;
import com.ixlarel.mindmapping.popupwindow.LocalCloudWorkPopupWindow;
import com.ixlarel.mindmapping.ui.LocalRecycleActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalProjectPopup extends PopupWindow {

    /**
     * Must be an Activity, since setPopHeightAndWidth and backgroundAlpha cast it.
     */
    private Context context;
    /**
     * Created once here and handed to LocalProjectAction each time the cloud-download entry is
     * tapped.
     */
    private LocalCloudWorkPopupWindow localCloudWorkPopupWindow;
    private MenuMapDialog mapDialog;
    private MenuWorkAdapter workAdapter;
    private LocalProjectAction localProjectAction;
    @BindView(R.id.rv_pop_local_works)
    RecyclerView rvLocalWorks;

    /**
     * Index of the selected row in the adapter list, kept in step with the "local_work_id"
     * preference by setWorks and onItemSelected.
     */
    private int workPosition = 0;
    /**
     * Row whose menu dialog was last opened; the dialog callbacks act on this index, not on
     * workPosition.
     */
    private int popPosition = 0;

    /**
     * Title view owned by the caller, passed on to the cloud sync action.
     */
    private TextView tvLocalTitle;

    public LocalProjectPopup(Context context, TextView tvLocalTitle) {
        super(context);
        this.context = context;
        this.tvLocalTitle = tvLocalTitle;
        initViews();
    }

    private void initViews() {
        localCloudWorkPopupWindow = new LocalCloudWorkPopupWindow(context);
        localProjectAction = new LocalProjectAction(context);
        // Inflated without a parent, so the layout's root size is not applied;
        // setPopHeightAndWidth sets the size explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_local_work, null);
        setContentView(view);
        // Binding must follow inflation and come before rvLocalWorks is used further down, or the
        // field is still null.
        ButterKnife.bind(this, view);
        // Together with the resize mode below, lets the soft keyboard appear over the popup and
        // shrink it instead of covering it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setPopHeightAndWidth();
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_top_to_bottom);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        setBackgroundDrawable(dw);
        // Undoes the 0.8 dimming that the showAtLocation and showAsDropDown overrides apply,
        // however the popup is closed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Without this, the screen-sized popup would be clipped to the area inside the window's
        // decor.
        setClippingEnabled(false);

        //弹出框 修改项目
        mapDialog = new MenuMapDialog(context, R.style.dialog_nobackground);
        mapDialog.setType(1);
        mapDialog.setMenuMapDialogCallBack(new MenuMapDialog.MenuMapDialogCallBack() {
            @Override
            public void dialogNewMap() {

            }

            @Override
            public void dialogNewFolder() {

            }

            @Override
            public void dialogOutFile() {
                // popPosition was set in more() just before the dialog was shown, so this targets
                // the row whose menu was opened.
                localProjectAction.outProjectFile(workAdapter.getList().get(popPosition).getRootFileIdentifier());
            }

            @Override
            public void dialogDownloadFile() {

            }

            @Override
            public void dialogRename() {
                localProjectAction.renameProject(popPosition, workAdapter.getList());
            }

            @Override
            public void dialogDelete() {
                localProjectAction.deleteProjcet(popPosition, workAdapter.getList());
            }


            @Override
            public void dialogMapSort() {

            }
        });

        rvLocalWorks.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; setWorks replaces the contents through updateAll.
        workAdapter = new MenuWorkAdapter(context, new ArrayList<WorkspaceModel>());
        workAdapter.setRightOnItemClickListener(new MenuWorkAdapter.RightOnItemClickListener() {
            @Override
            public void outFile(int position) {
                localProjectAction.outProjectFile(workAdapter.getList().get(position).getRootFileIdentifier());
            }

            @Override
            public void rename(int position) {
                localProjectAction.renameProject(position, workAdapter.getList());
            }

            @Override
            public void delete(int position) {
                localProjectAction.deleteProjcet(position, workAdapter.getList());
            }

            //左侧列表
            @Override
            public void onItemClick(int position) {
                // Stored before onItemSelected because showCloud reads workPosition rather than
                // the parameter.
                workPosition = position;
                onItemSelected(workPosition);
            }

            //弹起修改框
            @Override
            public void more(int position) {
                popPosition = position;
                //修改名称
                mapDialog.setName(workAdapter.getList().get(position).getName());
                mapDialog.show();
            }

            @Override
            public void commitSingle(int position) {
                //上传单个项目
                localProjectAction.uploadProject(workAdapter.getList().get(position));
            }
        });
        rvLocalWorks.setAdapter(workAdapter);
    }

    public WorkspaceModel getWorkspaceModel() {
        // Returns null when the index is out of range, for example an empty list, where index 0
        // fails the size check.
        return (workPosition >= 0 && workPosition < workAdapter.getList().size())?workAdapter.getList().get(workPosition):null;
    }

    //设置地图列表
    public void setWorks(@NonNull List<WorkspaceModel> workspaceModels) {
        // A null list posts code 0 with no model and leaves the adapter's current rows unchanged.
        if (workspaceModels == null) {
            LocalProjectPopupEvent popupEvent = new LocalProjectPopupEvent(0, null);
            EventBus.getDefault().post(popupEvent);
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The index last saved by onItemSelected, or 0 when nothing has been saved yet.
        int selectPosition = sharedPreferences.getInt("local_work_id", 0);
        if (workspaceModels.size() > 0) {
            // A stale saved index falls back to the first row: a saved 5 with three workspaces
            // selects 0.
            if (selectPosition < 0 || selectPosition >= workspaceModels.size()) {
                selectPosition = 0;
                workPosition = selectPosition;
            } else {
                workPosition = selectPosition;
            }

            //设置选中状态
            for (WorkspaceModel workspaceModel : workspaceModels) {
                workspaceModel.setSelect(false);
            }
            workspaceModels.get(selectPosition).setSelect(true);
        }

        workAdapter.updateAll(workspaceModels);

        // Posts code 3 with the selected model when there are rows, otherwise code 0 with none.
        if (workspaceModels.size() > 0) {
            LocalProjectPopupEvent popupEvent = new LocalProjectPopupEvent(3, workAdapter.getList().get(selectPosition));
            EventBus.getDefault().post(popupEvent);
        } else {
            LocalProjectPopupEvent popupEvent = new LocalProjectPopupEvent(0, null);
            EventBus.getDefault().post(popupEvent);
        }

    }


    //选中item
    private void onItemSelected(int position) {
        //缓存选中的项目
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved before the range check, so an out-of-range index is persisted too; setWorks clamps
        // it to 0 on the next load.
        editor.putInt("local_work_id", position);
        // commit writes synchronously, so the value is on disk before the events below are posted.
        editor.commit();
        if (position >= 0 && position < workAdapter.getList().size()) {
            //设置选中状态
            for (WorkspaceModel workspaceModel : workAdapter.getList()) {
                workspaceModel.setSelect(false);
            }
            workAdapter.getList().get(position).setSelect(true);
            workAdapter.notifyDataSetChanged();
            //设置标题
            LocalProjectPopupEvent popupEvent = new LocalProjectPopupEvent(3, workAdapter.getList().get(position));
            EventBus.getDefault().post(popupEvent);

            //更新云端项目列表
            showCloud();
        }
        // Dismisses even when the index was out of range and nothing was selected.
        dismiss();

    }

    //更新云端项目列表
    private void showCloud() {
        // Built from workPosition, which onItemClick sets to the same index just before
        // onItemSelected calls this.
        DownLoadWorkSpace downLoadWorkSpace = new DownLoadWorkSpace();
        downLoadWorkSpace.setName(workAdapter.getList().get(workPosition).getName());
        downLoadWorkSpace.setIdentifier(workAdapter.getList().get(workPosition).getIdentifier());
        downLoadWorkSpace.setSelectPosition(workPosition);
        EventBus.getDefault().post(downLoadWorkSpace);
    }

    public void showAtLocation(View parent) {
        // Calls the four-argument override below, so this entry point also dims the activity.
        showAtLocation(parent, Gravity.NO_GRAVITY, -1, -1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host activity while the popup is showing; onDismiss restores full opacity.
        backgroundAlpha(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);
    }

    @OnClick({R.id.iv_pop_local_back, R.id.ll_pop_local_new_work, R.id.ll_pop_local_cloud_down, R.id.ll_pop_local_recycle})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_local_back:

                dismiss();
                break;
            case R.id.ll_pop_local_new_work:
                // Records an analytics event, then opens SkinActivity with the literal string
                // "workspaceId" as the extra's value.
                ZhugeSDK.getInstance().track(context, "创建一个新项目-按钮");
                Intent intent1 = new Intent();
                intent1.setClass(context, SkinActivity.class);
                intent1.putExtra("workspaceId", "workspaceId");
                context.startActivity(intent1);
                dismiss();
                break;
            case R.id.ll_pop_local_cloud_down:
                // The sync action receives the shared cloud popup and the caller's title view;
                // this popup closes immediately afterwards.
                localProjectAction.dataSynchronousList(localCloudWorkPopupWindow, tvLocalTitle);
                dismiss();
                break;
            case R.id.ll_pop_local_recycle:
                context.startActivity(new Intent(context, LocalRecycleActivity.class));
                dismiss();
                break;
            default:
                break;
        }

    }

    //设置popup宽度 和 高度
    public void setPopHeightAndWidth() {
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Uses the full display size in pixels, so the popup covers the whole screen.
            setWidth(dm.widthPixels);
            setHeight(dm.heightPixels);
        }
    }

    /**
     * Set the transparency of the main activity.
     *
     * @param bgAlpha 1f is fully opaque, while 0f is fully transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, not only the area behind the popup.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
