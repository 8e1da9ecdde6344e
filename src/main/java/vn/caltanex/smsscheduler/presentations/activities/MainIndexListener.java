package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ValueCallback;

/**
 * Forwards a selected position unchanged to MainActivity.onIndexSelected.
 */
class MainIndexListener implements ValueCallback {
  final MainActivity activity;

  MainIndexListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int pos) {
    activity.onIndexSelected(pos);
  }
}
