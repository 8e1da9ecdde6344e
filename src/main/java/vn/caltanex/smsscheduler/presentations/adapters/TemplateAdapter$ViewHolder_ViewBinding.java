/*
 * Binds a template row's name text, content text and container layout into a
 * TemplateAdapter.ViewHolder, and clears them on unbind. Each lookup throws if its id is absent
 * from the row or has another view type.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.caltanex.smsscheduler.R;

public class TemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplateAdapter.ViewHolder target;

  public TemplateAdapter$ViewHolder_ViewBinding(TemplateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTemplateName'", TextView.class);
    target.tvTemplateContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTemplateContent'", TextView.class);
    target.llItemLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_layout, "field 'llItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TemplateAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemplateName = null;
    target.tvTemplateContent = null;
    target.llItemLayout = null;
  }
}
