/*
 * View callbacks for the attendance statistics screen: open the register screen, set the default
 * class name and the coloured reminder, and receive the statistics, the head-teacher result and
 * the attendance types.
 */
package com.elbevik.app.oa.module.attentdance.mvp;

import android.text.SpannableString;

import com.elbevik.app.oa.base.BaseView.LoadingView;
import com.elbevik.app.oa.module.attentdance.model.AttendanceStatistics;
import com.elbevik.app.oa.module.attentdance.model.AttendanceType;

import java.util.List;

public interface StatisticsContract {
    interface StatisticsView extends LoadingView<StatisticsPresenter>{
        void goAttendanceRegister();
        void setDefClassName(String defaultClass);
        void onGetAttendListSuccess(AttendanceStatistics statistics);

        void setHeadClassColor(SpannableString hint);

        void onGetHeadTeacherSuccess();

        void onGetTypeSuccess(List<AttendanceType> types);
    }
}
