/*
 * Holds only the MainActivity passed in, which serves as the context for opening the page.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Opens the app's page in Amazon Appstore, or its web page when no app handles the store's address.
 */
class AmazonStoreClickListener implements View.OnClickListener {

    final MainActivity activity;

    AmazonStoreClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        SmsUtils.openAppPage(activity, "amzn://apps/android?p=", "http://www.amazon.com/gp/mas/dl/android?p=");
    }

}
