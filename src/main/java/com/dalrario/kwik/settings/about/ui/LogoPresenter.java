/*
 * Turns a burst of five or more taps on the logo into a gated launch of TestConfigActivity. When
 * the local config flag allows it, the screen opens at once. Otherwise a network check runs: its
 * success opens the screen and its failure falls back to a code dialog. The dialog path writes a
 * fresh six-digit code to a file in the app's base directory and opens the screen only if the user
 * types that code back.
 */
package com.dalrario.kwik.settings.about.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.about.click.MultiTapListener;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.kwik.settings.test.TestConfigActivity;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.security.SecureRandom;

public class LogoPresenter extends Presenter {
    private View logoView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.logoView = findView(R.id.iv_logo);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        // MultiTapListener calls back once per burst, after the tapping pauses, with the number of
        // taps in that burst.
        this.logoView.setOnClickListener(new MultiTapListener((view, times) -> onLogoTapped(view, times)));
    }

    // Five or more quick taps on the logo open the test config
    private void onLogoTapped(View view, int times) {
        if (times >= 5) {
            checkAccessAndOpen();
        }
    }

    @SuppressLint({"CheckResult"})
    void checkAccessAndOpen() {
        // Checked on every burst, so turning the flag on skips the network check and the dialog
        // entirely.
        if (ConfigFlags.isTestEntryEnabled()) {
            openTestConfig();
        } else {
            // Sends a GET to the given URL with the app tag as the product query. Results are
            // handled on the main scheduler so both callbacks can touch the UI.
            SettingsApiProvider.getAccountBind().fetchByUrl("https://config.internal.example/app/config/isInWhiteList", AppConfig.getAppTag()).observeOn(AppSchedulers.MAIN).subscribe(response -> onWhiteListChecked(response), throwable -> onWhiteListCheckFailed(throwable));
            return;
        }
    }

    private void onWhiteListChecked(ApiResponse response) {
        openTestConfig();
    }

    private void onWhiteListCheckFailed(Throwable throwable) {
        showVerifyCodeDialog();
    }

    private void openTestConfig() {
        getAndroidContext().startActivity(new Intent(getAndroidContext(), TestConfigActivity.class));
    }

    // Writes a random code to a local file and asks the user to type it in
    void showVerifyCodeDialog() {
        try {
            int i;
            SecureRandom random = new SecureRandom();
            StringBuilder builder = new StringBuilder();
            for (i = 0; i < 6; i++) {
                // Each of the six characters is a digit from 0 to 9, so a code such as "047193"
                // keeps its leading zeros.
                builder.append(random.nextInt(10));
            }
            // The file holds the code Base64-encoded with flag 2 (NO_WRAP), so there is no line
            // break in it.
            FileUtils2.writeFile(new File(AppDirectories.getBaseDir(), ".verify_code"), Base64.encodeToString(builder.toString().getBytes(), 2));
            View view = LayoutInflater.from(getAndroidContext()).inflate(R.layout.test_verify_code, null);
            EditText verify_code_view = (EditText) view.findViewById(R.id.verify_code_view);
            // The OK handler receives the same builder the file was written from, so the typed
            // text is checked against that exact code.
            new AlertDialog.Builder(getAndroidContext()).setTitle("Verify Code").setView(view).setPositiveButton(R.string.ok, (dialog, which) -> onVerifyCodeConfirmed(verify_code_view, builder, dialog, which)).create().show();
        } catch (Exception e) {
            // Any failure, such as the file write, is only printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    private void onVerifyCodeConfirmed(EditText verify_code_view, StringBuilder builder, DialogInterface dialog, int which) {
        // Only an exact string match opens the screen. Any other input just lets the dialog close.
        if (TextUtils.equals(String.valueOf(verify_code_view.getText()), builder.toString())) {
            openTestConfig();
        }
    }
}
