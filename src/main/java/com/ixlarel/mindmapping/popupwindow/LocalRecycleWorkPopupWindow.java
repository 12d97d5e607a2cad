package com.ixlarel.mindmapping.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The local project list, shown by the recycle bin when a restored map has lost its folder and
 * its project: tapping a project restores the map into it.
 */
public class LocalRecycleWorkPopupWindow extends LocalWorkPopupWindow {

    /**
     * This may be null. A tap then only closes the popup.
     */
    private LocalRecycleWorkPopupWindowCallBack localRecycleWorkPopupWindowCallBack;

    public LocalRecycleWorkPopupWindow(Context context) {
        super(context);
    }

    public void showAtLocation(View parent) {
        // The list is read again on every show, so projects made or removed meanwhile are current.
        loadWorks();
        // EventBus throws when one subscriber registers twice, so a second show before a dismiss
        // skips registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, -1, -1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The popup listens only while shown, so a hidden one does not reload on every download
        // event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A project deleted from this list posts EventBusDownLoad; the list is read again so the
     * deleted project cannot be picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusDownLoad(EventBusDownLoad downLoad) {
        loadWorks();
    }

    private void loadWorks() {
        List<WorkspaceModel> workspaceModels = Converter.getSingleton().findAllWorkSpace();
        // Each project shows its map count, counted as FolderFragment counts it: less the
        // project's own root record.
        for (WorkspaceModel wm : workspaceModels) {
            // A project with no identifier shows a count of 0.
            long tfileCount = 0;
            if (!TextUtils.isEmpty(wm.getIdentifier())) {
                // For example, four records with this identifier, one being the root record, show
                // 4 - 1 = 3 maps.
                tfileCount = Converter.getMapDBDao().queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(wm.getIdentifier())).count() - 1;
            }
            wm.setTfileCount("" + tfileCount);
        }
        getWorkAdapter().updateAll(workspaceModels);
    }

    @Override
    public void onItemClick(int position) {
        // The position is checked against the adapter's current list, which loadWorks may have
        // replaced while the popup was open.
        if (localRecycleWorkPopupWindowCallBack != null && position >= 0 && position < getWorkAdapter().getList().size()) {
            localRecycleWorkPopupWindowCallBack.revoke(getWorkAdapter().getList().get(position));
        }
        // The popup closes on every tap, including one whose position is out of range.
        dismiss();
    }

    @Override
    public void localRecycle() {
        // The recycle bin is the screen below this popup.
        dismiss();
    }

    public void setLocalRecycleWorkPopupWindowCallBack(LocalRecycleWorkPopupWindowCallBack localRecycleWorkPopupWindowCallBack) {
        this.localRecycleWorkPopupWindowCallBack = localRecycleWorkPopupWindowCallBack;
    }

    /**
     * revoke receives the project the user picked from the list.
     */
    public interface LocalRecycleWorkPopupWindowCallBack {
        void revoke(WorkspaceModel workspaceModel);
    }
}
