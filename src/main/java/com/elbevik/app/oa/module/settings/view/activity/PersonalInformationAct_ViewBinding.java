/*
 * Binds PersonalInformationAct's views. The constructor finds each id under source and writes the
 * cast view into the matching package-visible field of target. unbind nulls all of those fields
 * and then drops target, so the activity holds no view references once unbinding is done.
 */
package com.elbevik.app.oa.module.settings.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.oa.R;

public class PersonalInformationAct_ViewBinding<T extends PersonalInformationAct> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInformationAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // text names the field in that exception's message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutUserHead = Utils.findRequiredViewAsType(source, R.id.layout_personal_inform_head_img, "field 'layoutUserHead'", RelativeLayout.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_personal_inform_dept, "field 'tvDept'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personal_inform_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_personal_inform_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_inform_phone, "field 'tvPhone'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_inform_head_img, "field 'ivHead'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutUserHead = null;
    target.tvDept = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.ivHead = null;

    // Clearing target last makes any repeated unbind hit the check above instead of nulling the
    // fields again.
    this.target = null;
  }
}
