/*
 * Works the same way as the other store listeners; only the two address prefixes differ.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Opens the app's page in Samsung Apps, or its web page when no app handles the store's address.
 */
class SamsungStoreClickListener implements View.OnClickListener {

    final MainActivity activity;

    SamsungStoreClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // MainActivityTest makes only the second address resolvable and sees it opened with the
        // package appended.
        SmsUtils.openAppPage(activity, "samsungapps://ProductDetail/", "http://www.samsungapps.com/appquery/appDetail.as?appId=");
    }

}
