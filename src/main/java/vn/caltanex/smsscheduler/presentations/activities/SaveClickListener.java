/*
 * Click listener that forwards every click on its view to the SmsActivity's saveSms.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final SmsActivity activity;

    SaveClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveSms();
    }

}
