/*
 * Connects MyAttendanceConfirmActivity's annotated fields to views under a given root and routes
 * taps to its click method. The constructor looks up each view by id, requiring it to exist with
 * the expected type. For the five clickable ids it installs a debouncing listener that forwards to
 * target.click, and it keeps those views so unbind can detach their listeners later. unbind clears
 * every field and listener and may run only once per binding object.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.king.view.arcseekbar.ArcSeekBar;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class MyAttendanceConfirmActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, which is how a second unbind is
   * detected.
   */
  private MyAttendanceConfirmActivity target;

  /**
   * Each click view is held so unbind can remove its listener even after the activity's field is
   * cleared. For tv_pay, which has no activity field, this is the only reference.
   */
  private View viewImgSelectLeft;

  private View viewTvSelectDate;

  private View viewImgSelectRight;

  private View viewTvCommit;

  private View viewTvPay;

  @UiThread
  public MyAttendanceConfirmActivity_ViewBinding(MyAttendanceConfirmActivity target) {
    // Binds against the activity's whole window, so any view in its decor tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttendanceConfirmActivity_ViewBinding(final MyAttendanceConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.num01 = Utils.findRequiredViewAsType(source, R.id.num_01, "field 'num01'", TextView.class);
    target.num02 = Utils.findRequiredViewAsType(source, R.id.num_02, "field 'num02'", TextView.class);
    target.num03 = Utils.findRequiredViewAsType(source, R.id.num_03, "field 'num03'", TextView.class);
    target.num04 = Utils.findRequiredViewAsType(source, R.id.num_04, "field 'num04'", TextView.class);
    target.num05 = Utils.findRequiredViewAsType(source, R.id.num_05, "field 'num05'", TextView.class);
    target.num06 = Utils.findRequiredViewAsType(source, R.id.num_06, "field 'num06'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.numAndNum = Utils.findRequiredViewAsType(source, R.id.num_and_num, "field 'numAndNum'", TextView.class);
    target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.arcSeekBar, "field 'arcSeekBar'", ArcSeekBar.class);
    // For clickable views, the view is fetched once, kept in a field, then cast for the activity
    // field, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'imgSelectLeft' and method 'click'");
    target.imgSelectLeft = Utils.castView(view, R.id.img_select_left, "field 'imgSelectLeft'", ImageView.class);
    viewImgSelectLeft = view;
    // The debouncing listener collapses rapid repeated taps into one call to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate' and method 'click'");
    target.tvSelectDate = Utils.castView(view, R.id.tv_select_date, "field 'tvSelectDate'", CustomerTextView.class);
    viewTvSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'imgSelectRight' and method 'click'");
    target.imgSelectRight = Utils.castView(view, R.id.img_select_right, "field 'imgSelectRight'", ImageView.class);
    viewImgSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'click'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    target.num07 = Utils.findRequiredViewAsType(source, R.id.num_07, "field 'num07'", TextView.class);
    target.late_ll_pick = Utils.findRequiredViewAsType(source, R.id.late_ll_pick, "field 'late_ll_pick'", LinearLayout.class);
    // tv_pay gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'click'");
    viewTvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceConfirmActivity target = this.target;
    // A second call fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected while the activity object lives on.
    target.rvMonth = null;
    target.num01 = null;
    target.num02 = null;
    target.num03 = null;
    target.num04 = null;
    target.num05 = null;
    target.num06 = null;
    target.rvData = null;
    target.numAndNum = null;
    target.arcSeekBar = null;
    target.imgSelectLeft = null;
    target.tvSelectDate = null;
    target.imgSelectRight = null;
    target.titleBar = null;
    target.tvHint = null;
    target.tvCommit = null;
    target.tvConfirm = null;
    target.tvWho = null;
    target.rl3 = null;
    target.num07 = null;
    target.late_ll_pick = null;

    // Listeners are removed from the kept views, breaking each view's link back to the activity.
    viewImgSelectLeft.setOnClickListener(null);
    viewImgSelectLeft = null;
    viewTvSelectDate.setOnClickListener(null);
    viewTvSelectDate = null;
    viewImgSelectRight.setOnClickListener(null);
    viewImgSelectRight = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
  }
}
