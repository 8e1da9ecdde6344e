/*
 * Ignores the clicked view and holds only the SmsActivity it was built with; openTemplates there
 * does the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.openTemplates and keeps no state.
 */
class ImportTemplateClickListener implements View.OnClickListener {

    final SmsActivity activity;

    ImportTemplateClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openTemplates();
    }

}
