/*
 * Shows a list of school servers, lets the user pick one, and on save stores the pick and returns
 * it to the caller. The list comes from the "schools" intent extra in processLogic, or from the
 * presenter after the switch is turned on, whose callback getSchoolServerSuccess replaces the list
 * and calls fillData. The chosen school is kept in currentSchool, is taken out of schools, and is
 * shown in its own checked row. Clicking another row swaps the two, and turning the switch off
 * puts the chosen school back into the list. refreshAdapter must build mAdapter before initEvent
 * attaches the item listener.
 */
package com.elbevik.app.oa.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.widget.EmptyLayout;
import com.elbevik.app.oa.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.oa.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.account.model.School;
import com.elbevik.app.oa.module.account.model.SchoolServers;
import com.elbevik.app.oa.module.account.presenter.AccountContract;
import com.elbevik.app.oa.module.account.presenter.SchoolServerPresenter;
import com.elbevik.app.oa.module.account.view.adapter.ServersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerSettingsAct extends BaseAppMVPActivity<SchoolServerPresenter> implements AccountContract.SchoolServerView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headFinish;
    @BindView(R.id.slip_server_switch)
    SwitchButton slipSwitch;
    @BindView(R.id.pb_search)
    ProgressBar pbSearch;
    @BindView(R.id.lv_server)
    RecyclerView lvServers;
    @BindView(R.id.lyaout_checked_school)
    LinearLayout layoutChecked;
    @BindView(R.id.rb_server_school)
    RadioButton rbChecked;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Code read by getMrxx from the server response, used by fillData as the fallback selection
     * when the stored code matches no school.
     */
    private String checkedSchool;
    /**
     * Code read from AccountLogic in processLogic; a non-empty value means a server was saved
     * earlier.
     */
    private String oldSchoolCode;
    /**
     * The current selection, never kept inside schools at the same time, so it appears only in the
     * checked row.
     */
    private School currentSchool;
    private List<School> schools = new ArrayList<>();
    private ServersAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return ((R.layout.act_server_settings));
    }

    @Override
    public SchoolServerPresenter injectDependencies() {
        return new SchoolServerPresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("设置服务器");
        headFinish.setVisibility(View.VISIBLE);
        headFinish.setText("保存");
        // Besides showing the empty state, this first call creates mAdapter, which initEvent needs
        // to be non-null when it calls setOnItemListener.
        refreshAdapter();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes ahead when there is a new selection or a code was stored earlier;
                // only when both are missing does the user get a toast and stay on the screen.
                if(null == currentSchool && StringUtils.isEmpty(oldSchoolCode)){
                    showToast("请选择服务器");
                } else {
                    // The choice is stored first and then handed back as the "school" extra with
                    // RESULT_OK, so the caller can read it in its result callback.
                    AccountLogic.storeSchoolServer(mAppContext, currentSchool);
                    Intent intent = new Intent();
                    intent.putExtra("school", currentSchool);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        slipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on asks the presenter for the list; the spinner stays visible
                // until fillData hides it when the result arrives.
                if(isChecked){
                    getPresenter().loadSchoolServers();
                    pbSearch.setVisibility(View.VISIBLE);
                } else {
                    // Return the selected school to the list before clearing the selection
                    if(null != currentSchool){
                        schools.add(currentSchool);
                        currentSchool = null;
                        refreshAdapter();
                    }
                    layoutChecked.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setOnItemListener(new ServersAdapter.OnItemListener() {
            @Override
            public void onItemClick(School school, int position) {
                // Clears every checked flag so that no row in the list shows a checked radio
                // button; the selection is shown only by rbChecked.
                for(School s: schools){
                    s.setChecked(false);
                }
                // Swap the previously selected school back into the list and take the clicked one out
                if(null != currentSchool) {
                    schools.add(currentSchool);
                }
                // The old selection is appended at the end, so indexes before it do not move and
                // position still points at the clicked school. Example: with [A,B,C] and current
                // X, clicking B at 1 gives [A,B,C,X] and then [A,C,X], and B becomes current.
                schools.remove(position);
                currentSchool = school;
                refreshAdapter();
                layoutChecked.setVisibility(View.VISIBLE);
                rbChecked.setText(school.getXxmc());
                rbChecked.setChecked(true);
            }
        });
    }

    @Override
    protected void processLogic() {
        oldSchoolCode = AccountLogic.getSchoolCode(mAppContext);
        if(!StringUtils.isEmpty(oldSchoolCode)){
            slipSwitch.setChecked(true);
        } else {
            slipSwitch.setChecked(false);
            layoutChecked.setVisibility(View.GONE);
            lvServers.setVisibility(View.GONE);
        }
        pbSearch.setVisibility(View.GONE);
        // A non-empty list from the caller replaces schools, and fillData then preselects from it;
        // a null or empty extra leaves the list as it is.
        ArrayList<School> list = (ArrayList<School>) getIntent().getSerializableExtra("schools");
        if(null != list && list.size() > 0){
            schools.clear();
            schools.addAll(list);
            fillData();
        }
    }

    @Override
    public void refreshAdapter(){
        // The first call wires up the adapter, divider and layout manager once; every later call
        // only notifies, because it is the schools list that changes.
        if(null == mAdapter){
            mAdapter = new ServersAdapter(this, schools);
            lvServers.setAdapter(mAdapter);
            lvServers.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvServers.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showOrHideEmptyLayout();
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    private void fillData(){
        lvServers.setVisibility(View.VISIBLE);
        pbSearch.setVisibility(View.GONE);
        // Selection is chosen in this order: a school matching the stored code, then one matching
        // the server default checkedSchool, and otherwise none, which hides the checked row.
        School tempRemove = School.getSchoolByCode(oldSchoolCode, schools);
        if(null != tempRemove){
            currentSchool = tempRemove;
            schools.remove(currentSchool);
            layoutChecked.setVisibility(View.VISIBLE);
            rbChecked.setVisibility(View.VISIBLE);
            rbChecked.setText(tempRemove.getXxmc());
            rbChecked.setChecked(true);
            layoutChecked.setVisibility(View.VISIBLE);
            lvServers.setVisibility(View.VISIBLE);
        } else if(!StringUtils.isEmpty(checkedSchool)){
            // If several schools have the matching code, the last one wins; only that one is taken
            // out of the list after the loop.
            for(School s:schools){
                if(s.getXxdm().equals(checkedSchool)){
                    currentSchool = s;
                    layoutChecked.setVisibility(View.VISIBLE);
                    rbChecked.setVisibility(View.VISIBLE);
                    rbChecked.setText(s.getXxmc());
                    rbChecked.setChecked(true);
                    layoutChecked.setVisibility(View.VISIBLE);
                    lvServers.setVisibility(View.VISIBLE);
                }
            }
            schools.remove(currentSchool);
        } else {
            layoutChecked.setVisibility(View.GONE);
        }
        refreshAdapter();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void getSchoolServerSuccess(SchoolServers servers) {
        // If reading the response fails, the error is only logged and fillData still runs, so the
        // spinner is hidden and the list, already cleared, shows the empty layout.
        try{
            checkedSchool = servers.getMrxx();
            schools.clear();
            schools.addAll(servers.getList());
        } catch(Exception e){
            e.printStackTrace();
        }
        fillData();
    }

    @Override
    public void showOrHideEmptyLayout() {
        // The item count excludes the selected school, so a list whose only school is selected
        // still shows the empty layout.
        if(mAdapter.getItemCount() > 0){
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }
}
