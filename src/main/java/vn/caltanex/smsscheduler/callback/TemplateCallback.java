/*
 * Callback that hands a selected Template back to its caller.
 */
package vn.caltanex.smsscheduler.callback;

import vn.caltanex.smsscheduler.model.Template;

public interface TemplateCallback {
    void onTemplateSelected(Template template);
}
