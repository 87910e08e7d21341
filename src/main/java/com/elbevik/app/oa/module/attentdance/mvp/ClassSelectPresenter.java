/*
 * Supplies the grade-grouped class list for a class picker. loadGrades reuses the grade list
 * passed to the constructor when it is non-empty. Otherwise it fetches the grades for the school,
 * term and org from the server. Either way it records where the checked class sits in
 * expandedGroup and expandedChild and asks the view to expand that grade. start does nothing, so
 * the view must call loadGrades itself.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.app.oa.AppUtils;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Class;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.attentdance.manager.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public final class ClassSelectPresenter extends BasePresenter<ClassSelectContract.ClassSelectView>{
    private Context context;
    /**
     * The list the view shows. It is filled only by loadGrades or GradeListCallback.
     */
    public List<Grade> grades;
    private List<Grade> gradeList;
    String schoolId,termId,orgId;
    private AttendanceApi api;
    /**
     * Indexes of the checked class within grades and within its grade. Both stay 0 when no class
     * is checked.
     */
    public int expandedGroup,expandedChild;
    Class selectedClass;
    public ClassSelectPresenter(ClassSelectContract.ClassSelectView baseView, Context context,String schoolId,String termId,String orgId,Class selectedClass,List<Grade> grades) {
        super(baseView);
        this.context = context;
        this.schoolId = schoolId;
        this.termId = termId;
        this.orgId = orgId;
        this.selectedClass = selectedClass;
        this.gradeList = grades;
        api = new AttendanceApi();
        this.grades = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    /**
     * 加载年级列表
     */
    public void loadGrades(){
        // grades is not cleared on this path, so it expects grades to start empty. When several
        // classes are checked, the last one in iteration order sets the expanded indexes.
        if(gradeList != null && gradeList.size() != 0){
            grades.addAll(gradeList);
            getView().refreshAdapter();
            for (Grade grade : gradeList){
                List<Class> cls = grade.getGrades();
                for (Class cl: cls) {
                    if(cl.isChecked()){
                        this.expandedChild = cls.indexOf(cl);
                        this.expandedGroup = gradeList.indexOf(grade);
                    }
                }
            }
            // Expands the grade holding the checked class. With none checked, this is the earlier
            // value of expandedGroup, 0 at first.
            getView().expandList(expandedGroup);
        }else {
            api.getAttendSelClass(tag, AppUtils.getApiRoot(context),schoolId,termId,orgId,new GradeListCallback());
        }

    }

    final class GradeListCallback extends ErrorCallback {

        /**
         * Both onStart and onError do nothing, so a failed fetch shows no message and leaves the
         * list as it was.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onError(String code, String message) {

        }

        @Override
        public void onSuccess(Object obj) {
            ResponseResult data = (ResponseResult) obj;
            String response = null;
            try {
                response = (String) data.getValue();
            }catch (Exception e){
                e.printStackTrace();
            }
            List<Grade> grades;
            // An empty reply changes nothing and does not refresh the view.
            if(!com.elbevik.android.common.util.StringUtils.isEmpty(response)){
                grades = null;
                try {
                    JSONArray arr = JSONArray.parseArray(response);
                    grades = Grade.parseJsonArray(arr);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If parsing fails, the earlier grades stay. The selection is still matched
                // against them and the view is still refreshed.
                if(grades != null){
                    ClassSelectPresenter.this.grades.clear();
                    ClassSelectPresenter.this.grades.addAll(grades);
                }
                // The selected class is matched by getBjdm. Each match sets the check, records
                // both indexes and expands that grade. Checks already present in parsed data are
                // not cleared.
                if(selectedClass != null){
                    for (Grade gr : ClassSelectPresenter.this.grades){
                        List<Class> cls = gr.getGrades();
                        for (Class cl: cls) {
                            if(selectedClass.getBjdm().equals(cl.getBjdm())){
                                cl.setChecked(true);
                                ClassSelectPresenter.this.expandedGroup = ClassSelectPresenter.this.grades.indexOf(gr);
                                ClassSelectPresenter.this.expandedChild = cls.indexOf(cl);
                                getView().expandList(expandedGroup);
                            }
                        }
                    }
                }else {
                    // With no selected class, the first grade is expanded and the recorded indexes
                    // keep their values.
                    getView().expandList(0);
                }
                getView().refreshAdapter();
            }
        }
    }
}
