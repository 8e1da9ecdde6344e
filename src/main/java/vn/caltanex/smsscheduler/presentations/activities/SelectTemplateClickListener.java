/*
 * Ignores the clicked view and holds only the ManageTemplateActivity it was built with;
 * returnSelectedTemplate there does the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to ManageTemplateActivity.returnSelectedTemplate and keeps no state.
 */
class SelectTemplateClickListener implements View.OnClickListener {

    final ManageTemplateActivity activity;

    SelectTemplateClickListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.returnSelectedTemplate();
    }

}
