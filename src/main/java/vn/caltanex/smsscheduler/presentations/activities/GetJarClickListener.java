/*
 * Works the same way as the other store listeners; only the two address prefixes differ.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Opens the app's page in GetJar, or its web page when no app handles the store's address.
 */
class GetJarClickListener implements View.OnClickListener {

    final MainActivity activity;

    GetJarClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        SmsUtils.openAppPage(activity, "getjar://details?id=", "http://www.getjar.com/mobile/search/?q=");
    }

}
