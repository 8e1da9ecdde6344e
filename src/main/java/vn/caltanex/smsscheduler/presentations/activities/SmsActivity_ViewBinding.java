/*
 * Binds the views of the SMS schedule form into the package-visible fields of a SmsActivity. The
 * constructor looks up each view id inside the source view and assigns it to the matching field; a
 * missing or wrongly typed view makes the lookup raise an error that names the field. unbind
 * clears the target reference and then every bound field. This must run after the activity's
 * layout is set, and unbind may be called only once, since a second call throws.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import vn.caltanex.smsscheduler.R;

public class SmsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private SmsActivity target;

    /**
     * The lookups search source, so every id below must exist in the layout that SmsActivity sets
     * with setContentView. The menu field is not set here; SmsActivity fills it in
     * onCreateOptionsMenu.
     */
    public SmsActivity_ViewBinding(SmsActivity target, View source) {
        this.target = target;

        target.widgetName = Utils.findRequiredViewAsType(source, R.id.wg_contact_name, "field 'widgetName'", TextInputLayout.class);
        target.widgetPhone = Utils.findRequiredViewAsType(source, R.id.wg_contact_phone, "field 'widgetPhone'", TextInputLayout.class);
        target.widgetSmsContent = Utils.findRequiredViewAsType(source, R.id.wg_sms_content, "field 'widgetSmsContent'", TextInputLayout.class);
        target.widgetDate = Utils.findRequiredViewAsType(source, R.id.wg_date, "field 'widgetDate'", TextInputLayout.class);
        target.widgetTime = Utils.findRequiredViewAsType(source, R.id.wg_time, "field 'widgetTime'", TextInputLayout.class);
        target.edName = Utils.findRequiredViewAsType(source, R.id.ed_contact_name, "field 'edName'", EditText.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_contact_phone, "field 'edPhone'", EditText.class);
        target.rlBrowseContact = Utils.findRequiredViewAsType(source, R.id.rl_browse_contact, "field 'rlBrowseContact'", RelativeLayout.class);
        target.rlImportSms = Utils.findRequiredViewAsType(source, R.id.rl_import_sms, "field 'rlImportSms'", RelativeLayout.class);
        target.edSmsContent = Utils.findRequiredViewAsType(source, R.id.ed_sms_content, "field 'edSmsContent'", EditText.class);
        target.edDate = Utils.findRequiredViewAsType(source, R.id.ed_date, "field 'edDate'", EditText.class);
        target.edTime = Utils.findRequiredViewAsType(source, R.id.ed_time, "field 'edTime'", EditText.class);
        target.spinnerRepeat = Utils.findRequiredViewAsType(source, R.id.sp_repeat, "field 'spinnerRepeat'", Spinner.class);
        target.switchActive = Utils.findRequiredViewAsType(source, R.id.sw_active, "field 'switchActive'", Switch.class);
        // The status row is bound for every schedule, but SmsActivity shows it only when editing a
        // saved one.
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.rlActionSave = Utils.findRequiredViewAsType(source, R.id.rl_action_save, "field 'rlActionSave'", RelativeLayout.class);
        // SmsActivity moves focus to this root layout and uses its window token to close the soft
        // keyboard, so it must be a RelativeLayout that can take focus.
        target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_layout, "field 'rlMainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SmsActivity target = this.target;
        // The target is read into a local and the field is cleared first, so the nulling below
        // works on the captured reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.widgetName = null;
        target.widgetPhone = null;
        target.widgetSmsContent = null;
        target.widgetDate = null;
        target.widgetTime = null;
        target.edName = null;
        target.edPhone = null;
        target.rlBrowseContact = null;
        target.rlImportSms = null;
        target.edSmsContent = null;
        target.edDate = null;
        target.edTime = null;
        target.spinnerRepeat = null;
        target.switchActive = null;
        target.llStatus = null;
        target.tvStatus = null;
        target.rlActionSave = null;
        target.rlMainLayout = null;
    }
}
