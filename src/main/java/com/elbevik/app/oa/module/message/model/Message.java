/*
 * Holds one message read from the server's JSON, keeping every field as a string except the viewed
 * and swipe flags. The JSONObject constructor copies each known key, derives isViewed from sfck
 * and reads cjsj only as a fallback when tjsj is empty. parseJsonArray applies that constructor to
 * each array element and sets isCanSwipe from sfck. The class is Serializable with a fixed
 * serialVersionUID, so serialized instances keep the same version id as long as the field layout
 * stays compatible.
 */
package com.elbevik.app.oa.module.message.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Message implements Serializable {

    /**
     * 是否存在附件的标识
     */
    public static final String SFCZFJ_YES = "1";
    public static final String SFCZFJ_NO = "0";

    /**
	 * 消息Id
	 */
	private String xxid;

	/**
	 * 发布人
	 */
	private String fbr;
	
	/**
	 * 发送人
	 */
	private String fsr;

	/**
	 * 发布人姓名
	 */
	private String fbrxm;

	/**
	 * 发送人姓名
	 */
	private String fsrxm;

    /**
     * 发布部门
     */
    private String fbbm;

	/**
	 * 发布时间
	 */
	private String tjsj;

    /**
     * 创建时间
     */
    private String cjsj;

	/**
	 * 标题
	 */
	private String xxbt;

	/**
	 * 内容
	 */
	private String xxnr;

	/**
	 * 已读状态
	 */
	private String sfck;
	
	/**
	 * 附件列表
	 */
	private String fjList;

	/**
	 * 学校代码
	 */
	private String xxdm;

    /**
     * 接收人
     */
    private String jsr;

    /**
     * 接收人部门
     */
    private String jsbm;

    /**
     * 是否存在附件标识
     */
    private String sfczfj;

    /**
     * The fields from sufid to txSrc are filled straight from the JSON keys of the same names and
     * have no other logic in this class.
     */
    private String sufid;

    private String preid;

    private String sufbt;

    private String prebt;

    private String yxnr;

    private String yxbt;

    private String yxfbr;

    private String yxsj;

    private String yjsr;

    private String txSrc;

    /**
     * Set from sfck in the constructor. It stays false when sfck is empty or holds anything other
     * than "1".
     */
    private boolean isViewed;

    /**
     * Only parseJsonArray sets this, so a Message built directly with the constructor keeps false.
     */
    private boolean isCanSwipe = false;
	

	private static final long serialVersionUID = -6182160492226101481L;

    //由Json封装成消息模板
    public Message(JSONObject jsonObject) {

        // Every field is read with getString, so a key absent from the object leaves that field
        // null instead of failing.
        xxid = jsonObject.getString("xxid");
        fbr = jsonObject.getString("fbr");
        fsr = jsonObject.getString("fsr");
        fbrxm = jsonObject.getString("fbrxm");
        fsrxm = jsonObject.getString("fsrxm");
        fbbm = jsonObject.getString("fbbm");
        tjsj = jsonObject.getString("tjsj");
        // cjsj is read only when tjsj is empty. When tjsj is present, cjsj stays null even if the
        // JSON carries it.
        if (StringUtils.isEmpty(tjsj)) {
            cjsj = jsonObject.getString("cjsj");
        }
        xxbt = jsonObject.getString("xxbt");
        xxnr = jsonObject.getString("xxnr");
        sfck = jsonObject.getString("sfck");
        sfczfj = jsonObject.getString("sfczfj");
        fjList = jsonObject.getString("fjList");
        xxdm = jsonObject.getString("xxdm");

        // sfck "1" marks the message viewed and "0" leaves it unviewed. An empty sfck skips the
        // call and keeps the default false.
        if (!StringUtils.isEmpty(sfck)) {
            setViewed(sfck.equals("1"));
        }

        jsr = jsonObject.getString("jsr");
        jsbm = jsonObject.getString("jsbm");
        sufid = jsonObject.getString("sufid");
        preid = jsonObject.getString("preid");
        sufbt = jsonObject.getString("sufbt");
        prebt = jsonObject.getString("prebt");
        yxnr = jsonObject.getString("yxnr");
        yxbt = jsonObject.getString("yxbt");
        yxfbr = jsonObject.getString("yxfbr");
        yxsj = jsonObject.getString("yxsj");
        yjsr = jsonObject.getString("yjsr");
        txSrc = jsonObject.getString("txSrc");
    }

    //解析JsonArray得到所有消息模板
    public static List<Message> parseJsonArray(JSONArray jsonArray) {
        List<Message> messages = new ArrayList<>();
        // A null or empty array gives an empty list; the method never returns null.
        if (jsonArray != null && jsonArray.size() > 0) {

            for (Object object : jsonArray) {
                // Each element must be a JSONObject. Any other element type makes the cast throw
                // and stops the whole parse.
                Message message = new Message((JSONObject) object);
                // Swiping is allowed when sfck converts to 0, with 0 passed as the fallback. So
                // sfck "0" gives canSwipe true and isViewed false, while "1" gives canSwipe false
                // and isViewed true.
                message.setCanSwipe((StringUtils.toInt(message.getSfck(), 0) == 0));
                messages.add(message);
            }
        }
        return messages;
    }

	public String getXxid() {
		return xxid;
	}

	public void setXxid(String xxid) {
		this.xxid = xxid;
	}

	public String getFbr() {
		return fbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public String getFsr() {
        return fsr;
    }

    public void setFsr(String fsr) {
        this.fsr = fsr;
    }

    public String getFbrxm() {
		return fbrxm;
	}

	public void setFbrxm(String fbrxm) {
		this.fbrxm = fbrxm;
	}

	public String getFbbm() {
		return fbbm;
	}

	public void setFbbm(String fbbm) {
		this.fbbm = fbbm;
	}

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public String getJsbm() {
        return jsbm;
    }

    public void setJsbm(String jsbm) {
        this.jsbm = jsbm;
    }

    public String getTjsj() {
		return tjsj;
	}

	public void setTjsj(String tjsj) {
		this.tjsj = tjsj;
	}

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getXxbt() {
		return xxbt;
	}

	public void setXxbt(String xxbt) {
		this.xxbt = xxbt;
	}

	public String getXxnr() {
		return xxnr;
	}

	public void setXxnr(String xxnr) {
		this.xxnr = xxnr;
	}

	public String getSfck() {
		return sfck;
	}

	public void setSfck(String sfck) {
		this.sfck = sfck;
	}

	public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public String getFjList() {
		return fjList;
	}

	public void setFjList(String fjList) {
		this.fjList = fjList;
	}

	public String getXxdm() {
		return xxdm;
	}

	public void setXxdm(String xxdm) {
		this.xxdm = xxdm;
	}

    public String getFsrxm() {
        return fsrxm;
    }

    public void setFsrxm(String fsrxm) {
        this.fsrxm = fsrxm;
    }

    public String getSfczfj() {
        return sfczfj;
    }

    public void setSfczfj(String sfczfj) {
        this.sfczfj = sfczfj;
    }

    public String getSufid() {
        return sufid;
    }

    public void setSufid(String sufid) {
        this.sufid = sufid;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getSufbt() {
        return sufbt;
    }

    public void setSufbt(String sufbt) {
        this.sufbt = sufbt;
    }

    public String getPrebt() {
        return prebt;
    }

    public void setPrebt(String prebt) {
        this.prebt = prebt;
    }

    public String getYxnr() {
        return yxnr;
    }

    public void setYxnr(String yxnr) {
        this.yxnr = yxnr;
    }

    public String getYxbt() {
        return yxbt;
    }

    public void setYxbt(String yxbt) {
        this.yxbt = yxbt;
    }

    public String getYxfbr() {
        return yxfbr;
    }

    public void setYxfbr(String yxfbr) {
        this.yxfbr = yxfbr;
    }

    public String getYxsj() {
        return yxsj;
    }

    public void setYxsj(String yxsj) {
        this.yxsj = yxsj;
    }

    public String getYjsr() {
        return yjsr;
    }

    public void setYjsr(String yjsr) {
        this.yjsr = yjsr;
    }

    public String getTxSrc() {
        return txSrc;
    }

    public void setTxSrc(String txSrc) {
        this.txSrc = txSrc;
    }

    public boolean isCanSwipe() {
        return isCanSwipe;
    }

    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }
}
