/*
 * Ignores the clicked view. Unlike AddTemplateClickListener, it calls saveUpdatedTemplate, which
 * is where an existing template is changed.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to ManageTemplateActivity.saveUpdatedTemplate and keeps no state.
 */
class UpdateTemplateClickListener implements View.OnClickListener {

    final ManageTemplateActivity activity;

    UpdateTemplateClickListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveUpdatedTemplate();
    }

}
