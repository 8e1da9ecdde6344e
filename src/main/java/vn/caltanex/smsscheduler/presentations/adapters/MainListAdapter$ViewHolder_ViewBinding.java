/*
 * Binds the six views of one schedule row into a MainListAdapter.ViewHolder and later clears them.
 * The constructor looks up each view by id inside the row and casts it to the field's type. unbind
 * drops the holder reference first and then nulls every field, so one binding can be cleared only
 * once.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.caltanex.smsscheduler.R;

public class MainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainListAdapter.ViewHolder target;

  public MainListAdapter$ViewHolder_ViewBinding(MainListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the row layout or has another view
    // type, so item_main_list must contain all six ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRepeatType = Utils.findRequiredViewAsType(source, R.id.tv_repeat_type, "field 'tvRepeatType'", TextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlItemLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_layout, "field 'rlItemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvRepeatType = null;
    target.tvSchedule = null;
    target.tvContent = null;
    target.tvStatus = null;
    target.rlItemLayout = null;
  }
}
