/*
 * Hosts three OutSchoolListFragment tabs, one per entry in listTypes, inside a ViewPager driven by
 * a three-button RadioGroup. Checking a radio button moves the pager and records currentFragment;
 * swiping the pager checks the matching button, which runs the same listener, so the two stay in
 * step. The header's right button opens OutSchoolRegisterAct, and onActivityResult uses the
 * request and result codes to pick which tabs reload. The positions in listTypes, listFragments
 * and the left, center and right buttons must line up, since the code indexes them by position.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseOAActivity;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;
import com.elbevik.app.oa.module.outschool.view.fragment.OutSchoolListFragment;

import java.util.ArrayList;

/**
 * 外出申请界面
 * 
 */
public class OutSchoolAct extends BaseOAActivity {

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.rg_leave_tab)
	RadioGroup rgTabs;
	@BindView(R.id.rb_left)
	RadioButton rbLeft;
	@BindView(R.id.rb_center)
	RadioButton rbCenter;
	@BindView(R.id.rb_right)
	RadioButton rbRight;
	@BindView(R.id.ib_head_right)
	ImageButton headRight;
	@BindView(R.id.vp_attendance_container)
	ViewPager vpContainer;

	/**
	 * Assigned in processLogic before the first initViewPager call; the adapter is built from it.
	 */
	private FragmentManager fm;
	private FragmentTransformAdapter mAdapter;
	private ArrayList<Fragment> listFragments = new ArrayList<Fragment>();

	/**
	 * Order fixes each tab: index 0 goes with rbLeft, 1 with rbCenter, 2 with rbRight.
	 */
	private String[] listTypes = { "qx", "my", "cg" };
	/**
	 * Stays null until a radio button is checked; processLogic checks rbLeft so it normally points
	 * at the first tab.
	 */
	private OutSchoolListFragment currentFragment;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_out_school;
	}

	@Override
	protected void initView(Bundle state) {
		super.initView(state);

		headRight.setVisibility(View.VISIBLE);
		rbLeft.setText(getString(R.string.tab_outschool_all));
		rbCenter.setText(getString(R.string.tab_outschool_my));
		rbRight.setText(getString(R.string.tab_outschool_draft));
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
				Intent intent = new Intent(OutSchoolAct.this,
						OutSchoolRegisterAct.class);
				// The result comes back to onActivityResult under request code 67.
				startActivityForResult(intent, 67);
			}
		});

		rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Indexes listFragments by position, so it assumes initViewPager has filled all
				// three entries.
				switch (checkedId) {
				case R.id.rb_left:
					vpContainer.setCurrentItem(0);
					currentFragment = (OutSchoolListFragment) listFragments
							.get(0);
					break;
				case R.id.rb_center:
					vpContainer.setCurrentItem(1);
					currentFragment = (OutSchoolListFragment) listFragments
							.get(1);
					break;
				case R.id.rb_right:
					vpContainer.setCurrentItem(2);
					currentFragment = (OutSchoolListFragment) listFragments
							.get(2);
					break;
				default:
					break;
				}
			}
		});

		vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/*
			 * state为0的时候表示什么都没做，就是停在那里， 当为1的时候表示正在滑动， 当为2的时候表示滑动完毕了
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			/*
			 * positionOffset表示滑动的百分比
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			/*
			 * 切换到那个选项卡的时候
			 */
			@Override
			public void onPageSelected(int position) {
				// Any position past 1 checks rbRight, which is correct only while there are
				// exactly three pages.
				if (position == 0) {
					rbLeft.setChecked(true);
				} else if (position == 1) {
					rbCenter.setChecked(true);
				} else {
					rbRight.setChecked(true);
				}
			}
		});
	}

	@Override
	protected void processLogic() {

		fm = getSupportFragmentManager();

		// The title comes from the launching intent's "name" extra.
		String name = getIntent().getStringExtra("name");
		headTitle.setText(name);

		initViewPager();

		// Checking rbLeft here fires the tab listener, which selects page 0 and sets
		// currentFragment.
		rbLeft.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no current tab the pager is rebuilt and no refresh is attempted.
		if (currentFragment == null) {
			initViewPager();
		} else {
			switch (requestCode) {
			case 67:
				// For request 67, result 71 reloads every tab whose list type is not "cg", and
				// result 70 reloads only the "cg" tab.
				if (resultCode == 71) {
					for (Fragment fragment : listFragments) {
						OutSchoolListFragment f = (OutSchoolListFragment) fragment;
						if (!"cg".equals(f.getListType())) {
							f.refreshOutSchoolList();
						}
					}
				} else if (resultCode == 70) {
					for (Fragment fragment : listFragments) {
						OutSchoolListFragment f = (OutSchoolListFragment) fragment;
						if ("cg".equals(f.getListType())) {
							f.refreshOutSchoolList();
						}
					}
				}
				break;
			case 66:
				// For request 66, result 71 reloads every tab while 70 reloads only the tab on
				// screen.
				if (resultCode == 71) {
					for (Fragment fragment : listFragments) {
						OutSchoolListFragment f = (OutSchoolListFragment) fragment;
						f.refreshOutSchoolList();
					}
				} else if (resultCode == 70) {
					currentFragment.refreshOutSchoolList();
				}
				break;
			default:
				break;
			}
		}

	}

	private void initViewPager() {
		// Clearing first stops a rebuild from stacking new fragments after the old ones.
		listFragments.clear();
		for (String listType : listTypes) {
			OutSchoolListFragment fragment = (OutSchoolListFragment) OutSchoolListFragment.newInstance(listType);
			listFragments.add(fragment);
		}
		mAdapter = new FragmentTransformAdapter(fm, listFragments);
		// A limit of 2 keeps both neighbours of any page alive, so with three pages every tab's
		// fragment stays loaded.
		vpContainer.setOffscreenPageLimit(2);
		vpContainer.setAdapter(mAdapter);
	}
}
