/*
 * Butter Knife binding for the activity. The constructor looks up the title bar, image list, read
 * badge and download button by id and stores them in the activity's fields. findRequiredViewAsType
 * throws when a view is missing or has the wrong type. unbind nulls the same four fields.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class ResourcePdfDetailActivity_ViewBinding implements Unbinder {
  private ResourcePdfDetailActivity target;

  @UiThread
  public ResourcePdfDetailActivity_ViewBinding(ResourcePdfDetailActivity target) {
    // Without an explicit source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcePdfDetailActivity_ViewBinding(ResourcePdfDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvPortfolio = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'rvPortfolio'", RecyclerView.class);
    target.textRead = Utils.findRequiredViewAsType(source, R.id.text_read, "field 'textRead'", TextView.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourcePdfDetailActivity target = this.target;
    // A second unbind finds target already null and returns.
    if (target == null) {
      return;
    }
    this.target = null;

    target.titleBar = null;
    target.rvPortfolio = null;
    target.textRead = null;
    target.cbFavourite = null;
  }
}
