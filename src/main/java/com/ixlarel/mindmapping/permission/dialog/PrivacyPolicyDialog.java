/*
 * Shows a centred consent dialog that cannot be cancelled: a message naming the app with two
 * clickable links, a list of permissions and their uses, a second message, and agree and disagree
 * buttons. The caller sets callbacks before showing it. Link taps forward the tapped text, and the
 * agree and disagree paths that close the dialog dismiss it before calling their View listener.
 * Disagreeing takes two taps: the first swaps in a confirmation message and hides the list, and
 * the second closes the dialog.
 */
package com.ixlarel.mindmapping.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.permission.bean.PermissionBean;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    private TextView messageTextView;
    private TextView messageBottomTextView;
    private RecyclerView permissionRv;
    private TextView disagreeTextView;
    private TextView agreeTextView;

    private View.OnClickListener disagreeListener;
    private View.OnClickListener agreeListener;

    private OnClickListener privacyPolicyListener;
    private OnClickListener userAgreementListener;


    private List<PermissionBean> permissionBeans;


    /**
     * False until the first disagree tap; nothing sets it back for this instance.
     */
    private boolean isExit;



    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.privacy_policy_layout);
        // Neither an outside touch nor the back key closes it, so the user leaves only through
        // agree or the second disagree tap.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        messageTextView = findViewById(R.id.message);
        messageBottomTextView = findViewById(R.id.messageBottom);
        disagreeTextView = findViewById(R.id.disagree);
        agreeTextView = findViewById(R.id.agree);
        initPermissonRecyclerView();
        disagreeTextView.setOnClickListener(this);
        agreeTextView.setOnClickListener(this);
        configMesasgeTextView();

        setBottomLayout();
    }


    /**
     * Each run of onCreate builds the list from two fixed entries (storage and camera), gives it
     * to the adapter by reference, and shows it in a vertical list.
     */
    private void initPermissonRecyclerView(){
        permissionRv = findViewById(R.id.permissionRv);
        PermissionAdapter adapter = new PermissionAdapter();
        permissionBeans = new ArrayList<>();
        permissionBeans.add(new PermissionBean("存储" , "用于数据缓存，页面缓存，优化页面中的展示效果，提升响应速度。"));
        permissionBeans.add(new PermissionBean("相机" , "用于导入拍摄的照片。需要启动相机权限。"));
        adapter.permissionBeans = permissionBeans;
        permissionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionRv.setAdapter(adapter);
    }

    /**
     * Fills both messages with the app name, then makes the text matching the protocol and policy
     * strings into underlined bold links, only in the top message.
     */
    private void configMesasgeTextView(){
        String appName = getAppName(getContext());
        String message = getContext().getString(R.string.tips_message,appName);
        messageTextView.setText("" + message);

        messageBottomTextView.setText("" +getContext().getString(R.string.tips_message2,appName));

        Link userAgreementLink = new Link(getContext().getString(R.string.protocol))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // A tap on a link with no listener set is ignored; otherwise the listener
                        // receives the tapped link text.
                        if(userAgreementListener != null){
                            userAgreementListener.onClick(clickedText);
                        }
                    }

                });
        Link privacyPolicyLink = new Link(getContext().getString(R.string.prolicy))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if(privacyPolicyListener != null){
                            privacyPolicyListener.onClick(clickedText);
                        }
                    }

                });

        // Applies the link spans to the text already in the view, so this must run after setText;
        // a later setText replaces the linked text.
        LinkBuilder.on(messageTextView)
                .addLink(userAgreementLink)
                .addLink(privacyPolicyLink)
                .build(); // create the clickable links
    }

    public  void setOnPrivacyPolicyClickLisenner(OnClickListener clickLisenner) {
        this.privacyPolicyListener = clickLisenner;
    }
    public void setOnUserAgreementClickLisenner(OnClickListener clickLisenner) {
        this.userAgreementListener = clickLisenner;
    }
    public void setOnDisagreeTextViewClickLisenner(View.OnClickListener clickLisenner){
        this.disagreeListener = clickLisenner;
    }
    public void setOnAgreeTextViewClickLisenner(View.OnClickListener clickLisenner){
        this.agreeListener = clickLisenner;
    }


    /**
     * Each branch acts only when its listener is set; with none set, a tap on that button changes
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.disagree && disagreeListener != null){
            // Second disagree tap: the dialog dismisses first, so the listener runs with it
            // already closed.
            if(isExit){
                dismiss();
                disagreeListener.onClick(v);
            }else{
                // First disagree tap: shows the confirmation text and exit label and hides the
                // list and bottom message instead of closing.
                isExit = true;
                messageTextView.setText(getContext().getString(R.string.tips_message1));
                disagreeTextView.setText(getContext().getString(R.string.disagree_exit));
                permissionRv.setVisibility(View.GONE);
                messageBottomTextView.setVisibility(View.GONE);
            }

        }
        // Agree closes at once, however many disagree taps came before.
        if(v.getId() == R.id.agree && agreeListener != null){
            dismiss();
            agreeListener.onClick(v);
        }
    }

    public void setPermissionBeans(List<PermissionBean> permissionBeans) {
        this.permissionBeans = permissionBeans;
    }

    /**
     * Width is the screen width less 80dp; on a 1080px-wide screen at density 3 that gives 1080 -
     * 240 = 840px. Height wraps the content, and the window is centred but still uses the bottom
     * animation.
     */
    public void setBottomLayout() {
            Window win = this.getWindow();
            if (win != null) {
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();

                int width = ScreenUtils.getScreenWidth();
                lp.width = width - SizeUtils.dp2px(80);
                lp.height = -2;
                lp.gravity = Gravity.CENTER;
                win.setAttributes(lp);
                win.setGravity(Gravity.CENTER);
                win.setWindowAnimations(R.style.Animation_Bottom);
            }
    }


    /**
     * Inner class, so it inflates rows and shows its toast through the dialog's getContext().
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {

        private List<PermissionBean> permissionBeans;
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.permission_item_layout,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if(permissionBeans == null){
                Toast.makeText(getContext(),"权限设置为空",Toast.LENGTH_SHORT).show();
            }else{
                PermissionBean itemBean = permissionBeans.get(position);
                holder.permissionMessage.setText(itemBean.permissionMessage);
                holder.permissionName.setText(itemBean.permissionName);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound.
            return permissionBeans == null ? 0 : permissionBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView permissionMessage;
            private TextView permissionName;
            public ViewHolder( View itemView) {
                super(itemView);
                permissionMessage = itemView.findViewById(R.id.permissionMessage);
                permissionName = itemView.findViewById(R.id.permissionName);
            }
        }
    }


    public interface OnClickListener {
        void onClick(String message);
    }

    /**
     * Looks up the label resource id in this package's application info; any failure, such as a
     * label given as literal text with no resource id, is printed and null is returned.
     */
    public static synchronized  String  getAppName(Context context){
        String processName = null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            processName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }
}
