/*
 * Ignores the clicked view and holds only the ManageTemplateActivity it was built with;
 * confirmDeleteTemplate there does the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to ManageTemplateActivity.confirmDeleteTemplate and keeps no state.
 */
class DeleteTemplateClickListener implements View.OnClickListener {

    final ManageTemplateActivity activity;

    DeleteTemplateClickListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.confirmDeleteTemplate();
    }

}
