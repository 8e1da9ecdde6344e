/*
 * Ignores the clicked view and holds only the SmsActivity it was built with; pickContact there
 * does all the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.pickContact and keeps no state.
 */
class BrowseContactClickListener implements View.OnClickListener {

    final SmsActivity activity;

    BrowseContactClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.pickContact();
    }

}
