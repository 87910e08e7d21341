/*
 * Builds the server requests for the message module and hands them to the inherited
 * NetworkRequester helpers. The list, read, detail, delete and draft-delete calls become GET
 * requests whose query string is joined in code. The two draft edit calls put their fields in a
 * map and send them with image files through upload. Every method places its fixed
 * "mobile_sjjk/..." path directly after httpUrl, so httpUrl must already end where that path can
 * follow. Each method also passes a TypeToken of ResponseResult<String>, which leaves the reply
 * value as a string for the caller's callback to parse.
 */
package com.elbevik.app.oa.module.message.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.ErrorCallback;
import com.elbevik.android.common.callback.ResponseCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.oa.base.NetworkRequester;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MessageApi extends NetworkRequester {

    /**
     * 请求消息列表
     */
    public void getMessageList(String tag, String httpUrl, String xxdm, String zgh, String gnmk, String paramValue, int page, ErrorCallback<ResponseResult<String>> responseCallback) {
        // Page size is not a parameter: perofpage is always sent as 20, and page is whatever page
        // number the caller tracks.
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_listZnx2.do").append("?xxdm=")
                .append(xxdm).append("&zgh=")
                .append(zgh).append("&gnmk=")
                .append(gnmk).append("&paramValue=")
                .append(paramValue).append("&page=")
                .append(page).append("&perofpage=")
                .append(20);
        
        // The anonymous TypeToken subclass keeps the generic type ResponseResult<String> available
        // at run time so the reply can be deserialized.
        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * 消息已读取
     */
    public void getMessageReaded(String tag, String httpUrl, String xxdm, String zgh, String xxid, ErrorCallback<ResponseResult<String>> responseCallback) {
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_markReaded.do").append("?xxdm=")
                .append(xxdm).append("&zgh=")
                .append(zgh).append("&xxid=")
                .append(xxid);

        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * 获取消息详情
     */
    public void getMessageDetail(String tag, String httpUrl, String xxdm, String zgh, String gnmk, String xxid, ErrorCallback<ResponseResult<String>> responseCallback) {
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_viewZnxDetail.do").append("?xxdm=")
                .append(xxdm).append("&zgh=")
                .append(zgh).append("&gnmk=")
                .append(gnmk).append("&xxid=")
                .append(xxid);

        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * 删除消息
     */
    public void getMessageDel(String tag, String httpUrl, String zgh, String xxid, String gnmk, ErrorCallback<ResponseResult<String>> responseCallback) {
        StringBuffer sb = new StringBuffer();
        // Unlike the other message GET calls, this one sends no xxdm.
        sb.append(httpUrl).append("mobile_sjjk/znx_logicDeleteZnx.do")
                .append("?zgh=").append(zgh)
                .append("&xxid=").append(xxid)
                .append("&gnmk=").append(gnmk);

        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * 获取草稿消息-编辑提交
     * @param type 0-update，其他-submit
     */
    public void getEditSubmit(String tag, Context context, String httpUrl, String xxid, String xxdm, String zgh, String zghSplit, String bt, String nr, String sffsdx, String txnr, int type, List<ImageItem> images, ResponseCallback<ResponseResult<String>> responseCallback) {
        // Fields go into a map that is passed to upload with the images, instead of into the URL.
        HashMap<String, String> mapParams = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_handleZnxCg.do");

        mapParams.put("xxid", xxid);
        mapParams.put("xxdm", xxdm);
        mapParams.put("zgh", zgh);
        mapParams.put("zghSplit", zghSplit);
        // An empty title is replaced by the default subject text, so bt is never sent empty.
        mapParams.put("bt", StringUtils.isEmpty(bt) ? "无主题" : bt);
        mapParams.put("nr", nr);
        mapParams.put("sffsdx", sffsdx);
        mapParams.put("txnr", txnr);
        mapParams.put("xxid", xxid);
        // type 0 maps to update and any other value to submit; for example, type 1 sends
        // opt=submit.
        mapParams.put("opt", type == 0 ? "update" : "submit");

        upload(tag, sb.toString(), mapParams, images, new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * 获取草稿消息-编辑保存
     */
    public void getEditSave(String tag, Context context, String httpUrl, String xxid, String spr, String xxdm, String sxr, String bt, String nr, String sffsdx, String txnr, int sftj, String opt, List<ImageItem> images, List<Attachment> attachments, ResponseCallback<ResponseResult<String>> responseCallback) {
        HashMap<String, String> mapParams = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_saveZnx.do");

        // xxid and opt are sent only when non-empty, so a draft without an id posts no xxid key at
        // all.
        if (!StringUtils.isEmpty(xxid)) {
            mapParams.put("xxid", xxid);
        }

        mapParams.put("spr", spr);
        mapParams.put("xxdm", xxdm);
        mapParams.put("sxr", sxr);
        // Same default-title rule as in getEditSubmit.
        mapParams.put("bt", StringUtils.isEmpty(bt) ? "无主题" : bt);
        mapParams.put("nr", nr);
        mapParams.put("sffsdx", sffsdx);
        mapParams.put("txnr", txnr);
        // sftj arrives as an int and is sent as its decimal string, so 1 becomes "1".
        mapParams.put("sftj", String.valueOf(sftj));

        if (!StringUtils.isEmpty(opt)) {
            mapParams.put("opt", opt);
        }

        // images must not be null. An empty list skips the attachment scan and sends no fjid.
        if (images.size() != 0) {
            StringBuffer deleteFjidstr = new StringBuffer();//拼接本地文件不存在的附件id，以逗号分隔
            // An image whose compressed file no longer exists on the device is matched to
            // attachments by comparing fjSrc with that path, and the fjid of each match is
            // collected. attachments is read only when such an image is found.
            for (ImageItem imageItem : images) {
                File file = new File(imageItem.getCompressPath());
                if (!file.exists()) {
                    for (Attachment attachment : attachments) {
                        if (attachment.getFjSrc().equals(imageItem.getCompressPath())) {
                            deleteFjidstr.append(attachment.getFjid()).append(",");
                        }
                    }
                }
            }

            String deleteFjid = deleteFjidstr.toString();
            // Drops the one trailing comma: ids a and b give "a,b," and then "a,b".
            if (deleteFjid.endsWith(",")) {
                deleteFjid = deleteFjidstr.substring(0, deleteFjidstr.length() - 1);
            }

            // fjid is added only when at least one id was collected.
            if (!StringUtils.isEmpty(deleteFjid)) {
                mapParams.put("fjid", deleteFjid);
            }
        }

        // The full images list goes to upload whether or not its files exist; only the fjid field
        // reflects the ones that are gone.
        upload(tag, sb.toString(), mapParams, images, new TypeToken<ResponseResult<String>>() {
        }, responseCallback);

    }

    /**
     * 删除草稿消息
     */
    public void getEditDel(String tag, String httpUrl, String zgh, String xxdm, String xxid, ErrorCallback<ResponseResult<String>> responseCallback) {
        StringBuffer sb = new StringBuffer();
        // Deleting a draft uses the same endpoint as getEditSubmit, but as a GET with opt fixed to
        // delete.
        sb.append(httpUrl).append("mobile_sjjk/znx_handleZnxCg.do")
                .append("?zgh=").append(zgh)
                .append("&xxdm=").append(xxdm)
                .append("&xxid=").append(xxid)
                .append("&opt=").append("delete");

        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }

    /**
     * Asks the server to remove attachment fjid from message xxid through a GET request.
     */
    public void getEditAttachmentDel(String tag, String httpUrl, String xxdm, String xxid, String fjid, ErrorCallback<ResponseResult<String>> responseCallback) {
        StringBuffer sb = new StringBuffer();
        sb.append(httpUrl).append("mobile_sjjk/znx_scZnxFj.do")
                .append("?xxdm=").append(xxdm)
                .append("&xxid=").append(xxid)
                .append("&fjid=").append(fjid);

        requestGet(tag, sb.toString(), new TypeToken<ResponseResult<String>>() {
        }, responseCallback);
    }
}
