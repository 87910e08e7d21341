/*
 * Hosts two document lists, the "mygw" and "myzf" list types, as EdocListFragment pages in a
 * ViewPager, with left and right radio buttons kept in step with the pages both ways. processLogic
 * takes the title from the "name" intent extra and calls initButtonsAndViewpager with "gwcy".
 * initButtons registers one tab button per list type, and initViewPager builds one fragment per
 * type, seeded with the tips of the TabData at the same index. A tab change sets currentFragment
 * and hands it the selected tip's type as its filter. filterListData lets a tip picked from the
 * popup mark itself selected and reload the current list.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOANotifyActivity;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.edoc.view.fragment.EdocListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio-button fields, listFragments, tabDatas, buttonInforms and the filter and scroll flags
 * used here are inherited from BaseOANotifyActivity.
 */
public class EdocAct extends BaseOANotifyActivity {

	@BindView(R.id.ib_head_back) ImageButton headBack;
	@BindView(R.id.tv_head_center_title) TextView headTitle;
	@BindView(R.id.layout_count_center) RelativeLayout layoutCenterCount;

	/**
	 * Assigned in processLogic before initButtonsAndViewpager runs, so it is set by the time
	 * initViewPager builds the adapter.
	 */
	private FragmentManager fm;
	/**
	 * Assigned only in the radio group's checked-change listener, and read by onActivityResult,
	 * setCurrentTabData and filterListData.
	 */
	private EdocListFragment currentFragment;
	private ViewPager vpContainer;
	// 功能类型列表：我的公文 我的转发
	private String[] listTypes = {"mygw", "myzf"};

	/**
	 * Stays null until the first initViewPager call, and the early return there checks it so the
	 * pages are built only once.
	 */
	private FragmentTransformAdapter mAdapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_edoc;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		// initRadioButton runs after the pager is found, and the centre button and its count are
		// hidden because only the left and right tabs are used.
		vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);

		initRadioButton();

		rbCenter.setVisibility(View.GONE);
		layoutCenterCount.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		// 返回的点击
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 提醒设置（标题栏右侧按钮）
		findViewById(R.id.ib_head_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mAppContext, EdocSettingsAct.class));
			}
		});
		// 对两个公文栏目按钮的点击事件处理
		rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The flag is cleared while the pager is moved from code, so onPageSelected
				// records canPopShow as false for a tab click. After a swipe it is true.
				isScrolled = false;
				switch (checkedId) {
					case R.id.rb_left:
						vpContainer.setCurrentItem(0);
						// listFragments holds EdocListFragment instances added in listTypes order,
						// so index 0 is "mygw" and index 1 is "myzf".
						currentFragment = (EdocListFragment) listFragments.get(0);
						break;
					case R.id.rb_right:
						vpContainer.setCurrentItem(1);
						currentFragment = (EdocListFragment) listFragments.get(1);
						break;
				}
				isScrolled = true;
				// Runs after currentFragment is updated, so the filter lookup uses the newly shown
				// list type.
				setCurrentTabData();

			}
		});
		// 滑动viewpager时，进行标签按钮的切换
		vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// For a swipe isScrolled is still true, so canPopShow becomes true. For a tab
				// click the listener above has already set it to false.
				canPopShow = isScrolled;
				if (position == 0) {
					// Checking the matching button fires the radio group listener, which sets
					// currentFragment. Its setCurrentItem call targets the page that is already
					// current.
					rbLeft.setChecked(true);
				} else if (position == 1) {
					rbRight.setChecked(true);
				}
				isScrolled = true;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void processLogic() {
		fm = getSupportFragmentManager();

		String name = getIntent().getStringExtra("name");
		headTitle.setText(name);

		initButtonsAndViewpager("gwcy");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 65 with result 70 only refreshes the "gwcy" unread count. Any other result
			// refreshes the current list's state and the count, but only while the "mygw" list is
			// shown.
			case 65:
				if (resultCode == 70) {
					// 通知刷新未读数字
					notifyRefreshRedCnt("gwcy");
				} else {
					// 我的公文主动更新，通知刷新数量
					if ("mygw".equals(currentFragment.getListType())) {
						currentFragment.changeState();
						notifyRefreshRedCnt("gwcy");
					}

				}
				break;
		}
	}

	@Override
	protected void onObtainTabMenus() {
		// Passes the two tab button entries built in initButtons to the popup.
		initPopupData(buttonInforms);

	}

	// 更新公文列表的内容，重新载入标签对应界面
	@Override
	protected void initViewPager() {
		// The pager keeps showing the fragments it was given first (nothing notifies it), so later
		// count refreshes keep them rather than build new, unshown ones that clicks would then reach.
		if (mAdapter != null) {
			return;
		}
		listFragments.clear();
		int num = 0;
		for (String listType : listTypes) {
			List<Tip> tips = new ArrayList<Tip>();
			// Tips are only read when there is a TabData for every button, so with 2 buttons
			// indices 0 and 1 are valid. With fewer entries each fragment starts with an empty tip
			// list.
			if (tabDatas.size() >= buttonInforms.size()) {
				TabData tabData = tabDatas.get(num);
				if (!StringUtils.isEmpty(tabData.getTips())) {
					tips.addAll(tabData.getTips());
				}
			}
			// 创建不同参数的EdocListFragment，不同的界面传入的内容不同，然后添加到标签集合中
			EdocListFragment fragment = (EdocListFragment) EdocListFragment.newInstance(listType, tips);
			listFragments.add(fragment);

			num++;
		}

		// 初始化标签对应界面集合信息,并将标签对应界面集合设置给vpContainer
		if (mAdapter == null) {
			mAdapter = new FragmentTransformAdapter(fm, listFragments);
			vpContainer.setAdapter(mAdapter);
			// Checking the button that matches the current page fires the radio group listener,
			// which sets currentFragment and its filter.
			if (vpContainer.getCurrentItem() == 0) {
				rbLeft.setChecked(true);
			} else if (vpContainer.getCurrentItem() == 1) {
				rbRight.setChecked(true);
			}
		}
	}

	@Override
	protected void initButtons() {
		// Tab names are set to the list types because setCurrentTabData matches TabData.getTab()
		// against the fragment's list type. The add order must match listTypes.
		TabButtonInform tabButtonInform1 = new TabButtonInform();
		TabButtonInform tabButtonInform2 = new TabButtonInform();

		tabButtonInform1.setTabName(listTypes[0]);
		tabButtonInform2.setTabName(listTypes[1]);

		tabButtonInform1.setButtonText(getString(R.string.tab_edoc_my_doc));
		tabButtonInform2.setButtonText(getString(R.string.tab_edoc_my_forward));

		// 将按钮信息添加到按钮集合中
		buttonInforms.add(tabButtonInform1);
		buttonInforms.add(tabButtonInform2);
	}

	// 修改当前标签选项
	private void setCurrentTabData() {

		// Both are reset first, so when no matching TabData has tips the fragment receives a null
		// filter.
		currentTabData = null;
		filtrationType = null;

		for (TabData tabData : tabDatas) {
			if (!StringUtils.isEmpty(currentFragment.getListType())) {
				if (currentFragment.getListType().equals(tabData.getTab())) {
					// A matching entry with no tips is skipped, which leaves currentTabData null
					// and makes filterListData fall back to currentTabPosition.
					if (tabData.getTips().size() == 0) {
						continue;
					}
					currentTabData = tabData;
					currentTabPosition = tabDatas.indexOf(currentTabData);
					// If several tips are marked selected, the type of the last one wins.
					for (Tip tip : currentTabData.getTips()) {
						if (tip.isSelected()) {
							filtrationType = tip.getTipType();
						}
					}
				}
			}
		}

		currentFragment.setFiltrationType(filtrationType);
	}

	/**
	 * 过滤按钮选择列表中的标签选项
	 */
	@Override
	public void filterListData(int position) {
		// With no tab data chosen, the entry at the last recorded currentTabPosition is used.
		if (currentTabData == null) {
			currentTabData = tabDatas.get(currentTabPosition);
		}
		for (Tip tip : currentTabData.getTips()) {
			// position is compared with each tip's list index, so exactly the tip at that index
			// ends up selected and all others are cleared.
			if (currentTabData.getTips().indexOf(tip) == position) {
				filtrationType = tip.getTipType();
				tip.setSelected(true);
			} else {
				tip.setSelected(false);
			}
		}
		currentFragment.setFiltrationType(filtrationType);
		// The filter is set before the refresh so the reload uses it.
		currentFragment.refreshEdocList();
	}
}
