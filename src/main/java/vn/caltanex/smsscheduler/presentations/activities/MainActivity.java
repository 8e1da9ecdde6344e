/*
 * Main screen that lists stored SMS schedules and leads to the editor, the template manager, a
 * store dialog and bulk stop/delete actions. onCreate initialises the ad SDK, binds views,
 * registers a local reload receiver, checks permissions (which leads on to the store dialog) and
 * fills the list. The list is rebuilt from the database when the editor returns RESULT_OK under
 * RC_EDIT_SMS, or when the ReloadDataAction local broadcast arrives. reloadList also toggles the
 * empty-state views and the stop-all/delete-all menu items. tvNoItems doubles as the anchor for
 * the notification-mode context menu, whose choice is saved through SmsUtils.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.presentations.adapters.MainListAdapter;

public class MainActivity extends AppCompatActivity {
    /**
     * Store link prefixes: both go to openAppPage for the rate action, and only the web prefix
     * goes to shareText.
     */
    private static final String MARKET_PREFIX = "market://details?id=";

    private static final String PLAYSTORE_PREFIX = "http://play.google.com/store/apps/details?id=";
    /**
     * Request code that ties onActivityResult to editor launches from openSmsEditor.
     */
    private static final int RC_EDIT_SMS = 2806;
    StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Time of the last press that showed the exit hint. It starts at 0, so the first back press
     * always falls outside the 3000 ms window and only shows the hint.
     */
    long lastBackPressTime = 0;
    /**
     * Kept so that the confirming second press can cancel the hint before the activity closes.
     */
    Toast exitToast = null;
    RecyclerView rvListSms;
    TextView tvNoItems;
    ImageButton imAddNew;
    /**
     * Set in onCreateOptionsMenu and null until then, which setMenuItemsVisible checks for.
     */
    private Menu optionsMenu;

    /**
     * Broadcast receiver to reload list by schedule messages.
     */
    private BroadcastReceiver reloadReceiver = new MainSentSmsReceiver(this);

    /**
     * Check all required permissions and open the store dialog...
     */
    private void checkPermissions() {
        // Runtime permission checks exist only from API 23; older devices go straight to the store
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the four is missing, all four are requested together, and the store
            // dialog waits for onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                String[] requiredPerms = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_CONTACTS};
                // onRequestPermissionsResult reads grantResults[0..3] in this same order and does
                // not look at the request code.
                requestPermissions(requiredPerms, 0);
                return;
            }
        }
        showStoreDialog();
    }

    /**
     * Reload list by schedule messages.
     */
    final void reloadList() {
        try {
            // Load new items to list
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            // A null list and an empty list both count as empty below.
            ArrayList<Schedule> items = db.getAllSms(true);
            boolean isEmpty = (items == null || items.size() == 0);

            // Special blank case
            tvNoItems.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // The add button copies the empty label's visibility, so it shows only when there are
            // no items.
            imAddNew.setVisibility(tvNoItems.getVisibility());
            rvListSms.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            // Update list visibility
            setMenuItemsVisible(!isEmpty);

            // Create adapter and set data
            if (!isEmpty) {
                // A new adapter and layout manager are built on every non-empty reload. When the
                // list is empty, the previous adapter stays attached, but the RecyclerView is
                // hidden.
                MainListAdapter adapter = new MainListAdapter(this,
                        items,
                        new MainItemClickListener(this),
                        new MainItemLongClickListener(this));

                // Assign adapter to RecyclerView
                rvListSms.setLayoutManager(new LinearLayoutManager(this));
                rvListSms.setAdapter(adapter);
            }
        } catch (Exception ex) {
            // Any failure ends in a generic error toast. Visibility changes made before the
            // failure keep their new state.
            SmsUtils.showToast(this, getString(R.string.text_general_error));
        }
    }

    private void registerReloadReceiver() {
        // This action string must match the one broadcast locally to request a reload; the
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("vn.caltanex.smsscheduler.ReloadDataAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, filter);
    }

    /**
     * Show app move, install confirmation dialog for Samsung Apps and Amazon Appstore.
     */
    private void showStoreDialog() {
        // Because the dialog is not cancelable, back presses and outside touches do not close it;
        // only the click listeners wired below act on it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.move_app_store_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.rl_action_amazon_store).setOnClickListener(new AmazonStoreClickListener(this));
        dialog.findViewById(R.id.rl_action_samsung_store).setOnClickListener(new SamsungStoreClickListener(this));
        dialog.findViewById(R.id.rl_action_getjar).setOnClickListener(new GetJarClickListener(this));
        // Only this listener receives the dialog itself; the store listeners get just the
        // activity.
        dialog.findViewById(R.id.btn_note_understand).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only editor results with RESULT_OK trigger a reload; a cancelled edit keeps the current
        // list.
        if (requestCode == RC_EDIT_SMS) {
            if (resultCode == RESULT_OK) {
                reloadList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Double press to exit. For example, a press at t=10000 with lastBackPressTime 0 gives 0 <
        // 7000, so the hint shows and 10000 is stored. A press at t=12000 then gives 10000 < 9000,
        // which is false, so the app exits. A press at t=14000 instead would show the hint again.
        if (lastBackPressTime < (System.currentTimeMillis() - 3000)) {
            exitToast = Toast.makeText(this, getString(R.string.text_back_to_exit), Toast.LENGTH_LONG);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The ad object and the static StartAppAd hook both get the back press before the
            // activity closes.
            startAppAd.onBackPressed();
            StartAppAd.onBackPressed(this);

            // Close toast and finish activity
            if (exitToast != null) {
                exitToast.cancel();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Each choice saves its mode string and confirms it with a toast. onCreateContextMenu
        // matches these same four strings, so they must stay in step.
        switch (item.getItemId()) {
            case R.id.menu_sound:
                SmsUtils.saveNotifyMode(getApplication(), "Sound");
                SmsUtils.showLongToast(this, String.format(getString(R.string.text_notification_updated), getString(R.string.text_menu_sound)));
                return true;
            case R.id.menu_vibrate:
                SmsUtils.saveNotifyMode(getApplication(), "Vibrate");
                SmsUtils.showLongToast(this, String.format(getString(R.string.text_notification_updated), getString(R.string.text_menu_vibrate)));
                return true;
            case R.id.menu_light:
                SmsUtils.saveNotifyMode(getApplication(), "Light");
                SmsUtils.showLongToast(this, String.format(getString(R.string.text_notification_updated), getString(R.string.text_menu_light)));
                return true;
            case R.id.menu_silent:
                SmsUtils.saveNotifyMode(getApplication(), "Silent");
                SmsUtils.showLongToast(this, String.format(getString(R.string.text_notification_updated), getString(R.string.text_menu_silent)));
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is set or any view is touched.
        StartAppSDK.init(this, getString(R.string.text_startapp_id), true);
        setContentView(R.layout.activity_main);
        // Binding must run before any use of rvListSms, tvNoItems or imAddNew, including
        // checkPermissions and reloadList below.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReloadReceiver();
        // This either starts the permission request or opens the store dialog at once.
        checkPermissions();

        // Setup action-bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(R.mipmap.ic_launcher);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        // Setup contextual menu to configure notification mode
        registerForContextMenu(tvNoItems);

        // Reload list by schedule messages
        reloadList();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt each time it opens, so the check mark always reflects the currently
        // saved mode.
        super.onCreateContextMenu(menu, v, menuInfo);

        // Inflate the context notification menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_notification_config_popup, menu);

        // Check selected menu item
        String selectedMode = SmsUtils.getNotifyMode(getApplicationContext());
        // Any saved value other than Sound, Vibrate or Light checks Silent, including one that
        // matches none of the four.
        if (selectedMode.equals("Sound")) {
            menu.findItem(R.id.menu_sound).setChecked(true);
        } else if (selectedMode.equals("Vibrate")) {
            menu.findItem(R.id.menu_vibrate).setChecked(true);
        } else if (selectedMode.equals("Light")) {
            menu.findItem(R.id.menu_light).setChecked(true);
        } else {
            menu.findItem(R.id.menu_silent).setChecked(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Stored so later reloads can toggle the bulk items. Their first state comes from
        // tvNoItems, which is GONE only after a non-empty load.
        optionsMenu = menu;

        // Adjust menu visibility
        setMenuItemsVisible(tvNoItems.getVisibility() == View.GONE);
        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReloadReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    public void onNoItemsClick(final View view) {
        // Opens the editor with id 0, the same call the add-new menu item makes.
        openSmsEditor(0);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // super is called first, but its result is ignored; the switch alone decides the return
        // value.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.add_new_item:
                openSmsEditor(0);
                return true;

            case R.id.menu_stop_all_scheduled:
                // Both bulk actions only ask for confirmation here. The work is done by
                // StopAllSmsConfirm and DeleteAllSmsConfirm, and a failure to build the dialog
                // becomes a generic toast.
                try {
                    // Show confirm, cancel all scheduled sms
                    SmsUtils.showConfirmDialog(this, getString(R.string.text_stop_all_confirm_message), new StopAllSmsConfirm(this));
                } catch (Exception ex) {
                    SmsUtils.showToast(this, getString(R.string.text_general_error));
                }
                return true;

            case R.id.menu_delete_all:
                try {
                    // Show confirm, delete all scheduled sms
                    SmsUtils.showConfirmDialog(this, getString(R.string.text_delete_all_confirm_message), new DeleteAllSmsConfirm(this));
                } catch (Exception ex) {
                    SmsUtils.showToast(this, getString(R.string.text_general_error));
                }
                return true;

            case R.id.menu_manage_template:
                // Open template manager
                startActivity(new Intent(this, ManageTemplateActivity.class));
                return true;

            case R.id.menu_rate_app:
                // Open store
                SmsUtils.openAppPage(this, MARKET_PREFIX, PLAYSTORE_PREFIX);
                return true;

            case R.id.menu_share_app:
                // Share app link
                SmsUtils.shareText(this, PLAYSTORE_PREFIX);
                return true;

            // Reuses the context menu registered on tvNoItems in onCreate.
            case R.id.menu_notification_config:
                // Show notification config menu
                openContextMenu(tvNoItems);
                return true;

            case R.id.menu_exit:
                // Exiting asks first; FinishActivityCallback runs only on confirmation.
                SmsUtils.showConfirmDialog(this, getString(R.string.text_close_confirm_message), new FinishActivityCallback(this));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the ad object follows the activity lifecycle.
        startAppAd.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request counts as denied unless all four results are granted, and fewer than four
        // results also count as denied. On denial, a message dialog is shown with
        // RestartActivityCallback; on success, the store dialog opens.
        if (grantResults.length < 4 || (grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                grantResults[2] != PackageManager.PERMISSION_GRANTED ||
                grantResults[3] != PackageManager.PERMISSION_GRANTED)) {
            SmsUtils.showMessageDialog(this, getString(R.string.text_need_to_grant_permission), new RestartActivityCallback(this));
        } else {
            showStoreDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, so the ad object sees every resume.
        startAppAd.onResume();
    }

    private void setMenuItemsVisible(final boolean visible) {
        // onCreate calls reloadList before the options menu exists, so this can run with
        // optionsMenu still null. onCreateOptionsMenu then applies the state from tvNoItems.
        if (optionsMenu == null) {
            return;
        }
        MenuItem stopAllItem = optionsMenu.findItem(R.id.menu_stop_all_scheduled);
        MenuItem deleteAllItem = optionsMenu.findItem(R.id.menu_delete_all);

        // Only the two bulk actions depend on whether the list has items; the other menu items
        // stay visible.
        stopAllItem.setVisible(visible);
        deleteAllItem.setVisible(visible);
    }

    /**
     * Open sms editor.
     *
     * @param id SMS ID
     */
    void openSmsEditor(final int id) {
        // The ID travels under the key "id". Launching with RC_EDIT_SMS routes the result back to
        // onActivityResult for a reload.
        Bundle args = new Bundle();
        args.putInt("id", id);
        Intent editorIntent = new Intent(this, SmsActivity.class);
        editorIntent.putExtras(args);
        startActivityForResult(editorIntent, RC_EDIT_SMS);
    }

    void showItemPopup(final View anchorView, final int msgId, final String status, final String label) {
        // The popup is anchored to the tapped row view and aligned to its right.
        PopupMenu popup = new PopupMenu(this, anchorView, Gravity.RIGHT);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main_popup, popup.getMenu());

        // Show/hide stop scheduled item
        MenuItem menuItem = popup.getMenu().findItem(R.id.menu_stop_scheduled);
        // The stop item shows only for messages whose status is "Scheduled".
        if (null != menuItem && !status.equals("Scheduled")) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }

        // Set menu click listener
        popup.setOnMenuItemClickListener(new SmsMenuClickListener(this, label, msgId, status));
        // The chosen item is handled by SmsMenuClickListener, which was given the row's label, ID
        // and status.
        popup.show();
    }

    /**
     * Cancel/stop all active scheduled sms
     *
     * @param backToDraft If <i>true</i> then the stopped sms are also set back to draft.
     */
    void cancelScheduledSms(boolean backToDraft) {
        // Load all active scheduled sms
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        // Unlike reloadList, this reads with false. Only rows whose status is "Scheduled" are
        // touched below.
        ArrayList<Schedule> items = db.getAllSms(false);

        // Stop all scheduled sms
        Schedule smsObj;
        for (int i = 0; i < items.size(); i++) {
            smsObj = items.get(i);
            if (smsObj.getStatus().equals("Scheduled")) {
                // Cancelling the alarm alone leaves the stored status unchanged; with backToDraft,
                // the row is also rewritten to "Draft".
                SmsUtils.cancelAlarm(this, smsObj.getId());

                // Set stopped sms back to draft?
                if (backToDraft) {
                    DatabaseHelper.getInstance(this).updateSmsStatus(smsObj.getId(), "Draft");
                }
            }
        }
    }

}
