/*
 * Connects OutSchoolAct's annotated view fields to the views in its layout and later releases
 * them. The constructor looks up each id in the source view, checks its type and stores it in the
 * target's field; unbind sets every field back to null and forgets the target.
 */
package com.elbevik.app.oa.module.outschool.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.oa.R;

public class OutSchoolAct_ViewBinding<T extends OutSchoolAct> implements Unbinder {
  protected T target;

  @UiThread
  public OutSchoolAct_ViewBinding(T target,View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is absent, instead of
    // leaving the field null.
    target.headBack = Utils.findRequiredViewAsType(source,R.id.ib_head_back,"field 'headBack'", ImageButton.class);

    target.headRight = Utils.findRequiredViewAsType(source,R.id.ib_head_right,"field 'headRight'", ImageButton.class);

    target.headTitle = Utils.findRequiredViewAsType(source,R.id.tv_head_center_title,"field 'headTitle'", TextView.class);

    target.rgTabs = Utils.findRequiredViewAsType(source,R.id.rg_leave_tab,"field 'rgTabs'", RadioGroup.class);

    target.rbLeft = Utils.findRequiredViewAsType(source,R.id.rb_left,"field 'rbLeft'", RadioButton.class);

    target.rbCenter = Utils.findRequiredViewAsType(source,R.id.rb_center,"field 'rbCenter'", RadioButton.class);

    target.rbRight = Utils.findRequiredViewAsType(source,R.id.rb_right,"field 'rbRight'", RadioButton.class);

    target.vpContainer = Utils.findRequiredViewAsType(source,R.id.vp_attendance_container,"field 'vpContainer'", ViewPager.class);


  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.headBack = null;
    
    target.headRight = null;
    
    target.headTitle = null;
    
    target.rgTabs = null;
    
    target.rbLeft = null;
    
    target.rbCenter = null;
    
    target.rbRight = null;
    
    target.vpContainer = null;
    

    // Clearing the target makes any later unbind throw rather than run again.
    this.target = null;
  }
}
