/*
 * Lets a user enter or edit a point deduction for one appraisal item on a chosen date: points, a
 * reason and photos. At start, and whenever a different date is picked, the presenter loads that
 * day's detail; view callbacks such as cleanImagePath, addImagePath and onGetDetailSuccess then
 * fill the form and the photo lists. Confirming validates the input and, if server photos were
 * removed, first asks the presenter to delete them; the submit then follows in onDeleteSuccess.
 * Otherwise it submits directly. onSubmiTSuccess returns result code 72 and attaches the points
 * only for today's date.
 */
package com.elbevik.app.oa.module.appraisal.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.android.app.ui.common.activity.PhotoViewAct;
import com.elbevik.android.common.callback.DialogCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.SystemUtils;
import com.elbevik.app.oa.R;
import com.elbevik.app.oa.base.BaseAppMVPActivity;
import com.elbevik.app.oa.common.util.AppUtil;
import com.elbevik.app.oa.common.widget.GridImageEditView;
import com.elbevik.app.oa.module.account.manager.AccountLogic;
import com.elbevik.app.oa.module.appraisal.presenter.AppraisalPointsContract;
import com.elbevik.app.oa.module.appraisal.presenter.AppraisalPointsPresenter;
import com.elbevik.app.oa.module.attentdance.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入扣分结果
 */
@SuppressLint("SimpleDateFormat")
public class AppraisalPointsEditAct extends BaseAppMVPActivity<AppraisalPointsPresenter> implements AppraisalPointsContract.View2 {

    /**
     * Set in injectDependencies from the account and the "id" and "id1" extras, then passed to the
     * presenter.
     */
    private String schoolCode, zgh, classCode, khxdm;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tv_appraisal_time)
    TextView tvTime;
    @BindView(R.id.tv_appraisal_remind)
    TextView tvRemind;
    @BindView(R.id.et_appraisal_points)
    EditText etPoints;
    @BindView(R.id.et_appraisal_reason)
    EditText etReason;
    @BindView(R.id.gridView)
    GridImageEditView gvImage;
    @BindView(R.id.layout_appraisal_time)
    LinearLayout layoutTime;

    private LayoutInflater minflater;

    /**
     * Server attachments as delivered through addImagePath; onItemDelete uses them to turn a
     * removed image URL back into an attachment id.
     */
    List<com.elbevik.app.oa.module.attentdance.model.Attachment> attachments = new ArrayList<Attachment>();
    /**
     * Everything the grid shows: server images, whose path and compress path are both the URL,
     * followed by locally picked images.
     */
    ArrayList<ImageItem> imagePath = new ArrayList<ImageItem>();// 原始路径+编辑路径

    private String selectedDate;// 最后选择的日期
    /**
     * Written only by VerifySubmit, so submit and the returned result use the last value that
     * passed validation.
     */
    private float pointDeducted = 0f;// 扣分数
    private String content;// 扣分原因
    /**
     * Replaced by the server's getSfgg value in onGetDetailSuccess; the confirm button refuses
     * unless it equals "1".
     */
    private String canModified = "1";// 本考核可否进入编辑,默认可以编辑
    /**
     * Filled in onAddClick and put back at the front of imagePath in onActivityResult.
     */
    private ArrayList<ImageItem> tempNetPath = new ArrayList<>();// 网络缓存，因为用于识别删除了那个不传网络路径到下一级页面
    /**
     * Holds attachment ids; onItemDelete adds each id at most once, and cleanImagePath empties the
     * list on reload.
     */
    List<String> deletedList = new ArrayList<String>();// 删除列表(保存id,不能根据url地址比较)

    @Override
    protected int getLayoutResId() {
        return R.layout.act_appraisal_points_edit;
    }

    @Override
    public AppraisalPointsPresenter injectDependencies() {
        schoolCode = AccountLogic.getSchoolCode(mAppContext);
        zgh = AccountLogic.getEmployeeNo(mAppContext);
        classCode = getIntent().getStringExtra("id");
        khxdm = getIntent().getStringExtra("id1");// 考核项代码
        // The same employee number as zgh, passed again as the presenter's last argument.
        String kqyh = AccountLogic.getEmployeeNo(mAppContext);
        return new AppraisalPointsPresenter(this, mAppContext, schoolCode, zgh, classCode, khxdm, kqyh);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getIntent().getStringExtra("banji") +"扣分详情");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        minflater = LayoutInflater.from(this);

        // 显示当前时间
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        // This "yyyy-MM-dd" string is also compared in onSubmiTSuccess and parsed back to seed the
        // date picker, so the format must stay the same in all three places.
        tvTime.setText(selectedDate);
        getPresenter().loadDetail(selectedDate);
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
                // A null, empty or non-"1" value blocks the submit before any input is checked.
                if (StringUtils.isEmpty(canModified) || !canModified.equals("1")) {
                    showToast("本考核项不可编辑!");
                    return;
                }
                // 提交本页面录入的分数
                if (VerifySubmit()) {
                    // 查询是否有删除，没有的话直接提交，有的话，先删除，再提交
                    if (deletedList.size() > 0) {
                        // 删除部分
                        getPresenter().delete(deletedList);
                    } else {
                        // With nothing to delete it submits at once; otherwise the submit waits
                        // for onDeleteSuccess, so removed photos are gone before the new data is
                        // sent.
                        getPresenter().submit(selectedDate, pointDeducted, content, imagePath);
                    }
                }
            }
        });
        etPoints.addTextChangedListener(new TextWatcher() {
            // Re-entry guard: the etPoints.setText call below fires afterTextChanged again. While
            // the flag is false, that nested call does nothing.
            private boolean isChanged = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    String temp = s.toString().trim();
                    isChanged = !isChanged;
                    // 只保留一位小数
                    if (temp.contains(".") && (temp.length() - temp.indexOf(".")) > 1) {
                        temp = temp.substring(0, temp.indexOf(".") + 2);
                        etPoints.setText(temp);
                        etPoints.setSelection(etPoints.length());
                    }

                    // Restores the flag to true after the nested callback has returned, so the
                    // next user edit is checked again.
                    isChanged = !isChanged ? true : false;
                }
            }
        });

        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so the picker dialog is not covered.
                SystemUtils.hideSoftInput(AppraisalPointsEditAct.this, v);
                AppUtil.showDateTimePickerDialog(new DialogCallback() {

                    @Override
                    public void onSure(String datetime) {
                        // Choosing the same date does nothing; a new date updates the label and
                        // reloads that day's detail.
                        if (selectedDate.equals(datetime)) {
                        } else {
                            selectedDate = datetime;
                            tvTime.setText(selectedDate);
                            getPresenter().loadDetail(selectedDate);
                        }
                    }

                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean cancelable() {
                        return false;
                    }
                }, AppraisalPointsEditAct.this, false, "选择时间", DateUtils.parseWithFormat(selectedDate, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * 输入值检查
     */
    private boolean VerifySubmit() {
        // 扣分值
        // 内容:扣分如果为空或是扣分不是数字
        try {
            // Empty or non-numeric text makes parseFloat throw, which is reported as an invalid
            // number.
            pointDeducted = Float.parseFloat(etPoints.getText().toString());
        } catch (Exception e) {
            showToast("请输入正确数值");
            return false;
        }
        content = etReason.getText().toString();
        if (StringUtils.isEmpty(selectedDate)) {
            showToast("请添加时间");
            return false;
        } else if (pointDeducted == 0) {
            showToast("请填写分数");
            return false;
        } else if (StringUtils.isEmpty(content)) {
            showToast("请填写原因");
            return false;
        } else if (pointDeducted < 0 || pointDeducted > getPresenter().points.getMrf()) {// 不能超过最高可扣分
            showToast("请填写正确分值");
            return false;
        }
        return true;
    }

    /**
     * 添加图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34 is the request code that onAddClick uses to start the image picker.
        switch (requestCode) {
            case 34:
                // onAddClick took the server images out of imagePath, so every branch puts
                // tempNetPath back at the front; otherwise those photos would drop out of the
                // grid.
                if (data == null) {
                    imagePath.addAll(0, tempNetPath);
                    showToast("取消选图");
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<ImageItem> localImagePath = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                        if (localImagePath == null) {
                            imagePath.addAll(0, tempNetPath);
                            showToast("图片未找到");
                        } else {
                            // On success imagePath is rebuilt as the server images followed by the
                            // returned local list.
                            imagePath.clear();
                            imagePath.addAll(0, tempNetPath);
                            imagePath.addAll(localImagePath);
                            refreshAdapter();
                        }
                    } else {
                        imagePath.addAll(0, tempNetPath);
                        showToast("图片获取错误");
                    }
                }
                break;
        }
    }

    @Override
    public void refreshAdapter() {
        gvImage.setDataList(imagePath);
        // The listener is set again on every refresh, and each handler works on the current
        // imagePath.
        gvImage.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                // 显示大图
                Intent intent = new Intent(AppraisalPointsEditAct.this, PhotoViewAct.class);
                // The viewer gets the compressed path where there is one, otherwise the original
                // path.
                intent.putStringArrayListExtra("imgPaths", getStringImagePath(imagePath));
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);// 从0开始数据
                intent.putExtra("imageRootDir", "medias/image/");
                startActivity(intent);
            }

            @Override
            public void onAddClick() {
                // 选择图片
                tempNetPath.clear();
                int netPhotoCount = 0;
                // Walks backwards so that removing by index does not skip items. For [A(http), b,
                // C(http)], C is removed first and then A, which is inserted at the front:
                // tempNetPath becomes [A, C], imagePath becomes [b], and the count is 2. Every
                // item needs a non-null compress path for startsWith.
                for (int i = imagePath.size() - 1; i >= 0; i--) {
                    if (imagePath.get(i).getCompressPath().startsWith("http")) {
                        tempNetPath.add(0, imagePath.get(i));
                        imagePath.remove(i);
                        netPhotoCount += 1;
                    }
                }
                // The picker limit is eight minus the server photos kept; 2 server photos leave 6.
                int number = 8 - netPhotoCount;
                Intent intent = new Intent(AppraisalPointsEditAct.this, ImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", number);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("imageRootDir", "medias/image/");
                // Only the local images are passed in as preselected, because the server ones were
                // moved out above.
                intent.putExtra("default_list2", imagePath);
                intent.putExtra("select_show_original", false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 34);
            }

            @Override
            public void onItemDelete(int position) {
                // 注意：这里路径更改为压缩过后的路径
                imagePath.remove(position);
                gvImage.removeIndexImage(position);
                List<String> tempData = new ArrayList<String>();
                for (ImageItem imageItem : imagePath) {
                    tempData.add(imageItem.getCompressPath());
                }
                // Marks for deletion each attachment whose URL is no longer in the grid, starts
                // with "http" and is not yet listed. If the grid drops the URL for attachment id
                // 7, then 7 is added once.
                for (Attachment attachment : attachments) {
                    if (!tempData.contains(attachment.getFjSrc()) && attachment.getFjSrc().startsWith("http")
                            && !deletedList.contains(attachment.getFjid())) {
                        deletedList.add(attachment.getFjid());
                    }
                }
            }
        });
    }

    @Override
    public void onGetDetailSuccess() {
        // When getSfgg is not "1", both inputs are locked and the reminder is shown; the confirm
        // button also checks canModified.
        canModified = getPresenter().points.getSfgg();
        if ("1".equals(getPresenter().points.getSfgg())) {
            etReason.setEnabled(true);
            etPoints.setEnabled(true);
            tvRemind.setVisibility(View.GONE);
        } else {
            etReason.setEnabled(false);
            etPoints.setEnabled(false);
            tvRemind.setVisibility(View.VISIBLE);
        }

        // A null or empty reason is shown as an empty field.
        String temp = StringUtils.isEmpty(getPresenter().points.getFzsm()) ? "" : getPresenter().points.getFzsm();
        etReason.setText(temp);

        // 编辑提示消息处理
        if (getPresenter().points.getKhfz() == 0) {
            etPoints.setText("");
            if (getPresenter().points.getMrf() != 0)
                etPoints.setHint("最高可扣" + getPresenter().points.getMrf() + "分");
        } else {
            // The stored value goes through the text watcher, which cuts it to one decimal.
            etPoints.setText("" + getPresenter().points.getKhfz());
        }

    }

    /**
     * 提交成功
     */
    @Override
    public void onSubmiTSuccess() {
        showToast(getString(R.string.message_submit_success));
        Intent intent = new Intent();
        // 只有当前日期才会同步到原考核记录查询里
        if (selectedDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            intent.putExtra("pointDeducted", pointDeducted);
        }
        setResult(72, intent);
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        // Second half of the delete-then-submit path, using the values VerifySubmit stored.
        getPresenter().submit(selectedDate, pointDeducted, content, imagePath);
    }

    @Override
    public void addImagePath(Attachment att) {
        // The attachment URL is used as both path and compress path, so the "http" checks in
        // onAddClick and onItemDelete treat the item as a server image.
        attachments.add(att);
        ImageItem item = new ImageItem();
        item.setPath(att.getFjSrc());
        item.setCompressPath(att.getFjSrc());
        imagePath.add(item);
    }

    /**
     * 带缩略图路径集合
     */
    private ArrayList<String> getStringImagePath(ArrayList<ImageItem> items) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            String compressPath = item.getCompressPath();
            // Prefers the compressed path and falls back to the original when it is null or empty.
            if (!StringUtils.isEmpty(compressPath)) {
                imagePaths.add(compressPath);
            } else {
                imagePaths.add(item.getPath());
            }
        }
        return imagePaths;
    }

    @Override
    public void cleanImagePath() {
        // Clears the loaded attachments and images, and the pictures marked for deletion, before a
        // reload.
        attachments.clear();
        imagePath.clear();
        deletedList.clear();
    }

}
