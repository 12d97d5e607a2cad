/*
 * Hosts four content fragments under a bottom navigation bar and shows one at a time in the
 * ll_menu_cloud_viewpager container. Taps on the bar and ChangeFragmentEvent posts from EventBus
 * both end in setNavigationMode. That method hides every fragment already created, adds or shows
 * the chosen one, and keeps the chosen mode in position. The mode is saved in onSaveInstanceState
 * and read back in showDefaultFragment, which finds fragments again by their class-name tags so
 * none are added twice after recreation. onEvent starts analytics, the token check, the upgrade
 * and the storage permission request whose answer onRequestPermissionsResult handles.
 */
package com.ixlarel.mindmapping.ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.AppPermissions;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.manager.TokenCheckManager;
import com.ixlarel.mindmapping.manager.UpgradeManager;
import com.ixlarel.mindmapping.manager.downApk.VersionUpdateManager;
import com.ixlarel.mindmapping.menufragment.ChangeFragmentEvent;
import com.ixlarel.mindmapping.menufragment.CloudFragment;
import com.ixlarel.mindmapping.menufragment.FolderFragment;
import com.ixlarel.mindmapping.menufragment.GalleryFragment;
import com.ixlarel.mindmapping.menufragment.SettingFragment;
import com.ixlarel.mindmapping.popupwindow.NewFeaturesPopupWindow;
import com.ixlarel.mindmapping.update.update2.AndroidUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuCloudActivity extends MindMapBaseActivity implements NavigationSelector {

	/**
	 * Filled by MenuCloudActivity_ViewBinding and set back to null by its unbind.
	 */
	@BindView(R.id.bnv_menu_cloud_menu)
	BottomNavigationView bnvMenu;
	@BindView(R.id.ll_main)
	LinearLayout llMain;

	//Navigation Mode
	private static final String POSITION = "position";
	/**
	 * Holds one of the NavigationSelector constants; setNavigationMode writes it and
	 * onSaveInstanceState stores it under POSITION.
	 */
	private int position;

	/**
	 * Each fragment field stays null until its tab is first selected or the fragment is found by
	 * tag after recreation; hideFragment and setNavigationMode read null as "not added yet".
	 */
	private GalleryFragment galleryFragment;
	private FolderFragment folderFragment;
	private CloudFragment cloudFragment;
	private SettingFragment settingFragment;
	/**
	 * Created in onEvent, and created again in onRequestPermissionsResult if it is still null
	 * there.
	 */
	private VersionUpdateManager versionUpdateManager;
	private UpgradeManager upgradeManager;
	/**
	 * onWindowFocusChanged calls pop on this, so onEvent has to have created it first.
	 */
	private NewFeaturesPopupWindow newFeaturesPopupWindow;

	@Override
	public int getNavigationMode() {
        return position;
    }

	@Override
    public int getNavigationMode(int itemId) {
		// Any value other than FRAGMENT_FOLDER, FRAGMENT_CLOUD or FRAGMENT_SETTING falls back to
		// the gallery, so 2 gives FRAGMENT_CLOUD while 7 or -1 gives FRAGMENT_GALLERY. The caller
		// in this class passes the saved position here, not a menu item id.
		int navigationMode = FRAGMENT_GALLERY;

        switch (itemId) {
			case FRAGMENT_FOLDER: {
				navigationMode = FRAGMENT_FOLDER;
            } break;

			case FRAGMENT_CLOUD: {
				navigationMode = FRAGMENT_CLOUD;
			}
			break;

			case FRAGMENT_SETTING: {
				navigationMode = FRAGMENT_SETTING;
			}
        }

        return navigationMode;
    }

	@Override
    public void setNavigationMode(@NavigationSelector.NavigationMode int position) {
		// One transaction carries both the hides and the add or show, so the switch is applied as
		// a single change.
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		//隐藏所有
		hideFragment(ft);
		this.position = position;
		switch (position) {
			case FRAGMENT_GALLERY: {//首页列表加载方式
				// The first selection adds the fragment with its class name as tag, which
				// showDefaultFragment uses to find it after recreation; later selections only show
				// the existing instance and keep its state.
				if (galleryFragment == null) {
					galleryFragment = GalleryFragment.newInstance();
					ft.add(R.id.ll_menu_cloud_viewpager, galleryFragment, GalleryFragment.class.getName());
				} else {
					ft.show(galleryFragment);
				}
			}
			break;

			case FRAGMENT_FOLDER: {
				if (folderFragment == null) {
					folderFragment = FolderFragment.newInstance();
					ft.add(R.id.ll_menu_cloud_viewpager, folderFragment, FolderFragment.class.getName());
				} else {
					ft.show(folderFragment);
				}
			}
			break;
			case FRAGMENT_CLOUD: {
				if (cloudFragment == null) {
					cloudFragment = CloudFragment.newInstance();
					ft.add(R.id.ll_menu_cloud_viewpager, cloudFragment, CloudFragment.class.getName());
				} else {
					ft.show(cloudFragment);
				}
			}
			break;
			case FRAGMENT_SETTING: {
				if (settingFragment == null) {
					settingFragment = SettingFragment.newInstance();
					ft.add(R.id.ll_menu_cloud_viewpager, settingFragment, SettingFragment.class.getName());
				}else {
					ft.show(settingFragment);
				}
				// Posts index 3 each time settings is selected; this activity's own changeFragment
				// subscriber reacts only to index 2, so the event does not switch the tab here.
				EventBus.getDefault().post(new ChangeFragmentEvent(3));
			}
			break;
		}
		// commitAllowingStateLoss lets the commit run even after the state has been saved, where
		// commit would throw IllegalStateException; a change made at that point may be lost on
		// restore.
		ft.commitAllowingStateLoss();
    }

	@Override
	protected void onEvent() {
		ZhugeSDK.getInstance().track(this, "主页面-界面");
		newFeaturesPopupWindow = new NewFeaturesPopupWindow(this);
		// 版本更新
		versionUpdateManager = new VersionUpdateManager(this);
		// The update check runs at once only when write storage is already granted; otherwise it
		// waits for onRequestPermissionsResult, which runs it after a grant.
		int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, AppPermissions.permission_storage, AppPermissions.request_permission_storage);
		} else {
			versionUpdateManager.checkUpdate();
		}

		// The token check and the upgrade run whether or not permission is granted; upgradeManager
		// is kept so onRequestPermissionsResult can reuse it.
		TokenCheckManager tokenCheckManager = new TokenCheckManager();
		tokenCheckManager.checkedToken();
		upgradeManager = new UpgradeManager(this);
		upgradeManager.update(this);

		//监听底部导航器
		//Bind navigation view selected change event
		bnvMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// Each of the four menu ids maps to one mode; any other id leaves the fragments as
				// they are, yet returning true still shows that item as selected.
				switch (item.getItemId()) {
					case R.id.menu_navigation_grid:
						setNavigationMode(FRAGMENT_GALLERY);
						break;
					case R.id.menu_navigation_list:
						setNavigationMode(FRAGMENT_FOLDER);
						break;
					case R.id.menu_navigation_cloud:
						setNavigationMode(FRAGMENT_CLOUD);
						break;
					case R.id.menu_navigation_set:
						setNavigationMode(FRAGMENT_SETTING);
						break;
				}
				return true;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_menu_cloud;
	}

	@Override
	protected void onInitView(@Nullable Bundle savedInstanceState) {
        showDefaultFragment(savedInstanceState);
    }

	/**
	 * 对页面进行初始化
	 */
	private void showDefaultFragment(@Nullable Bundle savedInstanceState) {
		// After recreation the fragment manager has already restored the fragments, so the fields
		// are looked up by tag rather than created again; a tab never opened before the save gives
		// null and is created when first selected.
		if (savedInstanceState != null) {
			galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
			folderFragment = (FolderFragment) getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
			cloudFragment = (CloudFragment) getSupportFragmentManager().findFragmentByTag(CloudFragment.class.getName());
			settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
			// The saved position goes through getNavigationMode, so a value outside 0 to 3 becomes
			// the gallery.
			setNavigationMode(getNavigationMode(savedInstanceState.getInt(POSITION)));
			assert bnvMenu != null;
			// Every item is unchecked first so no earlier highlight remains.
			for (int i = 0; i < bnvMenu.getMenu().size(); i++) {
				bnvMenu.getMenu().getItem(i).setChecked(false);
			}
			// The saved mode is used as a menu index, so item 0 pairs with FRAGMENT_GALLERY, item
			// 1 with FRAGMENT_FOLDER and so on; this holds only while the menu lists its items in
			// mode order.
			bnvMenu.setSelectedItemId(bnvMenu.getMenu().getItem(savedInstanceState.getInt(POSITION)).getItemId());
		} else {
			// A fresh start with no saved state opens the gallery.
			setNavigationMode(FRAGMENT_GALLERY);
		}
	}

	/**
	 * 保存界面状态
	 */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode is stored; the fragments themselves are restored by the fragment manager
        // and found again by tag.
        outState.putInt(POSITION, position);
    }

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so changeFragment receives posts only while
		// the activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * activity创建完之后
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs each time the window gains focus, so the popup appears on every return while
		// "isKnown" in the "newUser" preferences is false; nothing in this class sets that flag.
		if (hasFocus){
			SharedPreferences spUser = App.getSharedApplication().getSharedPreferences("newUser", MODE_PRIVATE);
			boolean isKnown = spUser.getBoolean("isKnown", false);
			if (!isKnown) {// 用户第一次启动软件
				newFeaturesPopupWindow.pop(llMain);
			}
		}
	}

	/**
	 *  外部切换界面
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeFragment(@NonNull ChangeFragmentEvent event){
		// Only index 2 switches to the cloud tab; any other index, including the 3 that
		// setNavigationMode posts, is ignored.
		if(event.getIndex() == 2){
			setNavigationMode(FRAGMENT_CLOUD);
			assert bnvMenu != null;
			for (int i = 0; i < bnvMenu.getMenu().size(); i++) {
				bnvMenu.getMenu().getItem(i).setChecked(false);
			}
			assert bnvMenu != null;
			// setNavigationMode has already swapped the fragment, and this call brings the bar
			// highlight in line with it.
			bnvMenu.setSelectedItemId(R.id.menu_navigation_cloud);
		}
	}

	/**
	 * Null fields are skipped because a fragment that was never added has nothing to hide.
	 */
	private void hideFragment(@NonNull android.support.v4.app.FragmentTransaction ft) {
		if (galleryFragment != null) {
			ft.hide(galleryFragment);
		}
		if (folderFragment != null) {
			ft.hide(folderFragment);
		}
		if (cloudFragment != null) {
			ft.hide(cloudFragment);
		}
		if (settingFragment != null) {
			ft.hide(settingFragment);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the storage request code is handled here; any other code goes only to super.
		if (requestCode == AppPermissions.request_permission_storage) {
			if (AndroidUtil.verifyPermissions(grantResults)) {
				SharedPreferences spUp1 = getSharedPreferences("update1", MODE_PRIVATE);
				// The "addtime1" flag in the "update1" preferences decides whether the upgrade
				// runs again: false runs it now that permission is granted, true skips it.
				boolean isDBupdata = spUp1.getBoolean("addtime1",false);
				if (!isDBupdata){
					if (upgradeManager == null){
						upgradeManager = new UpgradeManager(this);
					}
					upgradeManager.update(this);
				}
				// The null checks cover a result that arrives when onEvent has not created the
				// managers.
				if (versionUpdateManager == null){
					versionUpdateManager = new VersionUpdateManager(this);
				}
				versionUpdateManager.checkUpdate();
			} else {
				// A denial only shows a toast, and the update check is not tried again here.
				Toast.makeText(this, "You denied the storage permission!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
