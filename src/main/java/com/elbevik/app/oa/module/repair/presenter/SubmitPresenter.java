/*
 * Backs the repair submission form: it loads the choices the form offers and sends the finished
 * request. loadAuditors fetches auditors through a ChooseCallback with code 100. On success, that
 * callback fills auditors and then requests grades, for the constructor's address, through a
 * second ChooseCallback with code 101. Grades therefore load only after the auditor list succeeds.
 * submitRepair forwards the form fields to RepairApi.submitRepair with a SubmitCallback. Both
 * callbacks switch on their request code and call showLoading, whose second argument is true only
 * for the submit.
 */
package com.elbevik.app.oa.module.repair.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Grade;
import com.elbevik.app.oa.module.repair.manager.RepairApi;
import com.elbevik.app.oa.module.repair.model.RepairAuditor;

import java.util.ArrayList;
import java.util.List;

public final class SubmitPresenter extends BasePresenter<SubmitContract.SubmitView> {

    private RepairApi api;
    /**
     * Used for the grade lookup; it is separate from submitRepair's address parameter, which goes
     * only into the submit request.
     */
    private String address;
    Context context;
    /**
     * Read by the form. Any non-null parsed list replaces auditors, even an empty one, but grades
     * are replaced only by a non-empty list.
     */
    public ArrayList<RepairAuditor> auditors = new ArrayList<>();
    public ArrayList<Grade> grades = new ArrayList<>();

    /**
     * Only redraws the adapter with whatever auditors and grades hold; it requests nothing.
     */
    @Override
    public void start() {
        getView().refreshAdapter();
    }

    public SubmitPresenter(SubmitContract.SubmitView view, Context context, String address) {
        super(view);
        this.context = context;
        this.address = address;
        api = new RepairApi();
    }

    public void submitRepair(String title, String repairType, String repairContent, String availableTime, String address,
                             int repairLevel, String auditor, String gradeId,
                             String remark, List<ImageItem> pictureList, int tsc, String eventImgUrl) {
        api.submitRepair(tag, title, repairType, repairContent, availableTime, address,
                repairLevel, auditor, gradeId, remark, pictureList, tsc, eventImgUrl,
                new SubmitCallback());
    }

    final class SubmitCallback extends ResponseCallback {

        /**
         * Set to 84 and not changed in this callback, so the submit branch of the switch handles
         * its reply.
         */
        private int requestCode = 84;

        @Override
        public void onStart() {
            getView().showLoading(true,true);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            // Hiding before parsing makes the indicator go away even when the reply cannot be
            // read.
            getView().showLoading(false,true);

            try {
                if (result != null) {
                    if (result.getResultCode() == 1) {
                        switch (requestCode) {
                            case 84:
                                // Boolean.valueOf yields true only for a case-insensitive "true";
                                // other text or null shows the failure toast.
                                Boolean isSuccess = Boolean.valueOf((String) result.getValue());
                                if (isSuccess != null && isSuccess) {
                                    ToastUtil.show(context, "提交成功");
                                    getView().onSubmitSuccess();
                                } else {
                                    ToastUtil.show(context, "提交失败");
                                }
                                break;
                            case 100:
                                String data = (String) result.getValue();
                                JSONObject obj =  JSONObject.parseObject(data);
                                JSONArray array = JSONArray.parseArray(obj.getString("list"));
                                ArrayList<RepairAuditor> list = RepairAuditor.parseArray(array);
                                if (list != null) {
                                    auditors.clear();
                                    auditors.addAll(list);
                                }

                                String address = SubmitPresenter.this.address;
                                api.chooseAddress(tag, address, new ChooseCallback(101));
                                break;
                            case 101:
                                JSONArray gradeArray = JSONArray.parseArray((String) result.getValue());
                                List<Grade> list2 = Grade.parseJsonArray(gradeArray);
                                if (list2 != null && list2.size() > 0) {
                                    grades.clear();
                                    grades.addAll(list2);
                                }
                                break;
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }

        /**
         * A failed submit only hides the indicator; unlike ChooseCallback, it shows no toast.
         */
        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false,true);
        }
    }

    /**
     * Starts the auditor-then-grade chain; xxid and lx are passed through unchanged.
     */
    public void loadAuditors(String xxid, String lx) {
        api.chooseAuditor(tag, xxid, lx, new ChooseCallback(100));
    }

    final class ChooseCallback extends ErrorCallback {

        /**
         * Picks the switch branch on success: 100 for the auditor reply and 101 for the grade
         * reply.
         */
        private int requestCode;

        public ChooseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // The false flag lets the view tell list loading apart from a submit.
            getView().showLoading(true,false);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().showLoading(false,false);

            try {
                if (result != null) {
                    if (result.getResultCode() == 1) {
                        switch (requestCode) {
                            case 84:
                                Boolean isSuccess = Boolean.valueOf((String) result.getValue());
                                if (isSuccess != null && isSuccess) {
                                    ToastUtil.show(context, "提交成功");
                                    getView().onSubmitSuccess();
                                } else {
                                    ToastUtil.show(context, "提交失败");
                                }
                                break;
                            case 100:
                                String data = (String) result.getValue();
                                // Any exception before the chooseAddress call is caught below, and
                                // then the grade request is never sent.
                                JSONObject obj =  JSONObject.parseObject(data);
                                JSONArray array = JSONArray.parseArray(obj.getString("list"));
                                ArrayList<RepairAuditor> list = RepairAuditor.parseArray(array);
                                if (list != null) {
                                    auditors.clear();
                                    auditors.addAll(list);
                                }

                                // This local shadows the field with the same value, the
                                // constructor's address; the nested callback continues the chain
                                // with code 101.
                                String address = SubmitPresenter.this.address;
                                api.chooseAddress(tag, address, new ChooseCallback(101));
                                break;
                            case 101:
                                // The grade reply's value is the array itself, unlike the auditor
                                // reply, whose array sits in a "list" field.
                                JSONArray gradeArray = JSONArray.parseArray((String) result.getValue());
                                List<Grade> list2 = Grade.parseJsonArray(gradeArray);
                                // A null or empty grade list keeps the previous grades.
                                if (list2 != null && list2.size() > 0) {
                                    grades.clear();
                                    grades.addAll(list2);
                                }
                                break;
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides the indicator and toasts the generic load-failure string; the chain makes no
         * further request after this.
         */
        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false,false);
            ToastUtil.show(context,context.getString(R.string.init_data_failure));
        }
    }
}
