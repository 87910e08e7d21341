/*
 * Pairs a reason text with a checked flag for a selectable list. Without a constructor, the flag
 * starts false and the text starts null until the setters run.
 */
package com.elbevik.app.oa.module.repair.model;

import java.io.Serializable;

public class RepairReason implements Serializable {
	private static final long serialVersionUID = 3586049060580507169L;

	private boolean isChecked;
	private String reasonItem;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getReasonItem() {
		return reasonItem;
	}

	public void setReasonItem(String reasonItem) {
		this.reasonItem = reasonItem;
	}

}
