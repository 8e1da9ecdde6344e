/*
 * Handles only the stop item of a row's popup and returns false for any other item, leaving that
 * item to the menu's default handling.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Item listener of the popup of one message in the main list. Stop asks first, then runs
 * StopScheduledDialogListener, which reads activity and smsId from here.
 */
class SmsMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final MainActivity activity;
    /**
     * Display text of the row, put into the confirm message; MainActivityTest uses "Ann (0123)".
     */
    final String label;
    final int smsId;

    SmsMenuClickListener(final MainActivity activity, final String label, final int smsId, final String status) {
        this.activity = activity;
        this.label = label;
        this.smsId = smsId;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() != R.id.menu_stop_scheduled) {
            return false;
        }
        SmsUtils.showConfirmDialog(activity, activity.getString(R.string.text_stop_confirm_message, label),
                new StopScheduledDialogListener(this));
        // The click counts as handled once the dialog shows; nothing is stopped until the user
        // confirms.
        return true;
    }

}
