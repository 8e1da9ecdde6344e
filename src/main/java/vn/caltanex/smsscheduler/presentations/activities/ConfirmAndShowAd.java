/*
 * Confirm handler for SmsActivity: finishes it, returning RESULT_OK only if its ready flag is set,
 * then tries to show the ad.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.Activity;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

class ConfirmAndShowAd implements ConfirmCallback {

    final SmsActivity activity;

    ConfirmAndShowAd(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.ready) {
            activity.setResult(Activity.RESULT_OK);
        }

        activity.finish();
        // Ad errors are ignored, because finish has already been requested.
        try {
            activity.ad.showAd();
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
