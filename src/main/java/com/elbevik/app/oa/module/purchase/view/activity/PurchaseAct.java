/*
 * Shows a two-page purchase list: a ViewPager with one PurchaseListFragment per list type ("mysq"
 * for applications, "mysh" for audits) and a radio group that moves with the pager. The audit
 * page, the tabs and the red-dot layout appear only when Menu.hasOwnPriviledge("wpcg", "cgsh",
 * "audit") is true. Without that permission, the title turns into a popup filter for the single
 * list. When a tab is checked, currentFragment is set and the selected tip's type is passed to
 * that fragment as its filtration type; filterListData picks a tip and reloads the list. Results
 * from the apply screen (request 67), or result 72 on request 65, reload the list and the red
 * count for "wpcg".
 */
package com.elbevik.app.oa.module.purchase.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOANotifyActivity;
import com.elbevik.app.oa.module.common.model.Menu;
import com.elbevik.app.oa.module.common.model.TabButtonInform;
import com.elbevik.app.oa.module.common.model.TabData;
import com.elbevik.app.oa.module.common.model.Tip;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.purchase.view.fragment.PurchaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAct extends BaseOANotifyActivity {

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.ib_head_right)
	ImageButton headRight;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.layout_red_dot)
	LinearLayout layoutRedDot;
	@BindView(R.id.layout_count_center)
	RelativeLayout layoutCenterCount;

	/**
	 * Index 0 is the apply list and index 1 the audit list; each value is both the fragment's list
	 * type and its button's tab name.
	 */
	private String[] listTypes = { "mysq", "mysh" };
	private boolean handlePriviledge;// 是否有采购审核权限

	private ViewPager vpContainer;

	private FragmentManager fm;
	/**
	 * Set only by the tab listener; filterListData, setCurrentTabData and onActivityResult all act
	 * on it.
	 */
	private PurchaseListFragment currentFragment;
	private FragmentTransformAdapter mAdapter;
	@Override
	protected int getLayoutResId() {
		return R.layout.act_purchase;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		vpContainer = (ViewPager) findViewById(R.id.vp_attendance_container);

		initRadioButton();
		headRight.setVisibility(View.VISIBLE);
		rbCenter.setVisibility(View.GONE);
		layoutCenterCount.setVisibility(View.GONE);
		fm = getSupportFragmentManager();

		String name = getIntent().getStringExtra("name");
		headTitle.setText(name);

		handlePriviledge = Menu.hasOwnPriviledge("wpcg", "cgsh", "audit");
		if (!handlePriviledge) {
			rgTabs.setVisibility(View.GONE);
			layoutRedDot.setVisibility(View.GONE);
		}

		initRadioButton();
		initButtonsAndViewpager("wpcg");
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PurchaseAct.this, PurchaseApplyAct.class);
				intent.putExtra("type", "mysq");
				// Request 67 is matched in onActivityResult, where RESULT_OK reloads the current
				// list and the red count.
				startActivityForResult(intent, 67);
			}
		});
		rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// While a tab click moves the pager, isScrolled is false, so a page change made by
				// that click copies false into canPopShow; a swipe leaves it true.
				isScrolled = false;
				switch (checkedId) {
				case R.id.rb_left:
					vpContainer.setCurrentItem(0);
					currentFragment = (PurchaseListFragment) listFragments.get(0);
					break;
				case R.id.rb_right:
					vpContainer.setCurrentItem(1);
					currentFragment = (PurchaseListFragment) listFragments.get(1);
					break;
				default:
					break;
				}
				isScrolled = true;
				// Runs after currentFragment is reassigned so the new tab's selected tip becomes
				// its filter.
				setCurrentTabData();
			}
		});

		vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				canPopShow = isScrolled;
				if (position == 0) {
					// Checking the matching button after a swipe fires the tab listener, which
					// then updates currentFragment and its filter.
					rbLeft.setChecked(true);
				} else if (position == 1) {
					rbRight.setChecked(true);
				}
				isScrolled = true;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onObtainTabMenus() {
		// With audit rights the popup is built from both buttons; without them the title itself
		// opens the filter.
		if (handlePriviledge) {
			initPopupData(buttonInforms);
		} else {
			initTitleData();
		}
	}

	private void initTitleData() {
		for (TabData tabData : tabDatas) {
			if ("mysq".equals(tabData.getTab())) {
				// Only the "mysq" tab data is used, labelled with the apply button's text; the
				// arrow shows ▼ while the popup is closed and ▲ while it is open.
				final TabButtonInform currentButtonInform = buttonInforms.get(0);
				headTitle.setText(currentButtonInform.getButtonText() + " ▼");
				headTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						headTitle.setText(currentButtonInform.getButtonText() + " ▲");
						showPop(headTitle, tabData.getTips(), new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								filterListData(position);
							}
						}, new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								headTitle.setText(currentButtonInform.getButtonText() + " ▼");
							}
						});
					}
				});

			}
		}
	}

	@Override
	protected void initViewPager() {
		if (mAdapter != null) return; // the pager keeps its first fragments
		listFragments.clear();
		// index follows listTypes positions, including a skipped one, so tabDatas.get(index) stays
		// aligned. Without permission: index 0 builds "mysq", index 1 is skipped, and one fragment
		// remains.
		int index = 0;
		for (String tab : listTypes) {
			if (index == 1 && !handlePriviledge) {// 没有管理权限
				index++;
				continue;
			}
			PurchaseListFragment purchaseListFragment = null;
			List<Tip> tips = new ArrayList<>();
			// Tips are read by index only when tabDatas has at least as many entries as
			// buttonInforms; otherwise the fragment starts with an empty tip list.
			if (tabDatas.size() >= buttonInforms.size()) {
				TabData tabData = tabDatas.get(index);
				if (!StringUtils.isEmpty(tabData.getTips())) {
					tips.addAll(tabData.getTips());
				}
			}
			purchaseListFragment = (PurchaseListFragment) PurchaseListFragment.newInstance(tab, tips);
			listFragments.add(purchaseListFragment);
			index++;
		}
		// 初始化Adapter
		if (mAdapter == null) {
			mAdapter = new FragmentTransformAdapter(fm, listFragments);
			vpContainer.setAdapter(mAdapter);

			// Checks the button for the pager's current page; once the tab listener is registered,
			// this also sets currentFragment for the first time.
			int currentItem = vpContainer.getCurrentItem();
			if (currentItem == 0) {
				rbLeft.setChecked(true);
			} else if (currentItem == 1) {
				rbRight.setChecked(true);
			}
		}
	}

	// 构建tab数据
	@Override
	protected void initButtons() {
		// Built in listTypes order, so buttonInforms index 0 is apply and index 1 is audit,
		// matching the fragment order.
		TabButtonInform buttonMsg = new TabButtonInform();
		TabButtonInform buttonBulletinReceived = new TabButtonInform();

		buttonMsg.setTabName(listTypes[0]);
		buttonBulletinReceived.setTabName(listTypes[1]);


		buttonMsg.setButtonText(getString(R.string.tab_purchase_apply));
		buttonBulletinReceived.setButtonText(getString(R.string.tab_purchase_audit));

		buttonInforms.add(buttonMsg);
		buttonInforms.add(buttonBulletinReceived);
	}

	private void setCurrentTabData() {
		// Reset first, so a tab with no matching tips ends with a null filter instead of the
		// previous tab's.
		currentTabData = null;
		filtrationType = null;
		for (TabData tabData : tabDatas) {
			// A tab matches when its tab name equals the fragment's list type and it has at least
			// one tip; if several tips are selected, the last one wins.
			if (!StringUtils.isEmpty(currentFragment.getListType()) && currentFragment.getListType().equals(tabData.getTab()) && tabData.getTips().size() != 0) {
				currentTabData = tabData;
				currentTabPosition = tabDatas.indexOf(tabData);
				for (Tip tip : currentTabData.getTips()) {
					if (tip.isSelected()) {
						filtrationType = tip.getTipType();
					}
				}
			}
		}
		currentFragment.setFiltrationType(filtrationType);
	}

	@Override
	public void filterListData(int position) {
		// Falls back to the last remembered position when no tab data was matched.
		if (currentTabData == null) {
			currentTabData = tabDatas.get(currentTabPosition);
		}

		// i counts alongside position, so only the tip at position is selected and the rest are
		// cleared. With 4 tips and position 2, the third tip is selected. An out-of-range position
		// clears every tip and keeps the earlier filtrationType.
		int i = 0;
		for (Tip tip : currentTabData.getTips()) {
			if (i == position) {
				filtrationType = tip.getTipType();
				tip.setSelected(true);
			} else {
				tip.setSelected(false);
			}
			i++;
		}
		currentFragment.setFiltrationType(filtrationType);
		currentFragment.refreshPurchaseList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before any tab is active there is no fragment to reload, so setup is rerun and the
		// result is dropped.
		if (currentFragment == null) {
			initButtonsAndViewpager("wpcg");
			return;
		}
		switch (requestCode) {
		case 67:
			if (resultCode == Activity.RESULT_OK) {
				if (currentFragment != null)
					currentFragment.refreshPurchaseList();
				notifyRefreshRedCnt("wpcg");
			}
			break;
		case 65:
			// The "type" extra must equal the current list type, so a result meant for the other
			// tab leaves this list as it is.
			if (resultCode == 72) {
				String tipType = data.getStringExtra("type");
                if (currentFragment.getListType().equals(tipType)) {
					currentFragment.refreshPurchaseList();
					notifyRefreshRedCnt("wpcg");
				}
			}
			break;
		default:
			break;
		}
	}
}
