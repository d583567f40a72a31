package com.renromex.Licensing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.BaseActivity;
import com.renromex.Main.MainActivity;

import unnamed.AESObfuscator;
import unnamed.Base64;
import unnamed.DecodeException;
import unnamed.LicenseChecker;
import unnamed.LicenseCheckerCallback;
import unnamed.LicenseValidator;
import unnamed.NullDeviceLimiter;
import unnamed.ServerManagedPolicy;
import unnamed.StringUtils;

public class LicenseCheckActivity extends BaseActivity {

    private static final String BASE64_PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";
    // Placeholder salt
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0
    };

    private TextView mStatusText;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    // A handler on the UI thread.
    private Handler mHandler;

    /**
     * Posts to mHandler, which onCreate creates on the UI thread, so the callbacks can update the
     * status text from any thread.
     */
    private void displayResult(final String result) {
        mHandler.post(new Runnable() {
            public void run() {
                mStatusText.setText(result);
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    /**
     * showDialog hands the id to onCreateDialog, where 1 builds the retry variant and 0 the buy
     * variant.
     */
    private void displayDialog(final boolean showRetry) {
        mHandler.post(new Runnable() {
            public void run() {
                setProgressBarIndeterminateVisibility(false);
                showDialog(showRetry ? 1 : 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_check_activity);
        mStatusText = (TextView) findViewById(R.id.status_text);
        mHandler = new Handler();

        // Clears the app-name title that BaseActivity set, leaving only the status text.
        this.setTitle("");

        String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");

        // Library calls this when it's done.
        mLicenseCheckerCallback = new LicenseCallback();
        // Construct the LicenseChecker with a Policy.
        mChecker = new LicenseChecker(
                this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), deviceId)),
                BASE64_PUBLIC_KEY  // Your public licensing key.
        );

        // Must come last: doCheck reads both mChecker and mLicenseCheckerCallback.
        doCheck();
    }

    /**
     * Repeats the checker's own access check here, so a retry from the dialog can call it again at
     * any time.
     */
    private void doCheck() {
        setProgressBarIndeterminateVisibility(true);
        mStatusText.setText(R.string.checking_license);
        LicenseChecker checker = mChecker;
        LicenseCheckerCallback callback = mLicenseCheckerCallback;
        // Takes the same lock as onDestroy, so cleanup of the service cannot interleave with a
        // check that is binding or queuing.
        synchronized (checker) {
            // A positive cached policy answers at once without contacting the service; the cast
            // holds because onCreate always stores a LicenseCallback.
            if (checker.policy.allowAccess()) {
                Log.i("LicenseChecker", "Using cached license response");
                ((LicenseCallback) callback).allow(256);
            } else {
                // Each request gets a fresh random nonce from LicenseChecker.RANDOM.
                LicenseValidator validator = new LicenseValidator(checker.policy, new NullDeviceLimiter(),
                        callback, LicenseChecker.RANDOM.nextInt(), checker.packageName, checker.versionCode);
                // With no service yet, the validator is only queued after a successful bind; it is
                // not run here.
                if (checker.service == null) {
                    Log.i("LicenseChecker", "Binding to licensing service.");
                    try {
                        // The intent action is decoded from Base64 at run time; a DecodeException
                        // is only printed, so no callback method is called and the status stays at
                        // checking.
                        Intent serviceIntent = new Intent(new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=")));
                        serviceIntent.setPackage("com.android.vending");
                        // 1 = bind with auto create
                        if (checker.context.bindService(serviceIntent, checker, 1)) {
                            checker.pendingChecks.offer(validator);
                        } else {
                            Log.e("LicenseChecker", "Could not bind to service.");
                            // A refused bind is passed to the checker's connection-error handling
                            // with the validator that could not be sent.
                            checker.handleServiceConnectionError(validator);
                        }
                    } catch (SecurityException e) {
                        ((LicenseCallback) callback).applicationError(6);
                    } catch (DecodeException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Already connected: the validator is queued and the queue is run right away.
                    checker.pendingChecks.offer(validator);
                    checker.runChecks();
                }
            }
        }
    }

    /**
     * The id picks every text and the positive action: id 1 gives retry texts and a button that
     * calls doCheck again, any other id gives buy texts and a button that opens the store page
     * built from the package name, for example package "a.b" yields the query id=a.b.
     */
    @Override
    public Dialog onCreateDialog(final int id) {
        // We have only one dialog.
        final boolean bRetry1 = id == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(bRetry1 ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
                .setPositiveButton(bRetry1 ? R.string.retry_button : R.string.buy_button, new DialogInterface.OnClickListener() {
                    public boolean bRetry = bRetry1;

                    public void onClick(DialogInterface dialog, int which) {
                        if (bRetry) {
                            doCheck();
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(StringUtils.newBuilder("http://market.android.com/details?id=")
                                            .append(getPackageName()).toString()));
                            startActivity(marketIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit closes this activity without reaching MainActivity.
                        finish();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LicenseChecker checker = mChecker;
        synchronized (checker) {
            // Unbinds the service and stops the checker's handler thread; onCreate creates the
            // checker, so each activity instance uses its own.
            checker.cleanupService();
            checker.handler.getLooper().quit();
        }
    }

    /**
     * Each method returns early once the activity is finishing, so a late answer neither touches
     * views nor starts MainActivity a second time.
     */
    public class LicenseCallback implements LicenseCheckerCallback {

        public void allow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // Should allow user access.
            displayResult(getString(R.string.allow));
            // Success replaces this screen with MainActivity and finishes, so Back does not return
            // to the check.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        public void dontAllow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            displayResult(getString(R.string.dont_allow));
            // Show a dialog that takes the user to Market, or a retry
            // button with a different message when the reason is 291 (retry).
            displayDialog(reason == 291);
        }

        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // The error code fills the format text as a string; no dialog follows, so the screen
            // stays on the message.
            String result = String.format(getString(R.string.application_error),
                    Integer.toString(errorCode));
            displayResult(result);
        }
    }
}
