/*
 * Loads one out-sign record for the detail screen and deletes it, turning server replies into view
 * callbacks. Both requests share DetailCallback, and the request code given at construction tells
 * them apart: 83 for detail, 85 for delete. A detail reply fills the public detail, attachments
 * and fileUrls fields and the employees list, then hands employees and detail to the view. Every
 * reply first hides the loading indicator. Null results, non-success codes and parse failures end
 * in a toast.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.outsign.manager.OutSighApi;
import com.elbevik.app.oa.module.outsign.model.OutSignDetail;

import java.util.ArrayList;
import java.util.List;

public final class OutSignDetailPresenter extends BasePresenter<OutSignDetailContract.DetailView> {

    /**
     * Used for toast text and string resources inside the callbacks.
     */
    Context context;

    /**
     * The presenter creates its own OutSighApi; view and context stay for the presenter's
     * lifetime.
     */
    public OutSignDetailPresenter(OutSignDetailContract.DetailView view, Context context) {
        super(view);
        this.context = context;
        api = new OutSighApi();
    }

    @Override
    public void start() {
        // Lets the view bind its adapter to the attachment lists, which stay empty until a detail
        // reply fills them.
        getView().refreshAdapter();
    }

    private OutSighApi api;

    /**
     * Recipients parsed from the detail's jsr array; cleared and refilled on every successful
     * detail reply.
     */
    ArrayList<Employee> employees = new ArrayList<>();

    public OutSignDetail detail;

    /**
     * Source paths of image attachments only, a subset of attachments; its size decides whether
     * the file layout shows.
     */
    public List<String> fileUrls = new ArrayList<>();

    /**
     * Every attachment from the detail's attachment list, whether it is an image or not.
     */
    public List<Attachment> attachments = new ArrayList<>();

    /**
     * 获取公出详情信息
     */
    public void loadDetail(String userId, String token, String ccId, String type) {
        // Request code 83 routes the reply to the detail branch of DetailCallback.
        api.getOutSignDetail(tag, userId, token, ccId, type, new DetailCallback(83));
    }

    /**
     * 删除公出
     */
    public void deleteOutSign(String userId, String token, String ccId) {
        // Request code 85 routes the reply to the delete branch of DetailCallback.
        api.deleteOutSign(tag, userId, token, ccId, new DetailCallback(85));
    }

    /**
     * One instance per request; requestCode picks the branch in onSuccess.
     */
    final class DetailCallback extends ErrorCallback {

        private int requestCode;

        public DetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Paired with showLoading(false) at the top of onSuccess and in onError, so the
            // indicator is hidden whatever the outcome.
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().showLoading(false);
            try {
                if (result == null) {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                } else {
                    // Only result code 1 counts as success; any other code shows the server's own
                    // message.
                    if (result.getResultCode() == 1) {
                        if (requestCode == 83) {
                            // The value must be a JSON string; a non-string value or bad JSON
                            // throws and falls to the catch.
                            JSONObject object = JSONObject.parseObject((String) result.getValue());
                            detail = new OutSignDetail(object);
                            if (detail != null) {
                                if (!StringUtils.isEmpty(detail.getFjList())) {
                                    JSONArray arr = JSONArray.parseArray(detail.getFjList());
                                    // Cleared before refilling so that reloading the same record
                                    // does not duplicate entries.
                                    attachments.clear();
                                    fileUrls.clear();
                                    for (Object aj : arr) {
                                        // Each array element must be a JSON object; anything else
                                        // throws ClassCastException into the catch.
                                        Attachment attachment = new Attachment((JSONObject) aj);
                                        String str = attachment.getFjSrc();
                                        if (ImageFileUtil.isImage(str)) {//附件为图片类型
                                            fileUrls.add(str);
                                        }
                                        attachments.add(attachment);
                                    }
                                    getView().refreshAdapter();
                                    // Example: three attachments with one image give fileUrls size
                                    // 1 and show the layout; three non-image files give size 0 and
                                    // hide it, while attachments still holds all three.
                                    getView().showFileLayout(fileUrls.size() > 0 ? true : false);
                                } else {
                                    getView().showFileLayout(false);
                                }

                                // Cleared even when jsr is absent, so a record without recipients
                                // reports an empty list.
                                employees.clear();
                                // fastjson's getString returns null for a missing key, which skips
                                // recipient parsing.
                                if (object.getString("jsr") != null) {
                                    JSONArray arr = JSONArray.parseArray(object.getString("jsr"));
                                    JSONObject obj = null;
                                    for (int i = 0; i != arr.size(); i++) {
                                        obj = (JSONObject) arr.get(i);
                                        Employee employee = new Employee(obj);
                                        employees.add(employee);
                                    }
                                }

                                // Called only after the attachment lists and employees are
                                // rebuilt, so the view reads them in their updated state.
                                getView().onDetailSuccess(employees, detail);
                            } else {
                                getView().onDetailError();
                            }
                        } else if (requestCode == 85) {
                            // Boolean.valueOf gives true only for the text "true" in any letter
                            // case; any other value, null included, gives false, and the view then
                            // gets no callback.
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool) {
                                getView().onDelSuccess();
                            }
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                // Cast and JSON errors end here with a failure toast.
                e.printStackTrace();
                ToastUtil.show(context, context.getString(R.string.init_data_failure));
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Failures the API layer reports for either request code end here with the same
            // generic failure toast.
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.init_data_failure));
        }
    }
}
