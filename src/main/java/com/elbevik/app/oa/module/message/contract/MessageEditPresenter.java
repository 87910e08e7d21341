/*
 * Backs the message edit screen. submitEdit and saveEdit send the message with its attachments
 * through MessageApi and are answered by a SubmitCallback, while loadDetail, deleteEdit and
 * deleteAttachment are answered by a ResultCallback tagged 83, 85 or 102. A loaded detail refills
 * the shared message, attachments and employees fields, which the view reads after upDateUI and
 * mergeAndDisplayContacts. saveEdit stores its controlFileState in submitType, and while that is
 * "zf" a later detail load keeps the current recipients instead of taking the server's. Both
 * callbacks call showLoading at start and at end with a code naming the request.
 */
package com.elbevik.app.oa.module.message.contract;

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
import com.elbevik.app.oa.module.message.manager.MessageApi;
import com.elbevik.app.oa.module.message.model.Message;

import java.util.ArrayList;
import java.util.List;

public final class MessageEditPresenter extends BasePresenter<MessageEditContract.View2> {

    private MessageApi api;
    private Message message;
    /**
     * Set only by saveEdit; read when a detail arrives, where "zf" skips the recipient list.
     */
    public String submitType;

    /**
     * Replaced by a new list on each detail load that has recipients and is not blocked by
     * submitType.
     */
    public ArrayList<Employee> employees = new ArrayList<>();
    /**
     * Attachments of the loaded message; ResultCallback clears and refills it on each detail load.
     */
    public List<Attachment> attachments = new ArrayList<>();
    Context context;

    public MessageEditPresenter(MessageEditContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.api = new MessageApi();
    }

    @Override
    public void start() {
        getView().refreshAdapter();
    }

    /**
     * Leaves submitType unchanged, unlike saveEdit.
     */
    public void submitEdit(String schoolCode, String zgh, String userId, String title, String content,
                           String receiverIds, String ccIds, String sendTime, String mbIds, int isMoreReceiver, List<ImageItem> imageItems) {
        api.getEditSubmit(tag, context, schoolCode, zgh, userId, title, content, receiverIds, ccIds, sendTime, mbIds, isMoreReceiver, imageItems, new SubmitCallback());
    }

    public void saveEdit(String schoolCode, String zgh, String userId, String title, String content, String receiverIds,
                         String ccIds, String sendTime, String mbIds, int isMoreReceiver, String controlFileState, List<ImageItem>
                                 newAttachments, List<Attachment> oldAttachments) {
        // Stored before the request goes out, so it applies to every detail load answered after
        // this call.
        this.submitType = controlFileState;
        api.getEditSave(tag, context, schoolCode, zgh, userId, title, content, receiverIds, ccIds, sendTime, mbIds, isMoreReceiver, controlFileState, newAttachments, oldAttachments, new SubmitCallback());
    }

    public void loadDetail(String schoolCode, String zgh, String userId, String msgId, String box) {
        // 83 marks a detail load.
        api.getMessageDetail(tag, schoolCode, zgh, userId, msgId, box, new ResultCallback(83));
    }

    public void deleteEdit(String schoolCode, String zgh, String userId, String mbId) {
        // 85 marks deleting the edited message.
        api.getEditDel(tag, schoolCode, zgh, userId, mbId, new ResultCallback(85));
    }

    public void deleteAttachment(String schoolCode, String zgh, String userId, String attachId) {
        // 102 marks deleting one attachment.
        api.getEditAttachmentDel(tag, schoolCode, zgh, userId, attachId, new ResultCallback(102));
    }

    /**
     * The stored requestCode picks the branch in onSuccess and is passed to showLoading at start
     * and end, so the view can tell which request is loading.
     */
    final class ResultCallback extends ErrorCallback {

        private int requestCode;

        public ResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(true, requestCode);
        }

        @Override
        public final void onSuccess(Object t) {
            ResponseResult r = (ResponseResult) t;
            getView().showLoading(false, requestCode);
            // A null result only hides the indicator, with no toast.
            if (r != null) {
                try {
                    if (r == null) {
                        ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
                    } else {
                        // Any result code other than 1 shows the server's result message instead
                        // of reading the value.
                        if (r.getResultCode() == 1) {
                            if (requestCode == 84) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                if (value != null) {
                                    getView().onSubmitSuccess();
                                } else {
                                    getView().onSubmitError();
                                }
                            } else if (requestCode == 83) {
                                JSONObject json = JSONObject.parseObject((String) r.getValue());
                                message = new Message(json);
                                if (message != null) {
                                    attachments.clear();
                                    if (!StringUtils.isEmpty(message.getFjList())) {
                                        JSONArray array = JSONArray.parseArray(message.getFjList());
                                        for (Object j : array) {
                                            JSONObject o = (JSONObject) j;
                                            Attachment attachment = new Attachment(o);
                                            String src = attachment.getFjSrc();
                                            // Each attachment's src is handed to the view for
                                            // checking before the attachment is kept.
                                            getView().checkAttachmentFail(src);
                                            // attachments is cleared before this loop, so each
                                            // detail load replaces the entries already present.
                                            attachments.add(attachment);
                                        }
                                    }

                                    getView().upDateUI(message);
                                    // Recipients are read only when "jsr" is non-empty and
                                    // submitType is not "zf"; this runs after upDateUI, so at that
                                    // call employees still holds the previous list.
                                    if (!StringUtils.isEmpty(json.getString("jsr")) && !"zf".equals(submitType)) {
                                        JSONArray array = JSONArray.parseArray(json.getString("jsr"));
                                        employees = new ArrayList<>();
                                        for (int i = 0; i != array.size(); i++) {
                                            JSONObject j = (JSONObject) array.get(i);
                                            Employee u = new Employee(j);
                                            employees.add(u);
                                            // Called once per recipient as it is added, e.g. three
                                            // recipients give three calls that see one, two and
                                            // then all three employees.
                                            getView().mergeAndDisplayContacts();
                                        }
                                    }
                                } else {
                                    getView().upDateUI(null);
                                }
                            } else if (requestCode == 85) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                // Only a value of "true" in any case counts as deleted; "false",
                                // another string or null gives the failure toast.
                                if (value != null && value) {
                                    getView().onDelSuccess();
                                } else {
                                    ToastUtil.showToast(context, "删除失败");
                                }
                            } else if (requestCode == 102) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                if (value != null && value) {
                                    getView().onRemoveSuccess();
                                } else {
                                    ToastUtil.showToast(context, "删除失败");
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, r.getResultMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
                }
            }
        }

        @Override
        public final void onError(String errorNo, String strMsg) {
            // A failed request hides the indicator for the same code and shows the submit-failure
            // toast.
            getView().showLoading(false, requestCode);
            ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
        }
    }

    /**
     * Answers submitEdit and saveEdit; loading starts with code 84 and ends with 0, on success and
     * on error alike.
     */
    final class SubmitCallback extends ResponseCallback {

        @Override
        public void onStart() {
            getView().showLoading(true, 84);
        }

        @Override
        public void onProgress(long count, long current) {

        }

        @Override
        public final void onSuccess(Object t) {
            ResponseResult r = (ResponseResult) t;
            getView().showLoading(false, 0);
            if (r != null) {
                try {
                    if (r == null) {
                        ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
                    } else {
                        // A result code other than 1 shows the server's message.
                        if (r.getResultCode() == 1) {
                            // The code is fixed here, so a success runs the 84 branch: "true" in
                            // any case calls onSubmitSuccess, any other value calls onSubmitError.
                            int requestCode = 84;
                            if (requestCode == 84) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                if (value != null && value) {
                                    getView().onSubmitSuccess();
                                } else {
                                    getView().onSubmitError();
                                }
                            } else if (requestCode == 83) {
                                JSONObject json = JSONObject.parseObject((String) r.getValue());
                                message = new Message(json);
                                if (message != null) {
                                    if (!StringUtils.isEmpty(message.getFjList())) {
                                        JSONArray array = JSONArray.parseArray(message.getFjList());
                                        for (Object j : array) {
                                            JSONObject o = (JSONObject) j;
                                            Attachment attachment = new Attachment(o);
                                            String src = attachment.getFjSrc();
                                            getView().checkAttachmentFail(src);
                                            attachments.add(attachment);
                                        }
                                    }
                                    getView().upDateUI(message);
                                    if (!StringUtils.isEmpty(json.getString("jsr")) && !"zf".equals(submitType)) {
                                        JSONArray array = JSONArray.parseArray(json.getString("jsr"));
                                        employees = new ArrayList<>();
                                        for (int i = 0; i != array.size(); i++) {
                                            JSONObject j = (JSONObject) array.get(i);
                                            Employee u = new Employee(j);
                                            employees.add(u);
                                            getView().mergeAndDisplayContacts();
                                        }
                                    }
                                } else {
                                    getView().upDateUI(null);
                                }
                            } else if (requestCode == 85) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                if (value != null && value) {
                                    getView().onDelSuccess();
                                } else {
                                    ToastUtil.showToast(context, "删除失败");
                                }
                            } else if (requestCode == 102) {
                                Boolean value = Boolean.valueOf((String) r.getValue());
                                if (value != null) {
                                    getView().onRemoveSuccess();
                                } else {
                                    ToastUtil.showToast(context, "删除失败");
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, r.getResultMessage());
                        }
                    }
                } catch (Exception e) {
                    // Unlike ResultCallback, an exception here is only printed, so the view gets
                    // no callback or toast.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onError(String errorNo, String strMsg) {
            // A failed send hides the indicator with code 0 and shows the submit-failure toast.
            getView().showLoading(false, 0);
            ToastUtil.showToast(context, context.getString(R.string.message_submit_failure));
        }
    }
}
