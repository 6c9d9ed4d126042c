/*
 * Looks up the e-GIRO screen's views under a root view and stores them in the activity's fields.
 * It also wires four tappable text views to the activity's single click method. The one-argument
 * constructor delegates to the two-argument one with the window's decor view as the root. Each
 * required lookup throws an exception naming the field if the id is missing or the view has
 * another type, so the layout must contain every id listed here.
 */
package com.zenvetia.diibear.module.financenew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class NewEgiroActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled here and whose click method receives every tap wired
   * below.
   */
  private NewEgiroActivity target;

  /**
   * Holds the submit view that was given a click listener; the three fields below hold the same
   * for the cancel, tv_giro and tv_cda views.
   */
  private View viewTvUpdateSubmit;

  private View viewTvApplyCancel;

  private View viewTvGiro;

  private View viewTvCda;

  @UiThread
  public NewEgiroActivity_ViewBinding(NewEgiroActivity target) {
    // Searching from the decor view reaches any view in the activity's hierarchy, so the
    // activity's content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewEgiroActivity_ViewBinding(final NewEgiroActivity target, View source) {
    this.target = target;

    // Reused for each clickable or plain view: it is found first as a generic View, then cast when
    // the field needs a specific type.
    View view;
    // Lookups run in this order, so the first missing id throws and leaves every later field of
    // the activity unassigned.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.egiroStatus = Utils.findRequiredViewAsType(source, R.id.egiro_status, "field 'egiroStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlHintMedicine = Utils.findRequiredViewAsType(source, R.id.rl_hint_medicine, "field 'rlHintMedicine'", RelativeLayout.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", AppCompatTextView.class);
    target.tvChildBc = Utils.findRequiredViewAsType(source, R.id.tv_child_bc, "field 'tvChildBc'", AppCompatTextView.class);
    target.tvChildDda = Utils.findRequiredViewAsType(source, R.id.tv_child_dda, "field 'tvChildDda'", AppCompatTextView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", AppCompatTextView.class);
    target.etParentName = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'etParentName'", AppCompatEditText.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv02'", AppCompatTextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AppCompatEditText.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", AppCompatTextView.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
    target.tvMaxAmount = Utils.findRequiredViewAsType(source, R.id.tv_max_amount, "field 'tvMaxAmount'", AppCompatTextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", AppCompatTextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", AppCompatTextView.class);
    target.textRequireIndicator = Utils.findRequiredViewAsType(source, R.id.text_require_indicator, "field 'textRequireIndicator'", TextView.class);
    target.textItemTitle = Utils.findRequiredViewAsType(source, R.id.text_item_title, "field 'textItemTitle'", AppCompatTextView.class);
    target.botTips = Utils.findRequiredViewAsType(source, R.id.bot_tips, "field 'botTips'", RelativeLayout.class);
    target.cda_tips = Utils.findRequiredViewAsType(source, R.id.cda_tips, "field 'cda_tips'", RelativeLayout.class);
    // Each of the four clickable views follows the same steps: find it, cast it for its field,
    // remember it, then attach a debouncing listener that suppresses rapid repeated taps before
    // forwarding to target.click.
    view = Utils.findRequiredView(source, R.id.tv_update_submit, "field 'tv_update_submit' and method 'click'");
    target.tv_update_submit = Utils.castView(view, R.id.tv_update_submit, "field 'tv_update_submit'", TextView.class);
    viewTvUpdateSubmit = view;
    // The target parameter is final so this anonymous listener can capture it; all four listeners
    // call the same method, so click must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // viewLine, line1 and line2 are stored as plain View with no cast, so any view type in the
    // layout is accepted for these ids.
    view = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = Utils.findRequiredView(source, R.id.tv_apply_cancel, "field 'tv_apply_cancel' and method 'click'");
    target.tv_apply_cancel = Utils.castView(view, R.id.tv_apply_cancel, "field 'tv_apply_cancel'", TextView.class);
    viewTvApplyCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_giro, "field 'tv_giro' and method 'click'");
    // tv_giro and tv_cda are cast to AppCompatTextView, while the submit and cancel views need
    // only be TextView.
    target.tv_giro = Utils.castView(view, R.id.tv_giro, "field 'tv_giro'", AppCompatTextView.class);
    viewTvGiro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = Utils.findRequiredView(source, R.id.tv_cda, "field 'tv_cda' and method 'click'");
    target.tv_cda = Utils.castView(view, R.id.tv_cda, "field 'tv_cda'", AppCompatTextView.class);
    viewTvCda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    target.cda_title = Utils.findRequiredViewAsType(source, R.id.cda_title, "field 'cda_title'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
