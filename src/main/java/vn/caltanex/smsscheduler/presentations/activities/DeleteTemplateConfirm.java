/*
 * Runs when the user confirms. The id to delete is read from the activity at that moment, not
 * stored here.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Deletes the selected template once the user confirms, then reloads the list.
 */
class DeleteTemplateConfirm implements ConfirmCallback {

    final ManageTemplateActivity activity;

    DeleteTemplateConfirm(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // deleteById returns false when no template has that id, as DatabaseHelperTest checks, and
        // that leads to the failure toast.
        if (DatabaseHelper.getInstance(activity).deleteById(activity.selectedTemplateId, "template")) {
            activity.loadTemplates();
            SmsUtils.showToastRes(activity, R.string.text_deleted_success);
        } else {
            SmsUtils.showToastRes(activity, R.string.text_delete_fail);
        }
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
