/*
 * Backs the screen that creates, edits, forwards and deletes out-sign records: it saves drafts,
 * submits, loads a record to prefill the form, deletes a draft and deletes an attachment. Save and
 * submit go through SubmitCallback, which reads every reply as a submit result. The other three
 * calls share RequestCallback, whose request code (83 detail, 85 draft delete, 102 attachment
 * delete) decides how a reply is read. A detail reply sets detail and appends to the public
 * attachments and employees lists. submitType links the two paths: saveOutSign writes it, and
 * detail parsing reads it to decide whether recipients are prefilled.
 */
package com.elbevik.app.oa.module.outsign.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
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

public final class OutSignSubmitPresenter extends BasePresenter<OutSignSubmitContract.SubmitView> {
    private OutSighApi api;

    /**
     * Rebuilt from each detail reply and read only inside the callbacks.
     */
    private OutSignDetail detail;

    /**
     * Compared with "zf" during detail parsing; while still null it counts as not "zf".
     */
    public String submitType;

    /**
     * Attachments from detail replies, appended in server order; public so the screen can read it.
     */
    public List<Attachment> attachments = new ArrayList<>();

    /**
     * Recipients parsed from a detail reply's jsr array and appended one at a time.
     */
    public ArrayList<Employee> employees = new ArrayList<>();

    Context context;

    public OutSignSubmitPresenter(OutSignSubmitContract.SubmitView view, Context context) {
        super(view);
        this.context = context;
        api = new OutSighApi();
    }

    @Override
    public void start() {
        // Lets the view bind its adapter before any detail reply fills the attachment list.
        getView().refreshAdapter();
    }

    /**
     * 保存公出草稿
     */
    public void saveDraft(String userId, String token, String ccId, int sctype, String title, String nr, String starttime, String endtime, String zysx, String address, int isRefresh, List<ImageItem> imageList) {
        // Takes the same fields as saveOutSign minus jsr, fz and sc, and leaves submitType
        // unchanged; SubmitCallback reads the reply as a submit result.
        api.saveOutSignDraft(tag, userId, token, ccId, sctype, title, nr, starttime, endtime, zysx, address, isRefresh,  imageList, new SubmitCallback());
    }

    /**
     * 提交/转发公出
     */
    public void saveOutSign(String userId, String token, String ccId, int sctype, String title, String nr, String starttime, String endtime, String zysx, String address, int isRefresh, String jsr,String fz, String sc, List<ImageItem> imageList) {
        // Kept so detail parsing can skip recipient prefill when the submit type is "zf"; a forward's
        // edit screen sets it before its detail loads.
        submitType = fz;
        // jsr, fz, sc and imageList go to the API together with the form fields.
        api.saveOutSign(tag, userId, token, ccId, sctype, title, nr, starttime, endtime, zysx, address, isRefresh,jsr,fz, sc,imageList, new SubmitCallback());
    }


    /**
     * 公出详情
     */
    public void loadDetail(String userId, String token, String ccId, String type) {
        // Code 83 makes RequestCallback parse the reply as a record for prefilling the form.
        api.getOutSignDetail(tag, userId, token, ccId, type, new RequestCallback(83));
    }


    /**
     * 删除公出草稿
     */
    public void deleteDraft(String userId, String token, String ccId) {
        // Code 85 makes RequestCallback read the reply as a boolean draft-delete result.
        api.deleteOutSignDraft(tag, userId, token, ccId, new RequestCallback(85));
    }



    /**
     * 删除附件
     */
    public void deleteAttachment(String userId, String token, String ccId) {
        // Code 102 makes RequestCallback read the reply as a boolean attachment-delete result.
        api.deleteOutSignAttachment(tag, userId, token, ccId, new RequestCallback(102));
    }

    /**
     * 加载详情/删除 - Callback
     */
    final class RequestCallback extends ErrorCallback {

        /**
         * Fixed at construction, one instance per request; chooses the branch in onSuccess.
         */
        private int requestCode;

        public RequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Matched by showLoading(false) at the start of onSuccess and in onError.
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().showLoading(false);
            try {
                if (result == null) {
                    ToastUtil.show(context, context.getString(R.string.message_submit_failure));
                } else {
                    // Result code 1 is success; any other code shows the server's message and no
                    // view callback runs.
                    if (result.getResultCode() == 1) {
                        if (requestCode == 84) {
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool != null) {
                                getView().onSubmitSuccess();
                            } else {
                                ToastUtil.show(context, "提交失败");
                            }
                        } else if (requestCode == 83) {
                            // The reply value must be a JSON string; a cast or parse failure goes
                            // to the catch, so the view gets neither onDetailSuccess nor
                            // onDetailError.
                            JSONObject object = JSONObject.parseObject((String) result.getValue());
                            detail = new OutSignDetail(object);
                            if (detail != null) {
                                if (!StringUtils.isEmpty(detail.getFjList())) {
                                    JSONArray arr = JSONArray.parseArray(detail.getFjList());
                                    for (Object aj : arr) {
                                        Attachment attachment = new Attachment((JSONObject) aj);
                                        String str = attachment.getFjSrc();
                                        // Called once per attachment, in server order, before that
                                        // attachment is added to attachments.
                                        getView().checkAttachmentType(str);
                                        attachments.add(attachment);
                                    }
                                }
                                // The view gets the detail before recipients are parsed, so any
                                // prefill it does from detail happens first.
                                getView().onDetailSuccess(detail);
                                // Recipients are added only when jsr is present and submitType is
                                // not "zf"; "zf".equals handles a null submitType without
                                // throwing.
                                if (!StringUtils.isEmpty(object.getString("jsr")) && !"zf".equals(submitType)) {
                                    JSONArray arr = JSONArray.parseArray(object.getString("jsr"));
                                    JSONObject obj = null;
                                    // Example: a jsr array of three employees adds them one at a
                                    // time and calls mergeAndDisplayContacts after each, so the
                                    // view sees one, then two, then three entries.
                                    for (int i = 0; i != arr.size(); i++) {
                                        obj = (JSONObject) arr.get(i);
                                        Employee employee = new Employee(obj);
                                        employees.add(employee);
                                        getView().mergeAndDisplayContacts();
                                    }
                                }

                            } else {
                                getView().onDetailError();
                            }
                        } else if (requestCode == 85) {
                            // Boolean.valueOf returns true only for "true" in any letter case, so
                            // any other reply value shows the delete-failed toast.
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool != null && bool) {
                                getView().onDeleteSuccess();
                            } else {
                                ToastUtil.show(context, "删除失败");
                            }
                        }
                        else if (requestCode == 102) {
                            // Same rule as the draft delete: only a "true" reply reaches
                            // onRemoveSuccess.
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool != null && bool) {
                                getView().onRemoveSuccess();
                            } else {
                                ToastUtil.show(context, "删除失败");
                            }
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                // A thrown exception here shows no toast and gives the view no callback; the
                // loading indicator was already hidden above.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            getView().showLoading(false);
            // Every request code, detail load included, gets the submit-failure text on error.
            ToastUtil.show(context, context.getString(R.string.message_submit_failure));
        }
    }

    /**
     * 提交保存/提交草稿 - Callback
     */
    final class SubmitCallback extends ResponseCallback {
        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            // Hidden before parsing, so the indicator clears even when parsing throws.
            getView().showLoading(false);
            // 提交请求
            int requestCode = 84;
            try {
                if (result == null) {
                    ToastUtil.show(context, context.getString(R.string.message_submit_failure));
                } else {
                    if (result.getResultCode() == 1) {
                        if (requestCode == 84) {
                            // Success needs the value text "true" in any letter case; anything
                            // else, a missing value included, shows the submit-failed toast.
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool != null && bool) {
                                getView().onSubmitSuccess();
                            } else {
                                ToastUtil.show(context, "提交失败");
                            }
                        } else if (requestCode == 83) {
                            JSONObject object = JSONObject.parseObject((String) result.getValue());
                            detail = new OutSignDetail(object);
                            if (detail != null) {
                                if (!StringUtils.isEmpty(detail.getFjList())) {
                                    JSONArray arr = JSONArray.parseArray(detail.getFjList());
                                    for (Object aj : arr) {
                                        Attachment attachment = new Attachment((JSONObject) aj);
                                        String str = attachment.getFjSrc();
                                        getView().checkAttachmentType(str);
                                        attachments.add(attachment);
                                    }
                                }
                                getView().onDetailSuccess(detail);
                                if (!StringUtils.isEmpty(object.getString("jsr")) && !"zf".equals(submitType)) {
                                    JSONArray arr = JSONArray.parseArray(object.getString("jsr"));
                                    JSONObject obj = null;
                                    for (int i = 0; i != arr.size(); i++) {
                                        obj = (JSONObject) arr.get(i);
                                        Employee employee = new Employee(obj);
                                        employees.add(employee);
                                        getView().mergeAndDisplayContacts();
                                    }
                                }
                            } else {
                                getView().onDetailError();
                            }
                        } else if (requestCode == 85) {
                            Boolean bool = Boolean.valueOf((String) result.getValue());
                            if (bool != null && bool) {
                                getView().onDeleteSuccess();
                            } else {
                                ToastUtil.show(context, "删除失败");
                            }
                        }
                    } else {
                        ToastUtil.show(context, result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                // Parse failures are only printed, and the user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            getView().showLoading(false);
            // Draft saves and submits both show the generic submit-failure text on error.
            ToastUtil.show(context, context.getString(R.string.message_submit_failure));
        }

        @Override
        public void onProgress(long totalSize, long currentSize) {

        }
    }



}
