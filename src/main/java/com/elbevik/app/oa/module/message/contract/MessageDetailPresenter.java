/*
 * Loads or deletes one message through MessageApi, each request answered by a DetailCallback
 * carrying code 83 for the detail or 85 for the delete. A detail response is parsed into message,
 * the recipient list employees and the attachments, which splitFiles sorts into image and other
 * lists that the view can read from the public fields. The view hears updateUI first, then
 * onDetailSuccess. The callback shows a loading indicator in onStart and hides it in onSuccess and
 * onError, and parse failures end in a toast.
 */
package com.elbevik.app.oa.module.message.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.message.manager.MessageApi;
import com.elbevik.app.oa.module.message.model.Message;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public final class MessageDetailPresenter extends BasePresenter<MessageDetailContract.View2> {

    private MessageApi api;
    /**
     * Replaced on each detail response that parses.
     */
    public Message message;

    /**
     * Replaced by a fresh list only when a detail response has a "jsr" field; otherwise the
     * earlier recipients stay.
     */
    public ArrayList<Employee> employees = new ArrayList<>();
    /**
     * Image attachments; attachmentSrcs holds their src values in the same order, and otherFiles
     * holds the rest. splitFiles clears and refills all three.
     */
    public List<Attachment> files = new ArrayList<Attachment>();
    public List<Attachment> otherFiles = new ArrayList<Attachment>();
    public List<String> attachmentSrcs = new ArrayList<>();
    Context context;

    public MessageDetailPresenter(MessageDetailContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.api = new MessageApi();
    }

    @Override
    public void start() {
        getView().refreshListAdapter();
        getView().refreshGridAdapter();
    }

    public void loadDetail(String schoolCode, String zgh, String userId, String msgId, String box) {
        // Code 83 tells DetailCallback to parse a detail.
        api.getMessageDetail(tag, schoolCode, zgh, userId, msgId, box, new DetailCallback(83));
    }

    public void deleteMessage(String schoolCode, String zgh, String userId, String mbId) {
        // Code 85 tells DetailCallback to read the response as a delete result.
        api.getMessageDel(tag, schoolCode, zgh, userId, mbId, new DetailCallback(85));
    }

    /**
     * One instance per request; requestCode picks how onSuccess reads the response value.
     */
    final class DetailCallback extends ErrorCallback {

        private int requestCode;

        public DetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.init_data_start));
        }

        @Override
        public final void onSuccess(Object t) {
            ResponseResult r = (ResponseResult) t;
            // Loading is hidden before parsing, so it also goes away when parsing fails. Any
            // exception below is printed and reported to the view as a failure.
            getView().hideLoading();
            // If the value is not a String, the cast error is printed, x stays null, and the
            // parsing below runs on null.
            String x = null;
            try {
                x = (String) r.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (requestCode == 83) {
                    JSONObject json = JSONObject.parseObject(x);
                    message = new Message(json);
                    if (message != null) {
                        List<String> uuids = new ArrayList<>();
                        // "jsr" holds a JSON array string of recipients, each turned into an
                        // Employee and added in order.
                        if (json.getString("jsr") != null) {
                            JSONArray array = JSONArray.parseArray(json.getString("jsr"));
                            employees = new ArrayList<>();
                            for (int i = 0; i != array.size(); i++) {
                                JSONObject j = (JSONObject) array.get(i);
                                Employee u = new Employee(j);
                                uuids.add(u.getZgh());
                                employees.add(u);
                            }
                        }


                        getView().updateUI(message, employees);
                        // Runs after updateUI, so the view gets the message before onDetailSuccess
                        // brings its attachments.
                        splitFiles(message.getFjList());
                    } else {
                        getView().updateUI(null, null);
                    }
                } else if (requestCode == 85) {
                    // Boolean.valueOf is true only for "true" in any case, e.g. "TRUE" counts
                    // while "1", "false" or null do not; anything but true leaves the view with no
                    // callback or toast.
                    boolean hasDeleted = Boolean.valueOf(x);
                    if (hasDeleted) {
                        getView().onDelSuccess();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().showToast(context.getString(R.string.init_data_failure));
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // A failed request hides the indicator and shows the same failure toast as a parse
            // error.
            getView().hideLoading();
            getView().showToast(context.getString(R.string.init_data_failure));
        }
    }

    /**
     * A null result from parseArray is treated as an empty array, so the lists end up empty and
     * onDetailSuccess still runs. Each element must be a JSON object or the cast throws, which,
     * when called from onSuccess, ends in the failure toast. For example, with two attachments
     * where isImage accepts only the first src, files and attachmentSrcs get one entry each and
     * otherFiles gets the second.
     */
    final void splitFiles(String fjList) {
        List<Attachment> mfs = new ArrayList<>();
        JSONArray array = JSONArray.parseArray(fjList);
        if (array == null) {
            array = new JSONArray();
        }
        // Cleared before filling, so each detail load replaces the previous attachments rather
        // than adding to them.
        attachmentSrcs.clear();
        files.clear();
        otherFiles.clear();
        for (Object j : array) {
            JSONObject o = (JSONObject) j;
            Attachment mf = new Attachment(o);
            mfs.add(mf);
        }
        for (Attachment file : mfs) {
            if (ImageFileUtil.isImage(file.getFjSrc())) {
                files.add(file);
                attachmentSrcs.add(file.getFjSrc());
            } else {
                otherFiles.add(file);
            }
        }
        getView().onDetailSuccess(mfs, otherFiles, files);
    }
}
