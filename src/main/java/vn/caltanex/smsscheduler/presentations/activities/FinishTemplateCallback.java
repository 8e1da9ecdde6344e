/*
 * Routes a confirm to ManageTemplateActivity.finishActivity rather than calling finish directly,
 * so it closes the screen the same way CancelTemplateClickListener does.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * Closes the template screen when the user confirms; cancelling leaves it open.
 */
class FinishTemplateCallback implements ConfirmCallback {

    final ManageTemplateActivity activity;

    FinishTemplateCallback(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finishActivity();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
