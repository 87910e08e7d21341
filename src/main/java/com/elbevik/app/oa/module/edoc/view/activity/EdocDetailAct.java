/*
 * Shows a single document fetched by EdocDetailPresenter, using the school code, "zgh" user code
 * and document id taken from the intent. The success callback renders the HTML body, and parsed
 * attachments are split into an image grid and a file list. Forwarding goes through contact
 * selection (request 86): the picked employees are de-duplicated by code and joined with commas.
 * The codes are then either sent straight away with an empty message or, when sffsdx is 1, after
 * the user edits a reminder text in a popup.
 */
package com.elbevik.app.oa.module.edoc.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppSpUtil;
import com.elbevik.app.oa.common.util.HtmlTagHandler;
import com.elbevik.app.oa.module.account.model.Employee;
import com.elbevik.app.oa.module.attachment.view.activity.AttachmentDownloadAct;
import com.elbevik.app.oa.module.common.view.activity.ContactsSelectAct;
import com.elbevik.app.oa.module.edoc.model.Edoc;
import com.elbevik.app.oa.module.attentdance.model.Attachment;
import com.elbevik.app.oa.module.edoc.mvp.EdocDetailContract;
import com.elbevik.app.oa.module.edoc.mvp.EdocDetailPresenter;
import com.elbevik.app.oa.module.edoc.view.adapter.EdocAttachmentAdapter;
import com.elbevik.app.oa.module.edoc.view.adapter.EdocGridAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also receives presenter callbacks through EdocDetailContract.DetailView.
 */
public class EdocDetailAct extends BaseAppMVPActivity<EdocDetailPresenter> implements EdocDetailContract.DetailView {

	@BindView(R.id.ib_head_back) ImageButton headBack;
	@BindView(R.id.btn_head_right) Button headRight;
	@BindView(R.id.tv_head_center_title) TextView headTitle;

	@BindView(R.id.tv_msg_subject) TextView tvSubject;
	@BindView(R.id.tv_msg_send_dept) TextView tvSendDept;
	@BindView(R.id.tv_msg_sender) TextView tvSender;
	@BindView(R.id.tv_msg_send_time) TextView tvSendTime;
	@BindView(R.id.tv_msg_content) TextView tvContent;
	@BindView(R.id.layout_edoc_attachment) LinearLayout layoutAttachment;
	@BindView(R.id.lv_edoc_attachment) CustomListView lvAttachment;
	@BindView(R.id.gv_edoc_image) CustomGridView gvImage;
	@BindView(R.id.gv_line) View gvLine;
	@BindView(R.id.lv_line) View lvLine;

	private EdocAttachmentAdapter attachmentAdapter;
	private EdocGridAdapter mAdapter;

	private View mMsgPopView;
	private PopupWindow mMsgPopWin;
	private Button btnMsgPopSubmit;
	private TextView tvMsgPopTitle;
	private EditText etMsgPopContent;

	/**
	 * Written by mergeAndForward and read later when the popup's submit button is pressed, so a
	 * submit always uses the most recent selection.
	 */
	private String employeeCodes;

	/**
	 * Only 1 or 0. It is 1 exactly when the stored preference is 1, and a value of 1 routes
	 * forwarding through the message popup.
	 */
	private int sffsdx = 1;
	//存放图片路径
	private List<String> imagePath = new ArrayList<>();
	/**
	 * Image attachments backing the grid adapter. imagePath gets each image's path in the same
	 * order, so a grid position is also an index into imagePath.
	 */
	private List<Attachment> gridList = new ArrayList<>();
	/**
	 * Non-image attachments backing the list adapter, indexed by the clicked list position.
	 */
	private List<Attachment> listList = new ArrayList<>();
	/**
	 * Every attachment parsed from the detail, before it is split into images and files.
	 */
	private List<Attachment> fileList = new ArrayList<>();

	@Override
	protected int getLayoutResId() {
		return R.layout.act_edoc_detail;
	}

	@Override
	public EdocDetailPresenter injectDependencies() {
		String schoolCode = getIntent().getStringExtra("schoolCode");
		String userCode = getIntent().getStringExtra("zgh");

		// Any stored value other than 1, including an unset one, gives 0.
		sffsdx = AppSpUtil.getIntEdocSendSMS(mAppContext) == 1 ? 1 : 0;

		String edocId = getIntent().getStringExtra("edocId");
		return new EdocDetailPresenter(this, mAppContext, schoolCode,userCode, edocId);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		headRight.setVisibility(View.VISIBLE);
		headRight.setText("转发");
		headTitle.setText("我的公文");

		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		layoutAttachment.setVisibility(View.GONE);

		// The adapters hold these list objects themselves, so initEdocFile fills the same lists
		// and only calls notifyDataSetChanged.
		mAdapter = new EdocGridAdapter(this, gridList,0);
		gvImage.setAdapter(mAdapter);
		attachmentAdapter = new EdocAttachmentAdapter(this, listList);
		lvAttachment.setAdapter(attachmentAdapter);

		// This overrides the visibility set just above. The forward button shows only when the
		// "needForward" extra is true and defaults to hidden.
		boolean needForward = getIntent().getBooleanExtra("needForward", false);
		if (needForward){
			headRight.setVisibility(View.VISIBLE);
		}else {
			headRight.setVisibility(View.GONE);
		}

		// The result comes back through onGetEdocDetailSuccess.
		getPresenter().loadEdocDetail();
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAppContext, ContactsSelectAct.class);
				intent.putExtra("type", "department");
				// Request code 86 is the one handled in onActivityResult.
				startActivityForResult(intent, 86);
			}
		});
		//查看文档中图片
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(EdocDetailAct.this, PhotoViewAct.class);
				// The cast holds because imagePath is created as an ArrayList.
				intent.putStringArrayListExtra("imgPaths", (ArrayList<String>) imagePath);
				intent.putExtra("isView",true);
				// The grid shows gridList in the same order as imagePath, so the clicked position
				// picks the same image in the viewer.
				intent.putExtra("currentIndex",position);
				intent.putExtra("imageRootDir","medias/image/");
				startActivity(intent);
			}
		});

		lvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EdocDetailAct.this, AttachmentDownloadAct.class);
				Attachment file = listList.get(position);
				intent.putExtra("fileName", file.getFjymc());
				intent.putExtra("fileUrl", file.getFjSrc());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 86:
				// A cancelled or empty selection only shows a toast, and nothing is forwarded.
				if (data != null && resultCode == RESULT_OK) {
					ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("selectedEmployees");
					mergeAndForward(employees);
				} else {
					showToast("取消选择");
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	//转发短信弹出页面的实现
	private void initSavePopWin() {
		// The popup is built once and reused, so the text the user typed remains for later
		// forwards. The default message is only set here.
		if (mMsgPopWin == null) {
			mMsgPopView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_center_pop_notice_audit, null);
			mMsgPopWin = new PopupWindow(mMsgPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mMsgPopWin.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
			mMsgPopWin.setAnimationStyle(R.style.ModePopupAnimation);
			mMsgPopWin.setOutsideTouchable(true);
			btnMsgPopSubmit = (Button) mMsgPopView.findViewById(R.id.btn_dialog_submit);
			tvMsgPopTitle = (TextView) mMsgPopView.findViewById(R.id.tv_dialog_title);
			etMsgPopContent = (EditText) mMsgPopView.findViewById(R.id.et_dialog_content);
			tvMsgPopTitle.setText("设置提醒内容");

			// The global new-message template is filled with the text "公文转发".
			String content = getString(R.string.message_new_global);
			String messageContent = String.format(content, "公文转发");
			etMsgPopContent.setText(messageContent);
			btnMsgPopSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String msgContent = etMsgPopContent.getText().toString();
					if (StringUtils.isEmpty(msgContent)) {
						showToast("请输入提醒内容");
					} else {
						//进行转发
						getPresenter().forwardEdoc(employeeCodes, sffsdx, msgContent);
						mMsgPopWin.dismiss();
					}
				}
			});
		}
		// A call while the popup is showing closes it instead of opening it.
		if (mMsgPopWin.isShowing()) {
			mMsgPopWin.dismiss();
		} else {
			mMsgPopWin.showAtLocation((View) findViewById(R.id.layout_edoc_detail), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 转发
	 */
	private void mergeAndForward(ArrayList<Employee> employees) {
		StringBuffer codeBuffer = new StringBuffer();
		StringBuffer nameBuffer = new StringBuffer();

		ArrayList<Employee> tempEmployees = new ArrayList<>();
		// HashSet.add returns false for a code already seen, so the first employee with each code
		// is kept in selection order. For example, codes 001, 002, 001 give the string "001,002".
		Set<String> employeeSet = new HashSet<>();
		if (employees != null && !employees.isEmpty()) {
			for (Employee employee : employees) {
				boolean add = employeeSet.add(employee.getZgh());
				if (add) {//多个选择的教职工工号相同  不多次添加
					tempEmployees.add(employee);
				}
			}
		}

		for (Employee employee : tempEmployees) {
			codeBuffer.append(employee.getZgh()).append(",");
			nameBuffer.append(employee.getXm()).append("、");
		}

		// Strips the trailing comma. With no employees the buffer is empty and employeeCodes
		// becomes "", and that is still forwarded or shown in the popup.
		if (codeBuffer.toString().endsWith(",")) {
			employeeCodes = codeBuffer.substring(0, codeBuffer.length() - 1);
		} else {
			employeeCodes = codeBuffer.toString();
		}

		// With sffsdx 0 the document is forwarded immediately with an empty message.
		if(sffsdx ==1){
			initSavePopWin();
		}else {
			getPresenter().forwardEdoc(employeeCodes, sffsdx, "");
		}
	}

	@Override
	public void onGetEdocDetailSuccess(Edoc entity) {
		// A null entity clears every text field and shows the load-failure toast.
		if (entity != null) {
			tvSubject.setText(entity.getGwmc());
			if (!StringUtils.isEmpty(entity.getGwnr())) {
				// Html.fromHtml gets a null image getter, and HtmlTagHandler handles tags that the
				// standard parser does not.
				tvContent.setText(Html.fromHtml(entity.getGwnr(), null, new HtmlTagHandler(this)));
			} else {
				tvContent.setText("");
			}
			// Empty values are shown as blank text.
			tvSender.setText(!StringUtils.isEmpty(entity.getFbrxm()) ? entity.getFbrxm() : "");
			tvSendDept.setText(!StringUtils.isEmpty(entity.getFbbmmc()) ? entity.getFbbmmc() : "");
			tvSendTime.setText(!StringUtils.isEmpty(entity.getFbsj()) ? entity.getFbsj() : "");
			initEdocFile(entity.getFjList());
		} else {
			tvSubject.setText("");
			tvContent.setText("");
			tvSendDept.setText("");
			tvSender.setText("");
			tvSendTime.setText("");
			showToast(getString(R.string.init_data_failure));
		}
	}

	//fastjson解析附件数据，按图片和其他附件分开显示
	private void initEdocFile(String fileString){
		// fileString is a JSON array of attachment objects, and each element is wrapped as an
		// Attachment.
		JSONArray fileArray = JSONArray.parseArray(fileString);
		// A null parse result leaves fileList unchanged, so the attachment section is hidden.
		if (fileArray != null) {
			for(Object ele : fileArray){
				// Each array element is cast to JSONObject, so the array is expected to hold only
				// objects.
				Attachment file = new Attachment((JSONObject) ele);
				fileList.add(file);
			}
		}

		if(StringUtils.isEmpty(fileList)){
			layoutAttachment.setVisibility(View.GONE);

		}else {
			layoutAttachment.setVisibility(View.VISIBLE);
			for(Attachment file2 : fileList){
				// The split is based on ImageFileUtil.isImage applied to the attachment's source
				// path.
				if(ImageFileUtil.isImage(file2.getFjSrc())){
					gridList.add(file2);
					imagePath.add(file2.getFjSrc());
				}else {
					listList.add(file2);
				}
			}
			// Three cases: only files, only images, or both. Each shows the matching views with
			// their divider lines and notifies the adapters whose data changed.
			if(StringUtils.isEmpty(gridList)){
				gvLine.setVisibility(View.GONE);
				gvImage.setVisibility(View.GONE);
				lvLine.setVisibility(View.VISIBLE);
				lvAttachment.setVisibility(View.VISIBLE);
				attachmentAdapter.notifyDataSetChanged();
			} else if (StringUtils.isEmpty(listList)){
				gvLine.setVisibility(View.VISIBLE);
				gvImage.setVisibility(View.VISIBLE);
				lvLine.setVisibility(View.GONE);
				lvAttachment.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			} else {
				lvLine.setVisibility(View.VISIBLE);
				gvLine.setVisibility(View.VISIBLE);
				gvImage.setVisibility(View.VISIBLE);
				lvAttachment.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				attachmentAdapter.notifyDataSetChanged();
			}
		}
	}
}
