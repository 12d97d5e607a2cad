package com.ixlarel.mindmapping.popupwindow;

import android.content.Context;

import com.ixlarel.mindmapping.adapter.LocalCloudWorkAdapter;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen list of the user's cloud projects, opened from the local project popup. Each row
 * only offers a download; the confirmation and the download itself are CloudWorkPopupWindow's
 * downSingle, which posts EventBusDownLoad when the project is saved.
 */
public class LocalCloudWorkPopupWindow extends CloudWorkPopupWindow implements LocalCloudWorkAdapter.LocalCloudWorkAdapterCallBack {

    private LocalCloudWorkAdapter localCloudWorkAdapter;

    /**
     * The adapter starts empty; rows arrive only through setDownLoadWorkSpace.
     */
    public LocalCloudWorkPopupWindow(Context context) {
        super(context);
        localCloudWorkAdapter = new LocalCloudWorkAdapter(new ArrayList<DownLoadWorkSpace>(), context);
        // The inherited downSingle(int) answers the row's download button.
        localCloudWorkAdapter.setLocalCloudWorkAdapterCallBack(this);
        // rvDownload is used right after super(context), so it must already be bound by then.
        rvDownload.setAdapter(localCloudWorkAdapter);
    }

    @Override
    public void setDownLoadWorkSpace(List<DownLoadWorkSpace> tworkspaces) {
        // The cloud popup keeps the list downSingle reads and shows the empty text; this adapter
        // shows the same rows.
        super.setDownLoadWorkSpace(tworkspaces);
        // A null list leaves this adapter's rows unchanged.
        if (tworkspaces != null) {
            localCloudWorkAdapter.updateAll(tworkspaces);
        }
    }
}
