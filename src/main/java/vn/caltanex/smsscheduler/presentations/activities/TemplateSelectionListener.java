/*
 * Receives the tapped template object itself rather than its id, and passes it on, so the form is
 * filled without a database read here.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.TemplateCallback;
import vn.caltanex.smsscheduler.model.Template;

/**
 * Fills the form of ManageTemplateActivity with the tapped template.
 */
class TemplateSelectionListener implements TemplateCallback {

    final ManageTemplateActivity activity;

    TemplateSelectionListener(final ManageTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTemplateSelected(final Template template) {
        activity.fillForm(template);
    }

}
