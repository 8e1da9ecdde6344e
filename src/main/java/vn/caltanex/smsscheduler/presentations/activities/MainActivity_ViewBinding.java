package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import vn.caltanex.smsscheduler.R;

/**
 * Fills the three view fields that MainActivity reads in onCreate and reloadList. Each id must
 * exist in the layout with the given view type.
 */
public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity activity;

    public MainActivity_ViewBinding(MainActivity activity, View activityView) {
        this.activity = activity;
        activity.rvListSms = butterknife.a.a_2.b(activityView, R.id.rv_list_sms, "field 'rvListSms'", RecyclerView.class);
        activity.tvNoItems = butterknife.a.a_2.b(activityView, R.id.tv_no_items, "field 'tvNoItems'", TextView.class);
        activity.imAddNew = butterknife.a.a_2.b(activityView, R.id.im_button_add_new, "field 'imAddNew'", ImageButton.class);
    }

}
