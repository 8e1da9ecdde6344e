/*
 * Passes a tapped row's id to openSmsEditor unchanged. MainActivityTest shows a row tap starting
 * the editor with that id in its id extra.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ValueCallback;

/**
 * Opens the editor for the tapped message through MainActivity.openSmsEditor.
 */
class MainItemClickListener implements ValueCallback {
  final MainActivity activity;

  MainItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int id) {
    activity.openSmsEditor(id);
  }
}
