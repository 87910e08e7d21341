/*
 * Loads one repair record and splits it into the pieces the detail screen shows. loadRepairDetail
 * sends the request. On a result code of 1, the callback parses the record and builds a two-step
 * timeline into flows. It then parses the attachment list into attachments and photoPaths, and
 * finally passes the record to refreshUI. The view's adapters read these lists, and start only
 * asks the view to redraw them with whatever they currently hold.
 */
package com.elbevik.app.oa.module.repair.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.repair.manager.RepairApi;
import com.elbevik.app.oa.module.repair.model.Repair;
import com.elbevik.app.oa.module.repair.model.RepairFlow;

import java.util.ArrayList;
import java.util.List;

public final class RepairDetailPresenter extends BasePresenter<RepairDetailContract.RepairDetailView> {

    private RepairApi api;
    Context context;
    /**
     * Each successful load appends two entries; nothing in this class clears the list.
     */
    public List<RepairFlow> flows = new ArrayList<>();
    List<Attachment> attachments = new ArrayList<>();
    /**
     * Photo URLs from each attachment's getFjSrc, kept in the same order as attachments.
     */
    public List<String> photoPaths = new ArrayList<>();

    @Override
    public void start() {
        getView().refreshPhotoAdapter();
        getView().refreshAdapter();
    }

    public RepairDetailPresenter(RepairDetailContract.RepairDetailView view, Context context) {
        super(view);
        this.context = context;
        api = new RepairApi();
    }

    public void loadRepairDetail(String id, String xxid, String yhm) {
        api.getRepairDetail(tag, id, xxid, yhm, new RepairDetailCallback());
    }

    final class RepairDetailCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object o) {
            ResponseResult result = (ResponseResult) o;
            getView().showLoading(false);

            try {
                // A null result only toasts; refreshUI is not called, unlike the other failure
                // branches.
                if (result == null) {
                    ToastUtil.show(context,context.getString(R.string.init_data_failure));
                } else {
                    if (result.getResultCode() == 1) {
                        String value = (String) result.getValue();
                        JSONObject json = JSONObject.parseObject(value);
                        Repair repair = Repair.parseRepair(json, true);
                        if (repair != null) {
                            // The first entry always has status "fqsq" with the record's yysj time
                            // and bxrxm name. The second copies the record's clzt, clsj, clrxm and
                            // clnr.
                            RepairFlow flow1 = new RepairFlow();
                            flow1.setClzt("fqsq");
                            flow1.setCzsj(repair.getYysj());
                            flow1.setCzrxm(repair.getBxrxm());
                            RepairFlow flow2 = new RepairFlow();
                            flow2.setClzt(repair.getClzt());
                            flow2.setCzsj(repair.getClsj());
                            flow2.setCzrxm(repair.getClrxm());
                            flow2.setClnr(repair.getClnr());
                            flows.add(flow1);
                            flows.add(flow2);
                            // The timeline is redrawn before attachments are parsed. If their
                            // parsing fails, the two entries stay shown but refreshUI is skipped.
                            getView().refreshAdapter();

                            // fjList holds a JSON array as text; when it is empty, the photo
                            // adapter is not refreshed.
                            if (!StringUtils.isEmpty(repair.getFjList())) {
                                JSONArray fjList = JSONArray.parseArray(repair.getFjList());
                                for (int i = 0; i < fjList.size(); i++) {
                                    // Each element must be a JSON object; anything else throws
                                    // here and is caught below, and earlier attachments stay
                                    // added.
                                    JSONObject object = (JSONObject) fjList.get(i);
                                    Attachment attachment = new Attachment(object);
                                    attachments.add(attachment);
                                    photoPaths.add(attachment.getFjSrc());
                                }
                                getView().refreshPhotoAdapter();
                            }

                            getView().refreshUI(repair);
                        } else {
                            // The view must accept null, since it gets null whenever the record is
                            // missing or the code is not 1.
                            getView().refreshUI(null);
                            ToastUtil.show(context, context.getString(R.string.init_data_failure));
                        }

                    } else {
                        getView().refreshUI(null);
                        ToastUtil.show(context, result.getResultMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorNo, String strMsg) {
            getView().showLoading(false);
            ToastUtil.show(context,context.getString(R.string.init_data_failure));
        }
    }
}
