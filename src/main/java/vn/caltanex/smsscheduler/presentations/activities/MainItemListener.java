package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

import vn.caltanex.smsscheduler.callback.ViewActionCallback;

/**
 * Passes the view, action code, id and status straight to MainActivity.handleItemAction.
 */
class MainItemListener implements ViewActionCallback {
  final MainActivity activity;

  MainItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemAction(View v, int action, String smsId, String status) {
    activity.handleItemAction(v, action, smsId, status);
  }
}
