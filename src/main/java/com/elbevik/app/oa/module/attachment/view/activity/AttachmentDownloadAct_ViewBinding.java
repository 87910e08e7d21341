/*
 * Connects AttachmentDownloadAct's fifteen bound view fields to the views in its layout and sets
 * them back to null on unbind. The activity's bound fields are non-private, so this class can
 * assign them directly.
 */
package com.elbevik.app.oa.module.attachment.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class AttachmentDownloadAct_ViewBinding<T extends AttachmentDownloadAct> implements Unbinder {
	protected T target;

	/**
	 * Must be called on the main thread, as the annotation marks; it keeps the activity in target
	 * so unbind can clear the same fields.
	 */
	@UiThread
	public AttachmentDownloadAct_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required: ButterKnife throws when the id is absent from source or the
		// view is not of the given class, and the quoted text names the field in that error. The
		// classes here must match the activity's declarations, e.g. headBack as ImageButton and
		// layoutAttachmentDetail as LinearLayout, so changing a widget's type in the layout means
		// changing both places.
		target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
		target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
		target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
		target.tvDownloadTip = Utils.findRequiredViewAsType(source, R.id.tv_download_tip, "field 'tvDownloadTip'", TextView.class);
		target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tv_attachment_path, "field 'tvFilePath'", TextView.class);
		target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_attachment_filename, "field 'tvFileName'", TextView.class);
		target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_attachment_filesize, "field 'tvFileSize'", TextView.class);
		target.ivicon = Utils.findRequiredViewAsType(source, R.id.iv_fj_icon, "field 'ivicon'", ImageView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
		target.btnStartDownload = Utils.findRequiredViewAsType(source, R.id.btn_start_download, "field 'btnStartDownload'", Button.class);
		target.btnCancelDownload = Utils.findRequiredViewAsType(source, R.id.btn_cancel_download, "field 'btnCancelDownload'", Button.class);
		target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_attachment_delete, "field 'btnDelete'", Button.class);
		target.btnShow = Utils.findRequiredViewAsType(source, R.id.btn_attachment_showpath, "field 'btnShow'", Button.class);
		target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btn_attachment_open, "field 'btnOpen'", Button.class);
		target.layoutAttachmentDetail = Utils.findRequiredViewAsType(source, R.id.layout_attachment_detail, "field 'layoutAttachmentDetail'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Unbinding is allowed once: target is cleared at the end, so a second call throws
		// IllegalStateException. After the first call each of the fifteen view fields is null, so
		// any activity code that touches them afterwards will fail.
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.headBack = null;
		target.headRight = null;
		target.headTitle = null;
		target.tvDownloadTip = null;
		target.tvFilePath = null;
		target.tvFileName = null;
		target.tvFileSize = null;
		target.ivicon = null;
		target.mProgressBar = null;
		target.btnStartDownload = null;
		target.btnCancelDownload = null;
		target.btnDelete = null;
		target.btnShow = null;
		target.btnOpen = null;
		target.layoutAttachmentDetail = null;

		this.target = null;
	}
}
