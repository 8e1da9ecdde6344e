/*
 * Ignores which view was clicked, so any button given this listener triggers the same save. It
 * holds only the activity passed to its constructor.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to ManageTemplateActivity.saveNewTemplate and keeps no state.
 */
class AddTemplateClickListener implements View.OnClickListener {

    final ManageTemplateActivity activity;

    AddTemplateClickListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveNewTemplate();
    }

}
