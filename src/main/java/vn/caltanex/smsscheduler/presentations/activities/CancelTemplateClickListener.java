/*
 * Ignores the clicked view. FinishTemplateCallback reaches the same finishActivity call, but only
 * after the user confirms.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to ManageTemplateActivity.finishActivity and keeps no state.
 */
class CancelTemplateClickListener implements View.OnClickListener {

    final ManageTemplateActivity activity;

    CancelTemplateClickListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finishActivity();
    }

}
