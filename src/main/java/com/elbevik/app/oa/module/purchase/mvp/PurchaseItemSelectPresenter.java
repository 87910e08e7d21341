/*
 * Fetches the purchase items a user can choose from, through PurchaseApi, and keeps them in the
 * public itemSelects list that the view's adapter reads. fetchItemSelects sends the request with
 * an ItemSelectCallback. On success, the callback hides loading, turns each entry of the reply's
 * "list" array into a PurchaseItemSelect, then calls onRequestSuccess and showOrHideEmptyLayout.
 * On error it hides loading, shows a toast and still updates the empty layout. start only asks the
 * view to redraw.
 */
package com.elbevik.app.oa.module.purchase.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BasePresenter;
import com.elbevik.app.oa.module.purchase.manager.PurchaseApi;
import com.elbevik.app.oa.module.purchase.model.PurchaseItemSelect;

import java.util.ArrayList;

public final class PurchaseItemSelectPresenter extends BasePresenter<PurchaseItemSelectContract.ItemSelectView> {

    private PurchaseApi api;
    Context context;

    /**
     * Filled by appending the parsed items; nothing in this class clears it.
     */
    public ArrayList<PurchaseItemSelect> itemSelects = new ArrayList<PurchaseItemSelect>();

    public PurchaseItemSelectPresenter(PurchaseItemSelectContract.ItemSelectView view, Context context) {
        super(view);
        this.context = context;
        this.api = new PurchaseApi();
    }

    @Override
    public void start() {
        getView().refreshAdapter();

    }

    public final void fetchItemSelects(String userId, String token) {
        api.getPurchaseItemSelect(this.tag, userId, token, new ItemSelectCallback());
    }

    final class ItemSelectCallback extends ErrorCallback {

        @Override
        public void onStart() {
            getView().showLoading(true);
        }

        @Override
        public void onSuccess(Object t) {
            ResponseResult responseResult = (ResponseResult) t;
            getView().showLoading(false);
            String returnValue = null;
            try {
                returnValue = (String) responseResult.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (returnValue == null) {
                    ToastUtil.show(context, context.getString(R.string.init_data_failure));
                    return;
                }
                PurchaseItemSelect select = null;
                // Expects a JSON object whose "list" key holds an array of objects. A missing key
                // or an element that is not an object throws inside this block, and the exception
                // is only logged. In that case neither onRequestSuccess nor showOrHideEmptyLayout
                // runs.
                JSONObject returnObject = JSON
                        .parseObject(returnValue);
                JSONArray temp = returnObject.getJSONArray("list");
                for (Object object : temp) {
                    select = new PurchaseItemSelect((JSONObject) object);
                    itemSelects.add(select);
                }
                getView().onRequestSuccess();
                getView().showOrHideEmptyLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(String errorNo, String strMsg) {
            // The error path still calls showOrHideEmptyLayout, so the screen matches whatever
            // itemSelects already holds.
            getView().showLoading(false);
            ToastUtil.show(context, context.getString(R.string.init_data_failure));
            getView().showOrHideEmptyLayout();
        }
    }
}
