/*
 * Binds the views of the MainFrameAct layout to the matching fields of a MainFrameAct instance and
 * later clears them again. The constructor finds each view by id inside the given source view and
 * stores it on the target. unbind sets those same fields back to null and drops the target, so it
 * can succeed only once per binding object.
 */
package com.elbevik.app.oa.module.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.draggablegridviewpager.DraggableGridViewPager;
import com.elbevik.app.oa.R;

public class MainFrameAct_ViewBinding<T extends MainFrameAct> implements Unbinder {
  /**
   * Kept until unbind runs; a null value afterwards marks this binding as cleared.
   */
  protected T target;

  @UiThread
  public MainFrameAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the id is missing from source
    // or the view is not of the given class. So every one of these twelve ids must exist in the
    // layout passed in, with a matching view type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.layoutPager = Utils.findRequiredViewAsType(source, R.id.layout_pager1, "field 'layoutPager'", LinearLayout.class);
    target.layoutTopBg = Utils.findRequiredViewAsType(source, R.id.layout_top_bg, "field 'layoutTopBg'", LinearLayout.class);
    target.tvWeatherDesc = Utils.findRequiredViewAsType(source, R.id.tv_weather_desc, "field 'tvWeatherDesc'", TextView.class);
    target.tvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree_today, "field 'tvDegree'", TextView.class);
    target.tvDegreeRange = Utils.findRequiredViewAsType(source, R.id.tv_degree_range, "field 'tvDegreeRange'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
    target.mDraggableGridViewPager = Utils.findRequiredViewAsType(source, R.id.draggable_grid_view_pager, "field 'mDraggableGridViewPager'", DraggableGridViewPager.class);
    target.rgIndicator = Utils.findRequiredViewAsType(source, R.id.rg_indicator, "field 'rgIndicator'", RadioGroup.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.layoutPager = null;
    target.layoutTopBg = null;
    target.tvWeatherDesc = null;
    target.tvDegree = null;
    target.tvDegreeRange = null;
    target.tvUpdateTime = null;
    target.ivWeatherIcon = null;
    target.mDraggableGridViewPager = null;
    target.rgIndicator = null;
    target.swipeToLoadLayout = null;

    // The reference is cleared last so that the null check above can detect repeated calls.
    this.target = null;
  }
}
