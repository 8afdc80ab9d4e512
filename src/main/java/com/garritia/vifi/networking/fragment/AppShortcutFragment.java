/*
 * Shows the user's app shortcuts as a draggable grid whose order mirrors a saved list of package
 * names, and each add, delete and drag rewrites that list. On creation a background task builds
 * the AppInfo list: up to four default apps while the first-run tip is pending, otherwise the
 * saved names matched against installed apps. The grid is then built in the result callback, with
 * a tail cell that opens AddAppShortcutActivity. Long-pressing enters edit mode, which shows
 * delete badges and hides the activity's tabs until the finish button is pressed. mViewHolder maps
 * each package name to its cell so badges and deletions can reach it.
 */
package com.garritia.vifi.networking.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.activitys.MainActivity;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;
import com.garritia.vifi.myview.DraggableGridView;
import com.garritia.vifi.myview.PopupWindows;
import com.garritia.vifi.networking.activity.AddAppShortcutActivity;
import com.garritia.vifi.networking.tools.IDisplayHelper;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.apkInfo.AppInfo;
import com.garritia.vifi.tools.apkInfo.PackageInfoHelper;
import com.garritia.vifi.logtools.LogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppShortcutFragment extends LazyLoadFragment {

	private static final String TAG = AppShortcutFragment.class.getSimpleName();

	private Context mContext;

	private DraggableGridView mGridView;
	/**
	 * Keyed by package name, so a second cell for the same package replaces the earlier entry.
	 */
	private HashMap<String, ShortcutHolder> mViewHolder;
	private View mParentView;
	private View mEditFinishedBtn;

	/**
	 * Its height sets the grid row height in initViews.
	 */
	private View mGridViewParent;
	
	/**
	 * Request code for AddAppShortcutActivity, matched in onActivityResult.
	 */
	public static final int REQUEST = 1;
	
	/**
	 * Names compared against each installed app's display name to choose the first-run defaults in
	 * getFirstTimeAppList.
	 */
	private static final String[] APP_NAME = {"QQ", "微信", "微博", "网易新闻", "百度地图",
		"知乎", "优酷"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mContext = getActivity();
		mViewHolder = new HashMap<String, ShortcutHolder>();
		mParentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.app_shortcut_layout, container, false);
		
		mGridViewParent = mParentView.findViewById(R.id.app_shortcut_gridview_parent);
		
		// Starts the async load; the grid itself is set up later in the task's result callback,
		// after this view has been returned.
		initData();

		return mParentView;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// When nested, the request goes through the parent fragment, so the result arrives at the
		// parent's onActivityResult, which must pass it down; ConnectingFragment does so.
		Fragment f = getParentFragment();
		if (f != null) {
			f.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}
	
	private void initData() {
		CommonTask task = new CommonTask(getActivity(), mParentView.findViewById(R.id.app_shortcut_gridview),
				getString(R.string.loading), false, new CommonTask.CommonTaskListener() {
					
					@Override
					public void resultOperate(Context context, Object object) {
						// initViews must run first because it looks up mGridView, which
						// addViewByAppInfo adds cells to.
						initViews();
						// The cast relies on object being the List returned by doingOperate.
						addViewByAppInfo((List<AppInfo>)object);
					}
					
					@Override
					public void resultCancel(Context context) {
						
					}
					
					@Override
					public Object doingOperate() {
						List<AppInfo> appInfos = null;
						
						// While the tip flag is set, the defaults are chosen and saved right away
						// so the saved names agree with the grid order from the start.
						if (ViFiApplication.getApplication().isShowShortcutTip()) {
							appInfos = getFirstTimeAppList();
							List<String> packageNames = getPackageNamesByAppInfo(appInfos);
							SharedPreferencesUtil.savePackageNames(packageNames);
						} else {
							List<String> savedPackageNames = SharedPreferencesUtil.getSavedPackageNames();
							// Keeps the saved order and skips names that have no installed match.
							appInfos = getAppInfoByPackageNames(savedPackageNames);
							// Drop names of apps no longer installed so saved order matches the grid.
							SharedPreferencesUtil.savePackageNames(getPackageNamesByAppInfo(appInfos));
						}
						
						return appInfos;
					}
				});
		
		CommonTask.executeAsyncTask(task);
	}

	private void initViews() {
		mGridView = (DraggableGridView) mParentView
				.findViewById(R.id.app_shortcut_gridview);

		// The row height is a third of the parent's height, so three rows fill it. It is read
		// here, after the async load, because before layout the height is still zero.
		mGridView.setItemHeight(mGridViewParent.getHeight() / 3);
		
		mGridView.setScrollable(false);
		
		// The tail icon depends on whether the first-run tip is still pending.
		if (ViFiApplication.getApplication().isShowShortcutTip()) {
			mGridView.addTailView(createTailView(R.drawable.shortcut_tail_first_icon));
		} else {
			mGridView.addTailView(createTailView(R.drawable.shortcut_add_selector));
		}
		
		// The listener stays registered and fires on every layout pass; showTipWindowIfNecessary
		// clears the tip flag on the first show, so the popup appears once.
		mGridView.getTailView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				showTipWindowIfNecessary();
			}
		});
		
		mEditFinishedBtn = mParentView.findViewById(R.id.edit_finish_btn);
		setListeners();
	}
	
	private void showTipWindowIfNecessary() {
		// The cast requires the host activity to implement IDisplayHelper, and the tip shows only
		// while it reports index 1.
		int currentIndex = ((IDisplayHelper) getActivity()).getDislayFragment();
		if (ViFiApplication.getApplication().isShowShortcutTip() && currentIndex == 1) {
			// The flag is cleared before showing, so later layout passes do not stack further
			// popups.
			ViFiApplication.getApplication().setShowedShortcupTip();
			PopupWindows leftPop = new PopupWindows(getActivity(), true);
			leftPop.setContentView(R.layout.shortcut_tip_layout);
			
			View anchorView = mGridView.getTailView().findViewById(R.id.app_shortcut_image);
			leftPop.showRightPopDownWard(anchorView);
			
			leftPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// After dismissal the tail swaps its first-run icon for the normal add icon.
					setTailViewBackgroud(mGridView.getTailView(), R.drawable.shortcut_add_selector);
				}
			});
		}
	}
	
	private void setListeners() {
		// Drag reorders are mirrored into the saved list so tap positions keep mapping to the
		// right package.
		mGridView.setOnRearrangeListener(new DraggableGridView.OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				exchangePosition(oldIndex, newIndex);
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogTools.writeData(LogTools.getLogToStr("T02", "",
						"A_F_02_001", ""));
				// In edit mode a tap only logs. Otherwise the position is mapped to a package
				// through the saved list, which must stay in grid order.
				if (mGridView.isEditMode()) {
					print("clicked");
				} else {
					List<String> packageNames = SharedPreferencesUtil.getSavedPackageNames();
					// Ignores positions that have no saved name, including when nothing is saved.
					if (packageNames != null && position < packageNames.size()) {
						PackageInfoHelper.startAppByPackageName(AppShortcutFragment.this.getActivity(), packageNames.get(position));
					}
				}
			}
		});
		mGridView.setOnLongClickListener(mOnLongClickListener);
		mGridView.getTailView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls this class's override, which routes the request through the parent
				// fragment.
				startActivityForResult(new Intent(AppShortcutFragment.this.getActivity(), AddAppShortcutActivity.class),
						REQUEST);
			}
		});
		
		mEditFinishedBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving edit mode undoes, one by one, the steps mOnLongClickListener took.
				setBadgeViewVisible(View.GONE);
				mGridView.setEditMode(false);
				mEditFinishedBtn.setVisibility(View.GONE);
				((MainActivity) getActivity()).setTabVisibility(View.VISIBLE);
			}
		});
		
		mEditFinishedBtn.setVisibility(View.GONE);
	}

	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			setBadgeViewVisible(View.VISIBLE);
			mGridView.setEditMode(true);
			mEditFinishedBtn.setVisibility(View.VISIBLE);
			CommonTools.showTestToast(R.string.edit_mode);
			
			((MainActivity) getActivity()).setTabVisibility(View.GONE);
			
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};

	/**
	 * Builds one grid cell and registers it in mViewHolder; the delete badge carries the package
	 * name as its tag so the cell can be found again.
	 */
	private View createItem(AppInfo appInfo) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.app_shortcut_item, mGridView, false);

		ImageView img = (ImageView) view.findViewById(R.id.app_shortcut_image);
		img.setImageDrawable(appInfo.getIcon());
		
		// icons of newer apps are adaptive icons, not bitmaps
		if (img.getDrawable() instanceof BitmapDrawable) {
		((BitmapDrawable) img.getDrawable()).setAntiAlias(true);
		((BitmapDrawable) img.getDrawable()).setDither(true);
		((BitmapDrawable) img.getDrawable()).setFilterBitmap(true);
		}
		TextView text = (TextView) view.findViewById(R.id.app_shortcut_txt);
		text.setText(appInfo.getName());

		View deleteBtn = view.findViewById(R.id.app_badge_image);
		deleteBtn.setTag(appInfo.getPackageName());
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finds the cell through the badge's tag, takes it out of the grid, and then drops
				// the name from the saved list so grid positions and saved names stay aligned.
				View deleteView = mViewHolder.get(v.getTag()).itemView;
				deleteView.clearAnimation();
				mGridView.removeView(deleteView);
				print("deleteBtn clicked");
				CommonTools.showTestToast("已删除");
				removeAppInfo(appInfo.getPackageName());
			}
		});
		
		ShortcutHolder holder = new ShortcutHolder();
		holder.itemView = view;
		holder.textView = text;
		holder.badgeView = deleteBtn;

		mViewHolder.put(appInfo.getPackageName(), holder);

		return view;
	}
	
	/**
	 * 为tailView设置view
	 */
	private View createTailView(int rid) {

		// Reuses the item layout so the tail matches the shortcut cells; the label is INVISIBLE
		// rather than GONE, so it keeps its space and the tail stays the same height as cells with
		// text.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.app_shortcut_item, mGridView, false);

		ImageView img = (ImageView) view.findViewById(R.id.app_shortcut_image);
		img.setImageResource(rid);
		view.findViewById(R.id.app_shortcut_txt).setVisibility(View.INVISIBLE);

		return view;
	}
	
	private void setTailViewBackgroud(View tailView, int rid) {
		ImageView img = (ImageView) tailView.findViewById(R.id.app_shortcut_image);
		img.setImageResource(rid);
	}
	
	/**
	 * 设置删除按键是否可见
	 * @param visibility
	 */
	private void setBadgeViewVisible(int visibility) {
		// Only VISIBLE and GONE change anything; any other value, such as INVISIBLE, leaves the
		// badges as they are.
		switch (visibility) {
		case View.VISIBLE:
			for (ShortcutHolder holder : mViewHolder.values()) {
				holder.badgeView.setVisibility(View.VISIBLE);
			}
			break;
			
		case View.GONE:
			for (ShortcutHolder holder : mViewHolder.values()) {
				holder.badgeView.setVisibility(View.GONE);
			}
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Expects the picked package names as an ArrayList under "add_shortcut". They are appended
		// to the saved list and their cells to the grid, so both grow at the end in the same
		// order.
		if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> packageNames = (ArrayList<String>) data.getSerializableExtra("add_shortcut");
			saveAppInfo(packageNames);
			List<AppInfo> toAddInfo = getAppInfoByPackageNames(packageNames);
			addViewByAppInfo(toAddInfo);
		}
	}
	
	/**
	 * The result follows the order of packageNames, not the cache, and drops names with no
	 * installed match; a null list gives an empty result. For example, saved [a, x, b] with only a
	 * and b installed yields [a, b].
	 */
	private List<AppInfo> getAppInfoByPackageNames(List<String> packageNames) {
		List<AppInfo> toAddInfo = new ArrayList<AppInfo>();
		if (packageNames != null) {
			List<AppInfo> appInfos = PackageInfoHelper.getInstance().getAppInfoCache();
			for (String packageName : packageNames) {
				for (AppInfo appInfo : appInfos) {
					if (packageName.equals(appInfo.getPackageName())) {
						toAddInfo.add(appInfo);
					}
				}
			}
			
			return toAddInfo;
		} else {
			return toAddInfo;
		}
	}
	
	private void addViewByAppInfo(List<AppInfo> toAddInfo) {
		for (AppInfo appInfo : toAddInfo) {
			mGridView.addView(createItem(appInfo));
		}
	}
	
	private void saveAppInfo(List<String> packageNames) {
		List<String> savedPackageNames = SharedPreferencesUtil.getSavedPackageNames();
		// With nothing saved, the incoming list itself becomes the saved list; otherwise it is
		// appended at the end, where addViewByAppInfo also places the new cells.
		if (savedPackageNames == null || savedPackageNames.size() == 0) {
			savedPackageNames = packageNames;
		} else {
			savedPackageNames.addAll(savedPackageNames.size(), packageNames);
		}
		SharedPreferencesUtil.savePackageNames(savedPackageNames);
	}
	
	private void removeAppInfo(String packageName) {
		List<String> savedPackageNames = SharedPreferencesUtil.getSavedPackageNames();
		// List.remove(Object) removes only the first matching name.
		savedPackageNames.remove(packageName);
		SharedPreferencesUtil.savePackageNames(savedPackageNames);
	}
	
	/**
	 * Moves the name at oldIndex to newIndex and shifts the names in between by one. For example,
	 * [a, b, c, d] with old 0 and new 2: b and c shift left to give [b, c, c, d], then temp a
	 * lands at 2, giving [b, c, a, d].
	 */
	private void exchangePosition(int oldIndex, int newIndex) {
		List<String> savedPackageNames = SharedPreferencesUtil.getSavedPackageNames();
		String temp = savedPackageNames.get(oldIndex);
		
		// Moving toward the front copies from the top down, so each entry is copied before it is
		// overwritten.
		if (oldIndex > newIndex) {
			for (int i = oldIndex - 1; i >= newIndex; i--) {
				savedPackageNames.set(i + 1, savedPackageNames.get(i));
			}
		} else if (oldIndex < newIndex) {
			for (int i = oldIndex + 1; i <= newIndex; i++) {
				savedPackageNames.set(i - 1, savedPackageNames.get(i));
			}
		}
		
		savedPackageNames.set(newIndex, temp);
		SharedPreferencesUtil.savePackageNames(savedPackageNames);
	}
	
	/**
	 * 返回首次安装后默认添加的4个应用信息
	 */
	private List<AppInfo> getFirstTimeAppList() {
		// Picks up to four apps. First come those whose display name is in APP_NAME, in cache
		// order, and then any other cached apps fill the remaining slots, also in cache order. For
		// example, with two name matches, the first two other apps in the cache complete the four;
		// fewer than four installed apps give a shorter list.
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		List<AppInfo> allAppInfos = PackageInfoHelper.getInstance().getAppInfoCache();
		for (AppInfo appInfo : allAppInfos) {
			for (String appName : APP_NAME) {
				// The size check keeps the list at four even when more names match.
				if (appName.equals(appInfo.getName()) && appInfos.size() < 4) {
					appInfos.add(appInfo);
				}
			}
		}
		
		if (appInfos.size() < 4) {
			for (AppInfo appInfo : allAppInfos) {
				if (!appInfos.contains(appInfo)) {
					if (appInfos.size() < 4) {
						appInfos.add(appInfo);
					}
				}
			}
		} 
		
		return appInfos;
	}
	
	private List<String> getPackageNamesByAppInfo(List<AppInfo> appInfos) {
		List<String> packageNames = new ArrayList<String>();
		for (AppInfo appInfo : appInfos) {
			packageNames.add(appInfo.getPackageName());
		}
		
		return packageNames;
	}
	private void print(String string) {
		Log.i(TAG, string);
	}

	/**
	 * Views of one shortcut cell, kept so badge toggling and deletion can reach the cell by
	 * package name.
	 */
	private class ShortcutHolder {
		View itemView;
		TextView textView;
		View badgeView;
	}
}
