/*
 * View binder that fills MainActivity's list, empty-label and add-button fields from the layout by
 * ID, failing if a view is missing or has the wrong type. unbind clears those fields.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.caltanex.smsscheduler.R;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity activity;

    public MainActivity_ViewBinding(MainActivity activity, View activityView) {
        this.activity = activity;
        // The view IDs and types here must match activity_main and the field types declared in
        // MainActivity.
        activity.rvListSms = Utils.findRequiredViewAsType(activityView, R.id.rv_list_sms, "field 'rvListSms'", RecyclerView.class);
        activity.tvNoItems = Utils.findRequiredViewAsType(activityView, R.id.tv_no_items, "field 'tvNoItems'", TextView.class);
        activity.imAddNew = Utils.findRequiredViewAsType(activityView, R.id.im_button_add_new, "field 'imAddNew'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MainActivity activity = this.activity;
        // A second unbind throws, since the first one clears the stored activity.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.rvListSms = null;
        activity.tvNoItems = null;
        activity.imAddNew = null;
    }

}
