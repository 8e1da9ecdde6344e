/*
 * Provides the screen for creating or editing one scheduled SMS: name, phone, message text, date,
 * time, repeat option and an active switch. onCreate binds the views, reads an optional "id" extra
 * into scheduleId and, when it is positive, fills the form from the database. saveSms validates
 * the form, then updates or inserts a Schedule through DatabaseHelper and sets or cancels the
 * alarm through SmsUtils. The shared calendar field holds the chosen date and time, and it is read
 * by the pickers, by saveSms and by onCreate. Child screens return results through
 * onActivityResult under request code 1 (contact) and 1108 (template).
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Calendar;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.RepeatOption;
import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.presentations.adapters.SpinnerAdapter;

public class SmsActivity extends AppCompatActivity {

    TextInputLayout widgetName;
    TextInputLayout widgetPhone;
    TextInputLayout widgetSmsContent;
    TextInputLayout widgetDate;
    TextInputLayout widgetTime;
    EditText edName;
    EditText edPhone;
    RelativeLayout rlBrowseContact;
    RelativeLayout rlImportSms;
    EditText edSmsContent;
    EditText edDate;
    EditText edTime;
    Spinner spinnerRepeat;
    Switch switchActive;
    RelativeLayout rlActionSave;
    RelativeLayout rlMainLayout;
    LinearLayout llStatus;
    TextView tvStatus;
    Menu menu;

    final int menuKeyCode = KeyEvent.KEYCODE_MENU;
    /**
     * Holds the selected date and time. The pickers open at its value, onCreate overwrites it from
     * a stored schedule, and saveSms converts it to the stored time and the alarm time.
     */
    Calendar calendar = Calendar.getInstance();
    final int defaultRepeatIndex = 1;
    /**
     * 0 means a new schedule is being created; a positive value is the id of an existing row being
     * edited.
     */
    int scheduleId = 0;
    /**
     * The ad object is tied to this activity, and onPause and onResume forward the lifecycle to
     * it.
     */
    StartAppAd ad = new StartAppAd(this);
    boolean ready = false;

    /**
     * Request code 1 is matched by the first case in onActivityResult, which reads the picked
     * contact's first phone number.
     */
    final void pickContact() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 1108 is both placed in the extras and used as the request code, and
     * onActivityResult reads the "content" extra returned under that code into the message field.
     */
    final void openTemplates() {
        Bundle b = new Bundle();
        b.putInt("PICK_TEMPLATE_KEY", 1108);
        Intent intent = new Intent(this, ManageTemplateActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, 1108);
    }

    /**
     * Resets every field error and sets the two buttons' bottom margins back to 0, undoing what
     * the validators add. Both validators call this first, so errors from an earlier attempt do
     * not linger.
     */
    private void clearErrors() {
        widgetName.setError(null);
        widgetName.setErrorEnabled(false);

        widgetPhone.setError(null);
        widgetPhone.setErrorEnabled(false);

        setLayoutMargins(rlBrowseContact, 0,0,0,0);

        widgetSmsContent.setError(null);
        widgetSmsContent.setErrorEnabled(false);

        setLayoutMargins(rlImportSms, 0,0,0,0);

        widgetDate.setError(null);
        widgetDate.setErrorEnabled(false);

        widgetTime.setError(null);
        widgetTime.setErrorEnabled(false);
    }

    /**
     * Moving focus to the root layout first takes focus away from the edit text, then the window
     * token of that layout is used to close the soft keyboard.
     */
    private void hideKeyboard() {
        rlMainLayout.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(rlMainLayout.getWindowToken(), 0);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private BroadcastReceiver reloadReceiver = new SmsActivitySentReceiver(this);

    private void registerReloadReceiver() {
        // Local broadcasts reach only receivers inside this app process.
        IntentFilter filter = new IntentFilter("vn.caltanex.smsscheduler.ReloadDataAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, filter);
    }

    /**
     * Builds a Schedule from the form and either updates the row for scheduleId or inserts a new
     * row. Every success path calls finish and then shows an ad. Validation failure, a failed
     * database call or any exception returns before the ad.
     */
    final void saveSms() {
        if (!validateFields()) {
            return;
        }

        try {
            // The active switch decides both the stored status ("Scheduled" or "Draft") and
            // whether an alarm is set or cancelled.
            boolean isActive = switchActive.isChecked();
            String repeat = ((RepeatOption) spinnerRepeat.getSelectedItem()).getValue();
            String status = isActive ? "Scheduled" : "Draft";

            if (scheduleId > 0) {
                DatabaseHelper dbInstance = DatabaseHelper.getInstance(this);

                // The schedule time is stored as a millisecond string. For "one_time" it is the
                // picked calendar time; for other repeat values SmsUtils.nextScheduledTime
                // computes it. The active flag is stored as the string "true" or "false", which
                // onCreate reads back with Boolean.parseBoolean.
                Schedule data = new Schedule(
                    scheduleId,
                    edName.getText().toString().trim(),
                    edPhone.getText().toString().trim(),
                    edSmsContent.getText().toString().trim(),
                    repeat.equals("one_time") ?
                        calendar.getTimeInMillis() + "" :
                        SmsUtils.nextScheduledTime(calendar, repeat) + "",
                    repeat,
                    isActive + "",
                    status
                );

                boolean result = dbInstance.updateSms(data);

                if (!result) {
                    SmsUtils.showToastRes(this, R.string.text_updated_fail);
                    return;
                } else {
                    // When editing, the alarm must follow the switch: it is rescheduled if active
                    // and cancelled if inactive, so an alarm set earlier never stays behind for a
                    // row that is now a draft.
                    if (isActive) {
                        SmsUtils.rescheduleAlarm(this, calendar, scheduleId);
                    } else {
                        SmsUtils.cancelAlarm(this, scheduleId);
                    }

                    // RESULT_OK tells the caller the data changed.
                    setResult(RESULT_OK);
                    SmsUtils.showToastRes(this, R.string.text_updated_success);
                }
            } else {
                DatabaseHelper dbInstance = DatabaseHelper.getInstance(this);
                Schedule data = new Schedule(
                    0,
                    edName.getText().toString().trim(),
                    edPhone.getText().toString().trim(),
                    edSmsContent.getText().toString().trim(),
                    repeat.equals("one_time") ?
                        calendar.getTimeInMillis() + "" :
                        SmsUtils.nextScheduledTime(calendar, repeat) + "",
                    repeat,
                    isActive + "",
                    status
                );

                int id = dbInstance.insertSms(data);

                // insertSms signals failure with an id of 0 or less, and the activity then stays
                // open so the user can retry.
                if (id <= 0) {
                    SmsUtils.showToastRes(getApplicationContext(), R.string.text_insert_fail);
                    return;
                } else {
                    // Set up alarm
                    if (isActive) {
                        // A new row needs an alarm only when it is active; a draft has none to
                        // cancel.
                        SmsUtils.setAlarm(getApplicationContext(), calendar, id);
                    }


                    SmsUtils.showToastRes(getApplicationContext(), R.string.text_scheduled_success);
                    setResult(RESULT_OK);
                }
            }

            // Reached only after a successful update or insert, because each failure branch
            // returns earlier.
            finish();
        } catch (Exception e) {
            SmsUtils.showLongToastRes(getApplicationContext(), R.string.text_general_error);
            return;
        }

        try {
            // Ad failures are swallowed so they cannot undo a save that has already succeeded.
            ad.showAd();
        } catch (Exception e) { }
    }

    /**
     * The dialog opens at the date held in calendar, so an edited schedule starts from its stored
     * date. Calendar.MONTH is zero-based, which is the form DatePickerDialog takes.
     */
    final void showDatePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
            this,
            R.style.dialogTheme,
            new SmsDateSetListener(this),
            year,
            month,
            day
        );

        dialog.show();
    }

    /**
     * The final true opens the picker in 24-hour mode, starting from calendar's hour and minute.
     */
    final void showTimePicker() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(
            this,
            R.style.dialogTheme,
            new SmsTimeSetListener(this),
            hour,
            minute,
            true
        );

        dialog.show();
    }

    /**
     * Every check runs without stopping at the first failure, so all empty fields show an error at
     * once. A field holding only spaces counts as empty because of trim.
     */
    private boolean validateFields() {
        boolean isValid = true;
        clearErrors();

        if (TextUtils.isEmpty(edName.getText().toString().trim())) {
            widgetName.setErrorEnabled(true);
            widgetName.setError(
                    getString(R.string.text_validate_empty));

            // Adds an 82-pixel bottom margin to the browse-contact button while the name error is
            // shown; clearErrors sets it back to 0.
            setLayoutMargins(rlBrowseContact, 0,0,0, 82);
            isValid = false;
        }

        if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
            widgetPhone.setErrorEnabled(true);
            widgetPhone.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        if (TextUtils.isEmpty(edSmsContent.getText().toString().trim())) {
            widgetSmsContent.setErrorEnabled(true);
            widgetSmsContent.setError(
                    getString(R.string.text_validate_empty));

            setLayoutMargins(rlImportSms, 0,0,0, 82);

            isValid = false;
        }

        if (TextUtils.isEmpty(edDate.getText().toString().trim())) {
            widgetDate.setErrorEnabled(true);
            widgetDate.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        if (TextUtils.isEmpty(edTime.getText().toString().trim())) {
            widgetTime.setErrorEnabled(true);
            widgetTime.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        if (!isValid) {
            hideKeyboard();
        }

        return isValid;
    }

    /**
     * Sending right away needs only a phone number and text, so name, date and time are not
     * checked here.
     */
    private boolean validateSend() {
        boolean isValid = true;
        clearErrors();

        if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
            widgetPhone.setErrorEnabled(true);
            widgetPhone.setError(getString(R.string.text_validate_empty));
            isValid = false;
        }

        if (TextUtils.isEmpty(edSmsContent.getText().toString().trim())) {
            widgetSmsContent.setErrorEnabled(true);
            widgetSmsContent.setError(
                    getString(R.string.text_validate_empty));

            setLayoutMargins(rlImportSms, 0, 0, 0, 82);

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

    /**
     * Each entry of repeat_array is split at "[@#@]" into the two strings given to RepeatOption.
     * For "ab[@#@]cd" the index is 2, which gives "ab" and, starting at 2 + 5, "cd". An entry with
     * no separator (index -1) or with the separator first (index 0) is skipped.
     */
    public void setupRepeatSpinner() {
        ArrayList<RepeatOption> items = new ArrayList<>();

        Resources res = getResources();
        String[] list = res.getStringArray(R.array.repeat_array);

        // Each entry holds two parts joined by "[@#@]"
        for (String item : list) {
            int separatorIdx = item.indexOf("[@#@]");

            if (separatorIdx <= 0) {
                continue;
            }

            RepeatOption option = new RepeatOption(
                item.substring(0, separatorIdx),
                item.substring(separatorIdx + "[@#@]".length())
            );

            items.add(option);
        }

        SpinnerAdapter adapter = new SpinnerAdapter(this, items);

        spinnerRepeat.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch(requestCode) {
            case 1:
                if(resultCode == RESULT_OK){
                    Uri uri = data.getData();
                    // The picked contact row is read first to learn its id and whether it has a
                    // phone number; the number itself comes from a second query on the phone
                    // table.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = cursor
                                .getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                    new String[] { id },
                                    null);
                            // Only the first phone row of the contact is used, and it supplies
                            // both the number and the display name.
                            if (phones.moveToNext()) {
                                String phone = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String name = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                edPhone.setText(phone);
                                edName.setText(name);
                                hideKeyboard();
                            }
                            phones.close();
                        } else {
                            // For a contact with no number, both fields are cleared so the form
                            // does not keep details from an earlier pick.
                            SmsUtils.showLongToastRes(getApplicationContext(), R.string.text_no_phone_number);
                            edName.setText("");
                            edPhone.setText("");
                            hideKeyboard();
                        }
                    } else {
                        SmsUtils.showLongToastRes(getApplicationContext(), R.string.text_no_data);
                    }
                    cursor.close();
                }
                break;
            case 1108:
                if (resultCode == RESULT_OK) {
                    // The template screen hands back its text under the "content" key, which
                    // replaces the whole message field.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String content = bundle.getString("content");
                        edSmsContent.setText(content);
                        hideKeyboard();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        SmsUtils
            .showConfirmDialog(this,
                getString(R.string.text_confirm_back),
                new ConfirmAndShowAd(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        // Binding must follow setContentView so that the view lookups find the inflated layout.
        ButterKnife.bind(this);

        // The receiver is registered before the SIM check's early return, so onDestroy's
        // unconditional unregister always has a matching registration.
        registerReloadReceiver();

        // Without a usable SIM the activity shows a message and returns, so no click listeners are
        // attached, the form is not loaded and no ad is shown.
        if (!SmsUtils.isSimReady(this)) {
            SmsUtils.showMessageDialog(this,
                getString(R.string.text_cannot_access_sim_card),
                new FinishOnConfirm(this));

            return;
        }

        ready = false;
        rlActionSave.setOnClickListener(new SaveClickListener(this));
        edDate.setOnClickListener(new DatePickerClickListener(this));
        edTime.setOnClickListener(new TimePickerClickListener(this));

        rlBrowseContact.setOnClickListener(new BrowseContactClickListener(this));

        rlImportSms
                .setOnClickListener(new ImportTemplateClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupRepeatSpinner();

        // With no extras, or with no "id" key (getInt then gives 0), the screen opens in create
        // mode and the status row stays hidden.
        Bundle b = getIntent().getExtras();
        scheduleId = b == null ? 0 : b.getInt("id");
        llStatus.setVisibility(
            scheduleId > 0 ? View.VISIBLE : View.GONE
        );

        if (scheduleId > 0) {
            try {
                DatabaseHelper dbInstance = DatabaseHelper.getInstance(this);
                Schedule data = dbInstance.getSmsById(scheduleId);

                edName.setText(data.getName());
                edPhone.setText(data.getPhoneNumber());
                edSmsContent.setText(data.getContent());
                // The stored time string is parsed back into calendar, so later picker and save
                // calls start from the saved moment.
                calendar.setTimeInMillis(Long.parseLong(data.getScheduleTime()));
                edDate.setText(SmsUtils.formatDate(calendar.getTimeInMillis()));
                edTime.setText(SmsUtils.formatTime(calendar.getTimeInMillis()));

                // Selects the spinner row whose option matches the stored repeat type, using the
                // adapter's getPosition.
                int position = ((SpinnerAdapter)spinnerRepeat.getAdapter())
                    .getPosition(data.getRepeatType());
                spinnerRepeat.setSelection(position);

                switchActive.setChecked(Boolean.parseBoolean(data.getActive()));
                setStatus(data.getStatus());
            } catch (Exception e) {
                SmsUtils.showToast(this, getString(R.string.text_general_error));
                finish();
            }
        }

        try {
            ad.showAd();
        } catch (Exception e) { }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sms_info, menu);
        // The menu is kept so that the two visibility helpers can reach it; before this runs they
        // return without doing anything.
        this.menu = menu;
        setMenuItemsVisible(scheduleId > 0);

        if (scheduleId > 0) {
            // The status is read fresh from the database, and the stop item is shown only when
            // that status is "Scheduled". This runs after setMenuItemsVisible, so it has the final
            // say on the stop item.
            String scheduleStatus = readStatus(scheduleId);
            setStopItemVisible(scheduleStatus);
        }


        return true;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        try {
            switch (item.getItemId()) {
                // Stopping sets the row to "Draft", cancels its alarm and reports RESULT_OK to the
                // caller before closing.
                case R.id.menu_stop_scheduled :
                    boolean result = DatabaseHelper.getInstance(this)
                        .updateSmsStatus(scheduleId, "Draft");

                    if (result) {
                        SmsUtils.cancelAlarm(this, scheduleId);

                        SmsUtils.showToastRes(this, R.string.text_stopped_success);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SmsUtils.showToastRes(this, R.string.text_updated_fail);
                    }

                    return true;
                case R.id.menu_delete_sms :
                    try {
                        // Deletion waits for the user to confirm; DeleteSmsConfirm handles the
                        // answer.
                        SmsUtils.showConfirmDialog(
                            this,
                            getString(R.string.text_delete_confirm_message),
                                new DeleteSmsConfirm(this)
                        );
                    } catch (Exception e) {
                        SmsUtils.showToast(this, getString(R.string.text_general_error));
                    }
                    return true;
                case R.id.menu_send_sms :
                    String phone  = edPhone.getText().toString().trim();
                    String content = edSmsContent.getText().toString().trim();

                    // An invalid form returns false and leaves the error marks that validateSend
                    // set.
                    if (!validateSend()) {
                        return false;
                    }

                    // The SIM is checked again here because its state can change after onCreate.
                    if (SmsUtils.isSimReady(this)) {
                        try {
                            SmsUtils.composeSms(this, phone, content);
                            SmsUtils.showToast(
                                this,
                                    String.format(
                                        getString(R.string.text_schedule_message_format),
                                        content,
                                        phone
                                    )
                            );
                        } catch (Exception e) {
                            SmsUtils.showToast(this, getString(R.string.text_general_error));
                        }
                    } else {
                        SmsUtils.showMessageDialog(
                            this,
                            getString(R.string.text_cannot_access_sim_card),
                            new NoOpSmsConfirm(this)
                        );
                    }
                    return true;
                case R.id.menu_back :
                    onBackPressed();
                    return true;
                default :
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SmsUtils.showLongToastRes(getApplicationContext(), R.string.text_general_error);
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ad.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ad.onResume();
    }

    private void setStopItemVisible(String status) {
        if (menu == null) {
            return;
        }

        MenuItem stopItem = menu.findItem(R.id.menu_stop_scheduled);

        stopItem.setVisible(status.equals("Scheduled"));
    }

    public void setStatus(String value) {
        // A null status gives empty text, but the color is still requested through
        // SmsUtils.getStatusColor with that value.
        tvStatus.setText(value == null ? "" : getString(SmsUtils.getStatusLabelRes(value)));
        tvStatus.setTextColor(SmsUtils.getStatusColor(value));
    }

    private String readStatus(int id) {
        // Reads the "status" column of the row with this id in the "sms" table. The row is
        // expected to exist, since the cursor is read right after moveToFirst.
        Cursor cursor = DatabaseHelper.getInstance(this)
            .queryRowById(id, "sms");
        cursor.moveToFirst();
        String status = cursor.getString(cursor.getColumnIndex("status"));

        if(!cursor.isClosed()){
            cursor.close();
        }

        return status;
    }

    private void setMenuItemsVisible(boolean active) {
        if (menu == null) {
            return;
        }

        // Stop and delete only make sense for a saved row, so both are hidden in create mode.
        MenuItem stopItem = menu.findItem(R.id.menu_stop_scheduled);
        MenuItem deleteItem = menu.findItem(R.id.menu_delete_sms);

        stopItem.setVisible(active);
        deleteItem.setVisible(active);
    }

    private void setLayoutMargins(RelativeLayout rl, int left, int top, int right, int bottom) {
        // The cast needs the view's parent to be a RelativeLayout. Margins are in pixels, and
        // setting the params again makes the change take effect.
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) rl.getLayoutParams();

        params.setMargins(left,top,right,bottom);
        rl.setLayoutParams(params);
    }
}
