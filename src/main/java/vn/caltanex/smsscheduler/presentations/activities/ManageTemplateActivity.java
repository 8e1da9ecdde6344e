package vn.caltanex.smsscheduler.presentations.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.Template;
import vn.caltanex.smsscheduler.presentations.adapters.TemplateAdapter;

/**
 * Adds, edits and deletes message templates. In picking mode (PICK_TEMPLATE_KEY 1108) it instead
 * returns one template's content as the result.
 */
public class ManageTemplateActivity extends AppCompatActivity {

    StartAppAd startAppAd = new StartAppAd(this);
    LinearLayout llMainLayout;
    LinearLayout llActionCrud;
    RecyclerView rvListTemplates;
    RelativeLayout rlTemplateAdd;
    RelativeLayout rlTemplateUpdate;
    RelativeLayout rlTemplateDelete;
    RelativeLayout rlCancel;
    RelativeLayout rlSelectTemplate;
    RelativeLayout rlActionTemplateGroup;
    TextInputLayout widgetTemplateName;
    EditText edTemplateName;
    TextInputLayout widgetTemplateContent;
    EditText edTemplateContent;

    /**
     * Picker mode of this activity.
     */
    int pickerMode = 0;

    /**
     * Selected template ID.
     */
    int selectedTemplateId = 0;

    /**
     * Stores the trimmed name and content, with id 0 for the new row. The ad is tried only after a
     * successful insert.
     */
    final void saveNewTemplate() {
        if (!validateInputs()) {
            return;
        }

        try {
            // Try to save template
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            long newId = db.insertTemplate(new Template(0, edTemplateName.getText().toString().trim(), edTemplateContent.getText().toString().trim()));

            // A returned id of 0 or less is treated as a failed insert.
            if (newId <= 0) {
                SmsUtils.showToast(this, getString(R.string.text_insert_fail));
                return;
            } else {
                // Reloading also resets the form, so the inputs are cleared after a successful
                // save.
                loadTemplates();
                SmsUtils.showToast(this, getString(R.string.text_added_success));
            }
        } catch (Exception ex) {
            SmsUtils.showToast(this, getString(R.string.text_general_error));
            return;
        }

        try {
            // Show ads if required
            startAppAd.showAd();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Finish this activity.
     */
    final void finishActivity() {
        finish();
    }

    /**
     * Hide keyboard.
     */
    private void hideKeyboard() {
        // Focus moves to the root layout first, taking it off the edit fields before the keyboard
        // is hidden.
        llMainLayout.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(llMainLayout.getWindowToken(), 0);
    }

    /**
     * Confirm before delete current selected template.
     */
    final void confirmDeleteTemplate() {
        // Default templates have negative ids and an unselected form has 0, so neither can be
        // deleted.
        if (selectedTemplateId <= 0) {
            return;
        }

        // Show confirmation dialog
        SmsUtils.showConfirmDialog(this, getString(R.string.text_delete_confirm_message), new DeleteTemplateConfirm(this));
    }

    /**
     * Load available templates and apply to list-view.
     */
    final void loadTemplates() {
        try {
            // Get activity intent param
            Bundle args = this.getIntent().getExtras();
            // Missing extras or a missing key give 0, which is editing mode; 1108 switches to
            // picking mode. The mode is read again on every call.
            this.pickerMode = (args == null) ? 0 : args.getInt("PICK_TEMPLATE_KEY");

            // Reset all input, temp variables
            this.resetForm(pickerMode != 1108);

            // Load all templates
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            ArrayList<Template> items = db.getAllTemplates();

            // Append default templates to list
            String[] defaultTemplates = getResources().getStringArray(R.array.templates_array);
            // Default templates get ids -1, -2 and so on. They never collide with stored ids above
            // 0, and they cannot be updated or deleted.
            int counter = -1, sepPos;
            for (String item : defaultTemplates) {
                // Each entry is "name[@#@]content", and the separator is 5 characters long. For
                // "Hi[@#@]See you" the name is "Hi" and the content is "See you". Entries with no
                // name before the separator are skipped.
                sepPos = item.indexOf("[@#@]");
                if (sepPos > 0) {
                    // Default templates get negative IDs
                    items.add(new Template(counter--, item.substring(0, sepPos), item.substring(sepPos + 5)));
                }
            }

            // Create adapter and set data
            TemplateAdapter adapter = new TemplateAdapter(this, items, new TemplateSelectionListener(this));

            // Assign adapter to RecyclerView
            rvListTemplates.setLayoutManager(new LinearLayoutManager(this));
            rvListTemplates.setAdapter(adapter);
        } catch (Exception ex) {
            // Any failure while loading closes the screen after the error toast.
            SmsUtils.showToast(this, getString(R.string.text_general_error));
            finish();
        }
    }

    /**
     * Return selected template to main activity.
     */
    final void returnSelectedTemplate() {
        Intent returnIntent = new Intent();
        // Only the trimmed content is returned, under the key "content".
        returnIntent.putExtra("content", edTemplateContent.getText().toString().trim());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Update visibility of update/delete buttons.
     */
    private void updateButtonVisibility() {
        // Only templates with a positive id, meaning stored ones, can be updated or deleted.
        boolean isAvailable = selectedTemplateId > 0;
        rlTemplateUpdate.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        rlTemplateDelete.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Update the selected template with the edits.
     */
    final void saveUpdatedTemplate() {
        if (!validateInputs()) {
            return;
        }

        try {
            // Try to update template
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            // Relies on selectedTemplateId being positive, the only case in which the update
            // button is visible.
            boolean result = db.updateTemplate(new Template(this.selectedTemplateId, edTemplateName.getText().toString().trim(), edTemplateContent.getText().toString().trim()));

            if (!result) {
                SmsUtils.showToast(this, getString(R.string.text_updated_fail));
                return;
            } else {
                loadTemplates();
                SmsUtils.showToast(this, getString(R.string.text_updated_success));
            }
        } catch (Exception ex) {
            SmsUtils.showToast(this, getString(R.string.text_general_error));
            return;
        }

        try {
            // Show ads if required
            startAppAd.showAd();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Validate user inputs.
     *
     * @return <i>true</i> if all inputs is valid, otherwise <i>false</i> will be returned.
     */
    private boolean validateInputs() {
        // Reset error
        widgetTemplateName.setError(null);
        // Old errors are cleared first, so a corrected field no longer shows its earlier message.
        widgetTemplateName.setErrorEnabled(false);

        widgetTemplateContent.setError(null);
        widgetTemplateContent.setErrorEnabled(false);

        // Check for message content
        boolean isValid = true;
        // Whitespace-only input counts as empty because of the trim.
        String strTemplateName = edTemplateName.getText().toString().trim();
        if (TextUtils.isEmpty(strTemplateName)) {
            widgetTemplateName.setErrorEnabled(true);
            widgetTemplateName.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        // Both fields are checked before returning, so both errors can show at once.
        String strTemplateContent = edTemplateContent.getText().toString().trim();
        if (TextUtils.isEmpty(strTemplateContent)) {
            widgetTemplateContent.setErrorEnabled(true);
            widgetTemplateContent.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        if (!isValid) {
            hideKeyboard();
        }

        return isValid;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Just close without confirmation when pick template from list
        if (this.pickerMode == 1108) {
            // In picking mode the screen closes without confirmation. The ad is tried after
            // finish, and its failures are ignored.
            finish();
            try {
                // Show ads if required
                startAppAd.showAd();
            } catch (Exception ex) {
                // Do nothing
            }
        } else {
            // Show confirmation dialog
            SmsUtils.showConfirmDialog(this, getString(R.string.text_confirm_back), new FinishTemplateCallback(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_template);
        // Views must be bound before the listeners below are attached and before loadTemplates
        // uses them.
        ButterKnife.bind(this);

        // Setup action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Register click listeners
        rlTemplateAdd.setOnClickListener(new AddTemplateClickListener(this));
        rlTemplateUpdate.setOnClickListener(new UpdateTemplateClickListener(this));
        rlTemplateDelete.setOnClickListener(new DeleteTemplateClickListener(this));
        rlSelectTemplate.setOnClickListener(new SelectTemplateClickListener(this));
        rlCancel.setOnClickListener(new CancelTemplateClickListener(this));

        // Load all templates
        this.loadTemplates();

        try {
            // Show ads if required
            startAppAd.showAd();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Reset form.
     *
     * @param isNewMode <i>true</i> for editing mode, <i>false</i> for picking mode.
     */
    private void resetForm(boolean isNewMode) {
        // Hide keyboard and clear values
        hideKeyboard();
        edTemplateName.setText("");
        edTemplateContent.setText("");
        // Resetting the id to 0 also hides the update and delete buttons through
        // updateButtonVisibility.
        selectedTemplateId = 0;

        // Auto toggle the CRUD and action mode buttons
        llActionCrud.setVisibility(isNewMode ? View.VISIBLE : View.GONE);
        // Editing mode shows the CRUD row and hides the pick/cancel group. Picking mode does the
        // reverse and also disables both fields.
        rlActionTemplateGroup.setVisibility(isNewMode ? View.GONE : View.VISIBLE);

        // Make editing fields enabled/disabled according to current mode
        widgetTemplateName.setEnabled(isNewMode);
        widgetTemplateName.setFocusable(isNewMode);

        widgetTemplateContent.setEnabled(isNewMode);
        widgetTemplateContent.setFocusable(isNewMode);

        // Adjust buttons visibility
        updateButtonVisibility();
    }

    /**
     * Fill input values with selected template.
     *
     * @param template Template to update UI.
     */
    void fillForm(Template template) {
        // The keyboard is hidden even when no template is given; a null template leaves the form
        // unchanged.
        hideKeyboard();

        if (null == template) {
            return;
        }

        // Update selected template ID, template name and content
        selectedTemplateId = template.getId();
        edTemplateName.setText(template.getName());
        edTemplateContent.setText(template.getContent());

        // Adjust buttons visibility
        updateButtonVisibility();
    }

}
