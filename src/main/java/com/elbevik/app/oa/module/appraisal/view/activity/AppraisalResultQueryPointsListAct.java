/*
 * Shows deduction lists split into two pages, each a PointsListFragment created for one list type,
 * inside a ViewPager driven by a tab bar. A tab change moves the pager and a page swipe checks the
 * matching tab, so the two stay in step. The middle tab is hidden, which leaves the left tab for
 * confirmed entries and the right tab for unconfirmed ones.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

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
import com.elbevik.app.oa.module.appraisal.view.fragment.PointsListFragment;
import com.elbevik.app.oa.module.common.view.adapter.FragmentTransformAdapter;

import java.util.ArrayList;

public class AppraisalResultQueryPointsListAct extends BaseOAActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rg_leave_tab)
    RadioGroup rgTabs;
    @BindView(R.id.vp_attendance_container)
    ViewPager vpContainer;

    private FragmentManager fm;
    private FragmentTransformAdapter mAdapter;
    /**
     * Refilled from listTypes by initViewPager; index i here is page i in the pager.
     */
    private ArrayList<Fragment> listFragments = new ArrayList<>();
    /**
     * Order matters: "yqr" becomes page 0 under the left tab and "wqr" becomes page 1 under the
     * right tab. Adding a type needs a matching tab and switch case.
     */
    private String[] listTypes = new String[] {"yqr", "wqr"};

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_result_query_points_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("扣分明细");
        rbLeft.setText(getString(R.string.tab_appraisal_confirmed));
        rbRight.setText(getString(R.string.tab_appraisal_unconfirmed));
        rbCenter.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, such as the hidden center button, leaves the pager where
                // it is.
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(1);
                        break;
                }
            }
        });

        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a tab here re-enters the checked-change listener, which asks for the
                // page already shown, so the round trip stops there.
                if (position == 0) {
                    rbLeft.setChecked(true);
                } else if (position == 1) {
                    rbRight.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter is in place before rbLeft is checked, so a tab listener that reacts to that
        // check moves a pager that already has both pages.
        fm = getSupportFragmentManager();
        initViewPager();
        rbLeft.setChecked(true);
    }

    private void initViewPager() {
        // Clearing first keeps a repeated call from leaving stale fragments ahead of the new ones.
        listFragments.clear();
        for (String listType : listTypes) {
            PointsListFragment listFragment = (PointsListFragment) PointsListFragment.newInstance(listType);
            listFragments.add(listFragment);
        }
        mAdapter = new FragmentTransformAdapter(fm, listFragments);
        vpContainer.setAdapter(mAdapter);
    }
}
