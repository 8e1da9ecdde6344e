/*
 * Holds only the MainActivity passed in. All four values go through unchanged, so the popup sees
 * exactly what the caller gave.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

import vn.caltanex.smsscheduler.callback.ViewActionCallback;

/**
 * Passes the view, id, status and label straight to MainActivity.showItemPopup.
 */
class MainItemLongClickListener implements ViewActionCallback {
  final MainActivity activity;

  MainItemLongClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemAction(View v, int id, String status, String label) {
    activity.showItemPopup(v, id, status, label);
  }
}
