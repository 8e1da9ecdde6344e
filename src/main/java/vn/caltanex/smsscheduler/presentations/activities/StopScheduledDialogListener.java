/*
 * Handles the answer to the "stop scheduled SMS" confirmation for one row in a list. On confirm it
 * sets that row's status to "Draft"; if that succeeds it cancels the row's alarm, reloads the
 * list, shows a toast and tries to show an ad. A failed update only shows a failure toast, and
 * cancelling does nothing.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

class StopScheduledDialogListener implements ConfirmCallback {
  final SmsMenuClickListener holder;

  StopScheduledDialogListener(SmsMenuClickListener holder) {
    this.holder = holder;
  }

  @Override
  public void onConfirm() {
    DatabaseHelper dbInstance = DatabaseHelper
        .getInstance(holder.activity);
    boolean result = dbInstance.updateSmsStatus(holder.smsId, "Draft");

    if (result) {
      SmsUtils.cancelAlarm(holder.activity, holder.smsId);
      // The list is reloaded only after both the database update and the alarm cancel, so it shows
      // the row's new "Draft" state.
      holder.activity.reloadList();
      SmsUtils.showToastRes(holder.activity, R.string.text_stopped_success);

      try {
        holder.activity.startAppAd.showAd();
      } catch (Exception e) {
      }
    } else {
      SmsUtils.showToastRes(holder.activity, R.string.text_updated_fail);
    }
  }

  @Override
  public void onCancel() {
  }
}
