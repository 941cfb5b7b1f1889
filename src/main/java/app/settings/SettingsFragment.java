/*
 * Drives a preferences screen backed by the shared preferences file named PREFERENCES. It logs
 * analytics for unit, theme and formula changes, and wires click handlers for a feedback email,
 * data export, JSON import and full data deletion. It also shows or hides an upgrade entry based
 * on billing state. The host activity captured in onAttach is used by most handlers, so attachment
 * must come before onCreatePreferences, which the fragment lifecycle ensures. The change listener
 * is active only between onResume and onPause, and import is a round trip: the picker starts with
 * request code 1 and onActivityResult matches that code to run the import.
 */
package app.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import app.core.PreferenceStore;
import billing.BillingViewModel;
import androidx.appcompat.app.AlertDialog;

import com.BranoRa.OneRepMax.R;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.branora.onerepmax.BillingRepository;
import com.branora.onerepmax.MainActivity;
import com.branora.onerepmax.data.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Manage responding to user changes in the settings screen
 */
public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Host activity, set only when the context is an AppCompatActivity; used for analytics,
     * dialogs, toasts and billing.
     */
    private androidx.appcompat.app.AppCompatActivity activity;
    private FirebaseAnalytics analytics;

    /**
     * Obtained through ViewModelProvider(activity), so billing state is scoped to the host
     * activity; stays null when the upgrade preference is absent.
     */
    private BillingViewModel billingViewModel;

    /**
     * Upgrade entry; starts hidden and becomes visible only once product details list the pro
     * product and the user does not already own it.
     */
    private Preference upgradePreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            activity = (androidx.appcompat.app.AppCompatActivity) context;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, so changes made while this screen is not in
        // front trigger no analytics or restart, and the preferences object stops holding this
        // fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) 
    {
        // Must precede addPreferencesFromResource so every preference inflated from the XML reads
        // and writes the PREFERENCES file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("PREFERENCES");
        addPreferencesFromResource(R.xml.preferences);

        // Relies on activity having been set in onAttach.
        analytics = FirebaseAnalytics.getInstance(activity);

        // Wrap upgrade flow inside a billing view model
        setupUpgradePreference();

        // Each click handler returns a boolean telling the preference whether the click was
        // consumed.
        Preference sendFeedback = findPreference("SEND_FEEDBACK");
        sendFeedback.setOnPreferenceClickListener(preference -> onSendFeedbackClicked(preference));

        Preference exportData = findPreference("EXPORT_DATA");
        exportData.setOnPreferenceClickListener(preference -> onExportDataClicked(preference));

        Preference importData = findPreference("IMPORT_DATA");
        importData.setOnPreferenceClickListener(preference -> onImportDataClicked(preference));

        Preference deleteData = findPreference("DELETE_DATA");
        deleteData.setOnPreferenceClickListener(preference -> onDeleteDataClicked(preference));
    }

    /**
     * All user preference changes funnel through this function for response handling.
     *
     * @param sharedPreferences The shared preferences object containing the values for all app
     *                          preferences
     * @param key               The key value for the specific preference that was changed
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Keep analytics updated regarding the users selected unit system
        if (key.equals("UNITS_ARE_METRIC"))
        {
            // Re-reads the stored value through PreferenceStore; the user property tags later
            // events, while the logged event records this change itself.
            boolean unitsAreMetric = PreferenceStore.isUnitsMetric(requireActivity());
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);

            analytics.setUserProperty("UNITS_ARE_METRIC", Boolean.toString(unitsAreMetric));

            Bundle bundle = new Bundle();
            bundle.putBoolean("units_are_metric", unitsAreMetric);
            analytics.logEvent("SETTINGS_CHANGED_UNITS", bundle);
            return;
        }

        // Keep analytics updated regarding the users selected theme
        if (key.equals("SELECTED_THEME_ID"))
        {
            String themeId = PreferenceStore.getSelectedThemeId(requireActivity());
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);

            analytics.setUserProperty("SELECTED_THEME_ID", themeId);

            Bundle bundle = new Bundle();
            bundle.putString("theme_id", themeId);
            // After logging, the builder below starts MainActivity with this activity's own intent
            // stacked on top, so both screens are created again and can pick up the newly selected
            // theme.
            analytics.logEvent("SETTINGS_CHANGED_THEME", bundle);

            // Start a new activity with updated theme
            TaskStackBuilder.create(requireActivity())
                    .addNextIntent(new Intent(requireActivity(), MainActivity.class))
                    .addNextIntent(requireActivity().getIntent())
                    .startActivities();
        }

        // Keep analytic updated on which formulas are selected
        if (key.equals("FORMULAS"))
        {
            // Joins the selected formulas with commas, so a selection of A and B becomes "A,B";
            // unlike units and theme, no user property is set here.
            String selectedFormulas = TextUtils.join(",", PreferenceStore.getFormulas(activity));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);

            Bundle bundle = new Bundle();
            bundle.putString("selected", selectedFormulas);
            analytics.logEvent("SETTINGS_CHANGED_FORMULAS",  bundle);
        }
    }

    /**
     * Respond to request to import the selected JSON file
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
    {
        // If the user successfully selected an import file, then proceed with importing user data
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            // Request code 1 matches openImportFilePicker, and a cancelled picker returns a non-OK
            // code and is ignored; only exceptions thrown while starting the import are caught,
            // reported to Crashlytics and shown as a long toast.
            try
            {
                analytics.logEvent("INIT_IMPORT_USER_DATA", new Bundle());
                // A fresh UserDataBackup is built per action and bound to the view lifecycle
                // owner, which must exist when this runs.
                UserDataBackup backup = new UserDataBackup(requireActivity(), getViewLifecycleOwner());
                backup.importUserData(returnIntent.getData());
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(activity, activity.getString(R.string.import_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean onSendFeedbackClicked(Preference preference)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI restricts matching apps to email clients;
        // recipient and subject travel as extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "1 Rep Max Feedback");

        // Check if the device has an email client
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null)
        {
            // resolveActivity returned a handler; when it returns null, starting the intent would
            // throw ActivityNotFoundException, so the else branch shows an explanatory dialog
            // instead.
            analytics.logEvent("SEND_FEEDBACK_SUCCESS", new Bundle());
            startActivity(intent);
        }
        else
        {
            analytics.logEvent("SEND_FEEDBACK_FAILURE", new Bundle());
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.feedback_no_email_client_title)
                    .setMessage(R.string.feedback_no_email_client_body)
                    .setNegativeButton(R.string.close, null)
                    .show();
        }

        return true;
    }

    private boolean onExportDataClicked(Preference preference)
    {
        analytics.logEvent("EXPORT_USER_DATA", new Bundle());
        // Export starts immediately with no confirmation step.
        UserDataBackup backup = new UserDataBackup(requireActivity(), getViewLifecycleOwner());
        backup.exportUserData();
        return true;
    }

    private boolean onImportDataClicked(Preference preference)
    {
        openImportFilePicker();
        return true;
    }

    private boolean onDeleteDataClicked(Preference preference)
    {
        // Nothing is deleted until the positive button is pressed; the cancel button only
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_title)
                .setMessage(requireActivity().getString(R.string.delete_confirmation))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Context is captured on the main thread while the fragment is still
                        // attached, before work moves to the database executor.
                        Context context = getContext();

                        // Clearing runs on the database executor to stay off the main thread, and
                        // the restart steps that follow run on that same thread after the wipe.
                        AppDatabase.databaseExecutor.execute(() -> deleteAllData(context));
                    }

                    private void deleteAllData(Context context)
                    {
                        // Wipes every table; the process exit below then discards any in-memory
                        // state left from before the wipe.
                        AppDatabase.getInstance(context).clearAllTables();

                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                        analytics.logEvent("DELETE_ALL_DATA", new Bundle());

                        // Setup and schedule restart of application
                        Intent startingActivity = new Intent(context, MainActivity.class);
                        PendingIntent pendingIntent;

                        // Pending intent disallowed immutable flag prior to API level 23 (Android 6)
                        if (Build.VERSION.SDK_INT >= 23)
                        {
                            // With FLAG_UPDATE_CURRENT, an existing pending intent with the same
                            // request code and target is updated rather than a second one being
                            // created.
                            pendingIntent = PendingIntent.getActivity(context, 123456, startingActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        else
                        {
                            pendingIntent = PendingIntent.getActivity(context, 123456, startingActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm fires 100 ms from now, so MainActivity is relaunched shortly
                        // after System.exit ends this process.
                        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                        // Exit current application process
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Forwards product updates from the billing repository to the view model together with the
     * host activity.
     */
    private void launchPurchaseFlow(List products)
    {
        billingViewModel.onUpdates(activity, products);
    }

    /**
     * Hides the upgrade entry when any purchase includes the pro product in state 1, the Play
     * Billing PURCHASED value; an empty list or purchases in other states leave visibility
     * unchanged.
     */
    private void hideUpgradeIfPurchased(List<Purchase> purchases)
    {
        for (Purchase purchase : purchases)
        {
            if (purchase.getProducts().contains("com.branora.onerepmaxpro"))
            {
                if (purchase.getPurchaseState() == 1)
                {
                    upgradePreference.setVisible(false);
                }
            }
        }
    }

    private boolean startUpgradePurchase(ProductDetails details, Preference preference)
    {
        analytics.logEvent("INIT_PURCHASE_1RM_PRO_VIA_PREFS", new Bundle());
        billingViewModel.launchPurchase(activity, details);
        // Returning false leaves the click unconsumed, so default preference handling still runs
        // after the purchase flow is launched.
        return false;
    }

    /**
     * For each details entry matching the pro product, shows the upgrade entry and binds its click
     * to that entry; if several match, the last listener set wins.
     */
    private void showUpgradePreference(List<ProductDetails> details)
    {
        for (ProductDetails detail : details)
        {
            if (detail.getProductId().equals("com.branora.onerepmaxpro"))
            {
                if (PreferenceStore.ownsOneRepMaxPro(getContext()) == false)
                {
                    upgradePreference.setVisible(true);
                    upgradePreference.setOnPreferenceClickListener(preference -> startUpgradePurchase(detail, preference));
                }
            }
        }
    }

    /**
     * Opens an existing file picker allowing the user to choose a file for import
     */
    private void openImportFilePicker()
    {
        // GET_CONTENT with CATEGORY_OPENABLE offers only files that can be opened as a stream,
        // further filtered to the JSON MIME type.
        Intent importIntent = new Intent(Intent.ACTION_GET_CONTENT);
        importIntent.addCategory(Intent.CATEGORY_OPENABLE);
        importIntent.setType("application/json");
        // Request code 1 marks the import file picker result
        startActivityForResult(importIntent, 1);
    }

    private void setupUpgradePreference()
    {
        // When the XML has no upgrade preference, the method returns early and no billing
        // observers are registered at all.
        upgradePreference = findPreference("UPGRADE_TO_1RM_PRO");
        if (upgradePreference == null)
        {
            return;
        }
        upgradePreference.setVisible(false);
        billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class);

        // Repository updates and product details are observed with the fragment as lifecycle
        // owner, so they stop when the fragment is destroyed.
        BillingRepository.getInstance(activity.getApplication()).updates.observe(this, products -> launchPurchaseFlow(products));

        // Purchases use the activity as owner, so this observer stays registered for as long as
        // the host activity lives.
        billingViewModel.purchases.observe(activity, purchases -> hideUpgradeIfPurchased(purchases));
        billingViewModel.productDetails.observe(this, products -> showUpgradePreference(products));
    }
}
