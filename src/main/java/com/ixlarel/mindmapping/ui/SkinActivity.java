/*
 * Lets the user pick a mind-map skin from four tabbed pages and then acts on the choice. initData
 * builds four SkinFragment pages (types 1 to 4) and registers this activity as their callback. It
 * binds them to a ViewPager and a TabLayout whose image tabs track the selected tab. When a
 * fragment reports a Skin through skin, the workspaceId extra decides the outcome. With no id, the
 * style goes back to the caller as a result. With the literal "workspaceId", a new workspace and
 * root map are saved and the editor opens. With any other id, the editor opens for that workspace.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.InnerPagerAdapter;
import com.ixlarel.mindmapping.entity.Skin;
import com.ixlarel.mindmapping.fragment.SkinFragment;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.util.LogUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SkinActivity extends MindMapBaseActivity implements SkinFragment.SkinFragmentCallBack {

    @BindView(R.id.tl_skin_titles)
    TabLayout tlSkinTitles;
    @BindView(R.id.vp_skin_viewpager)
    ViewPager vpSkinViewpager;
    @BindView(R.id.tv_skin_title)
    TextView tvSkinTitle;
    /**
     * Holds the four pages in tab order; it is cleared before being refilled, so running initData
     * again does not duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 结果码
     */
    public static final int RESULT = 78;

    /**
     * 思维导图样式
     */
    public static final String layoutType = "layoutType";

    /**
     * Extra keys under which the chosen line type and skin index travel, both in the returned
     * result and in the editor intent.
     */
    public static final String lineType = "lineType";

    public static final String skinIndex = "skinIndex";

    /**
     * Loaded from the newUser preferences; it stays false until the new-workspace branch of skin
     * stores true, and it controls whether the back arrow is shown.
     */
    private boolean newWork;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initData();
    }

    @BindView(R.id.iv_skin_back)
    ImageView ivBack;

    /**
     * 初始化fragment
     */
    private void initData() {
        try {
            newWork = App.getSharedApplication().getSharedPreferences("newUser", MODE_PRIVATE).getBoolean("newWork", false);
            if (!newWork) {
                ivBack.setVisibility(View.GONE);
            } else {
                ivBack.setVisibility(View.VISIBLE);
            }
            fragments.clear();
            SkinFragment topDownFragment = SkinFragment.newInstance(1);
            SkinFragment bottomTopFragment = SkinFragment.newInstance(2);
            SkinFragment inOutFragment = SkinFragment.newInstance(3);
            SkinFragment leftRightFragment = SkinFragment.newInstance(4);
            topDownFragment.setSkinFragmentCallBack(this);
            bottomTopFragment.setSkinFragmentCallBack(this);
            inOutFragment.setSkinFragmentCallBack(this);
            leftRightFragment.setSkinFragmentCallBack(this);
            fragments.add(topDownFragment);
            fragments.add(bottomTopFragment);
            fragments.add(inOutFragment);
            fragments.add(leftRightFragment);
            vpSkinViewpager.setAdapter(new InnerPagerAdapter(getSupportFragmentManager(), fragments));
            // A limit equal to the page count keeps all four fragments alive, so switching tabs
            // does not recreate them.
            vpSkinViewpager.setOffscreenPageLimit(fragments.size());
            // setupWithViewPager builds the tabs from the adapter, so the custom views below have
            // to be set after this call.
            tlSkinTitles.setupWithViewPager(vpSkinViewpager);
            tlSkinTitles.getTabAt(0).setCustomView(getTabView(R.drawable.skin_tab1_selector));
            tlSkinTitles.getTabAt(1).setCustomView(getTabView(R.drawable.skin_tab2_selector));
            tlSkinTitles.getTabAt(2).setCustomView(getTabView(R.drawable.skin_tab3_selector));
            tlSkinTitles.getTabAt(3).setCustomView(getTabView(R.drawable.skin_tab4_selector));
            // Page 0 is shown first, so only its icon starts out selected; the listener below
            // keeps the icons in step afterwards.
            setTabSelect(tlSkinTitles.getTabAt(0), true);
            setTabSelect(tlSkinTitles.getTabAt(1), false);
            setTabSelect(tlSkinTitles.getTabAt(2), false);
            setTabSelect(tlSkinTitles.getTabAt(3), false);
            tlSkinTitles.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabSelect(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabSelect(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // The literal value "workspaceId" marks a request for a brand-new workspace, and only
            // that case changes the title.
            String workdSpaceId = getIntent().getStringExtra("workspaceId");
            if ("workspaceId".equals(workdSpaceId)) {
                tvSkinTitle.setText(getString(R.string.menu_new_work));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化皮肤view
     */
    @NonNull
    private View getTabView(int resDrawableId) {
        // Inflated without a parent, because the tab takes it as its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_skin_top_item, null);
        ImageView ivItemPic = (ImageView) view.findViewById(R.id.iv_skin_top_item);
        ivItemPic.setImageDrawable(ContextCompat.getDrawable(SkinActivity.this, resDrawableId));
        return view;
    }

    /**
     * 根据tab是否被选中设置tab样式
     */
    private void setTabSelect(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a custom view are skipped, so the call does nothing before a tab's custom
        // view is attached.
        View customView = tab.getCustomView();
        if(customView != null) {
            ImageView ivItemPic = (ImageView) customView.findViewById(R.id.iv_skin_top_item);
            ivItemPic.setSelected(isSelect);
        }
    }

    @Override
    public void skin(Skin model) {
        try {
            if (model != null) {
                // Only the analytics event depends on the layout: 0 is tracked as a vertical map,
                // 1 and 2 as horizontal maps, and other values track nothing.
                switch (model.getMapLayout()) {
                    case 0:
                        ZhugeSDK.getInstance().track(SkinActivity.this, "创建纵向知识结构图-按钮");
                        break;
                    case 1:
                    case 2:
                        ZhugeSDK.getInstance().track(SkinActivity.this, "创建横向知识结构图-按钮");
                        break;
                }
                String workdSpaceId = getIntent().getStringExtra("workspaceId");
                // With no workspace id, the caller gets only the chosen style back under result
                // code RESULT (78).
                if (TextUtils.isEmpty(workdSpaceId)) {
                    //带着参数返回设置类型
                    Intent intent = new Intent();
                    intent.putExtra(layoutType, model.getMapLayout());
                    intent.putExtra(lineType, model.getMapLineType());
                    intent.putExtra(skinIndex, model.getSkinIndex());
                    setResult(RESULT, intent);
                } else if ("workspaceId".equals(workdSpaceId)) {
                    WorkspaceModel workspaceModel = new WorkspaceModel();
                    workspaceModel.setName(getString(R.string.app_title));
                    workspaceModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                    // Pattern is year/month/day followed by 24-hour hours:minutes:seconds; the
                    // time, create time and modify time of the workspace all share this one
                    // string.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    String time = simpleDateFormat.format(date);
                    workspaceModel.setTime(time);
                    workspaceModel.setCreateTime(time);
                    workspaceModel.setModifyTime(time);
                    workspaceModel.setAddTime(System.currentTimeMillis());
                    MapModel mapModel = new MapModel();
                    mapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                    mapModel.setWorkSpaceIdentifier(workspaceModel.getIdentifier());
                    mapModel.setName(getString(R.string.new_file));
                    mapModel.setType(0);
                    mapModel.setExpanded(true);
                    mapModel.setAddTime(System.currentTimeMillis());
                    // The map is saved first so that its identifier exists when the workspace
                    // records it as its root file.
                    Converter.getSingleton().saveMap(mapModel);
                    workspaceModel.setRootFileIdentifier(mapModel.getIdentifier());
                    Converter.getSingleton().saveWorkSpace(workspaceModel);
                    //跳入编辑页
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "0");
                    intent.putExtra("workspaceId", workspaceModel.getIdentifier());
                    intent.putExtra("parentMapId", mapModel.getIdentifier());
                    // Only this branch sets workspce_new, which tells the editor that the
                    // workspace has just been created.
                    intent.putExtra("workspce_new", true);
                    intent.putExtra(layoutType, model.getMapLayout());
                    intent.putExtra(lineType, model.getMapLineType());
                    intent.putExtra(skinIndex, model.getSkinIndex());
                    EditMapActivity.startActivity(SkinActivity.this, intent);
                    SharedPreferences newWorkPreferences = App.getSharedApplication().getSharedPreferences("newUser", MODE_PRIVATE);
                    // commit writes synchronously, so the flag is stored before the activity
                    // finishes; later visits to this screen then show the back arrow.
                    newWorkPreferences.edit().putBoolean("newWork", true).commit();
                } else {
                    // Existing workspace: its id and the parentMapId this activity received go
                    // straight to the editor, without any new data being saved.
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "0");
                    intent.putExtra("workspaceId", workdSpaceId);
                    intent.putExtra("parentMapId", getIntent().getStringExtra("parentMapId"));
                    intent.putExtra(layoutType, model.getMapLayout());
                    intent.putExtra(lineType, model.getMapLineType());
                    intent.putExtra(skinIndex, model.getSkinIndex());
                    EditMapActivity.startActivity(SkinActivity.this, intent);
                    LogUtil.createMap(SkinActivity.this);
                }
                // Reached for every non-null skin, so the chooser closes whether it returned a
                // result or opened the editor.
                finish();
            }
        }catch (Exception e){
        }
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_skin_back)
    public void back() {
        // Closes without setting a result.
        finish();
    }
}
