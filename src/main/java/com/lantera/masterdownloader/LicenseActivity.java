/*
 * Shows the current license key from the shared client config and lets the user copy, share or
 * replace it through three buttons whose meaning flips with isEditing. In view mode they copy the
 * key, share it through a chooser, or switch to edit mode. In edit mode they paste from the
 * clipboard, cancel back to view mode, or submit the typed key to ApiManager. A non-cancelable
 * spinner covers the screen while that request runs. A successful change finishes with RESULT_OK,
 * while back or the up arrow finish with RESULT_CANCELED, so the caller can tell whether to reload
 * its config.
 */
package com.lantera.masterdownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lantera.masterdownloader.mutils.ApiManager;
import com.lantera.masterdownloader.mutils.InterstitialUtils;
import com.lantera.masterdownloader.mutils.LicenseListener;

public class LicenseActivity extends AppCompatActivity {
    private EditText edit_license;
    private Button btn_one, btn_two, btn_three;
    /**
     * Selects which of the two button behaviors is live; it starts false (view mode) and is
     * flipped only by the CHANGE and CANCEL branches.
     */
    private boolean isEditing = false;
    /**
     * Spinner shown only while a license request is pending; being non-cancelable, back can't
     * dismiss it before a callback arrives.
     */
    ProgressDialog dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Locking the orientation keeps rotation from recreating the activity, which would reset
        // isEditing and the button labels set in the click handlers.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("License detail");
        dialogLoading = new ProgressDialog(LicenseActivity.this);
        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogLoading.setIndeterminate(true);
        dialogLoading.setCancelable(false);
        dialogLoading.dismiss();

        edit_license = findViewById(R.id.edit_license);
        // The key is filled in only when a client config exists; without one the field keeps its
        // layout text.
        if (InterstitialUtils.getSharedInstance().getClient() != null) {
            edit_license.setText("License key: " + InterstitialUtils.getSharedInstance().getClient().license);
        }
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_one.setOnClickListener(v -> {
            // PASTE in edit mode replaces the field with the clipboard's plain text, while COPY in
            // view mode puts the bare key, without the label prefix, on the clipboard.
            if (isEditing) {
                String content = readFromClipboard();
                if (content != null) {
                    edit_license.setText(content);
                } else {
                    Toast.makeText(LicenseActivity.this, "No text to copy", Toast.LENGTH_SHORT).show();
                }
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", InterstitialUtils.getSharedInstance().getClient().license);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(LicenseActivity.this, "Copy license key", Toast.LENGTH_SHORT).show();
            }
        });

        btn_two.setOnClickListener(v -> {
            if (isEditing) {
                isEditing = false;
                // CANCEL restores view mode: gray buttons, a read-only field and the prefixed
                // current key, discarding whatever was typed.
                btn_one.setBackground(getResources().getDrawable(R.drawable.button_bg_gray));
                btn_one.setText("COPY");
                btn_two.setBackground(getResources().getDrawable(R.drawable.button_bg_gray));
                btn_two.setText("SHARE");
                btn_three.setBackground(getResources().getDrawable(R.drawable.button_bg_gray));
                btn_three.setText("CHANGE");
                edit_license.setClickable(false);
                edit_license.setFocusable(false);
                edit_license.setCursorVisible(false);
                edit_license.setFocusableInTouchMode(false);
                edit_license.setTextColor(getResources().getColor(R.color.color_gray_1));
                edit_license.setText("License key: " + InterstitialUtils.getSharedInstance().getClient().license);
            } else {
                // SHARE sends the bare key as plain text through a chooser so the user picks the
                // target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, InterstitialUtils.getSharedInstance().getClient().license);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share license key"));
            }
        });

        btn_three.setOnClickListener(v -> {
            if (isEditing) {
                hideKeyboard();
                // Empty input and input equal to the current key are rejected before any network
                // call; for example, with current key ABC, typing ABC shows the toast and stays in
                // edit mode.
                if (edit_license.getText() == null || "".equals(edit_license.getText().toString())
                        || edit_license.getText().toString().equals(InterstitialUtils.getSharedInstance().getClient().license)) {
                    Toast.makeText(LicenseActivity.this, "Invalid license key!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed in both callbacks below, so it stays up until the
                    // request reports back.
                    dialogLoading.show();
                    ApiManager.getSharedInstance().license(LicenseActivity.this, edit_license.getText().toString(), new LicenseListener() {
                        @Override
                        public void onLicenseSuccess() {
                            // UI work is posted with runOnUiThread so it runs on the main thread
                            // whichever thread calls the listener.
                            runOnUiThread(() -> {
                                dialogLoading.dismiss();
                                Toast.makeText(LicenseActivity.this, "Restore license success", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is the only success signal; NewSettingFragment reacts
                                // to it by fetching the config online again.
                                setResult(Activity.RESULT_OK);
                                finish();
                            });

                        }

                        @Override
                        public void onLicenseFail() {
                            // On failure the activity stays in edit mode with the typed text, so
                            // the user can correct it and press OK again.
                            runOnUiThread(() -> {
                                dialogLoading.dismiss();
                                Toast.makeText(LicenseActivity.this, "License invalid!", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                }
            } else {
                // CHANGE enters edit mode: highlighted PASTE, CANCEL and OK buttons and an empty,
                // focused, editable field, so the label prefix is never part of the submitted
                // text.
                isEditing = true;
                btn_one.setBackground(getResources().getDrawable(R.drawable.button_bg));
                btn_one.setText("PASTE");
                btn_two.setBackground(getResources().getDrawable(R.drawable.button_bg));
                btn_two.setText("CANCEL");
                btn_three.setBackground(getResources().getDrawable(R.drawable.button_bg));
                btn_three.setText("OK");
                edit_license.setClickable(true);
                edit_license.setFocusable(true);
                edit_license.setCursorVisible(true);
                edit_license.setFocusableInTouchMode(true);
                edit_license.setTextColor(getResources().getColor(R.color.mau_xam));
                edit_license.setText("");
                edit_license.requestFocus();
            }
        });
    }

    /**
     * Returns null when the clipboard has no clip or its clip isn't described as plain text;
     * otherwise only the first item's text is read and later items are ignored.
     */
    public String readFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Plain-text clipboard content only
        String text = null;
        if (clipboard.hasPrimaryClip()) {
            ClipDescription clip_des = clipboard.getPrimaryClipDescription();
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip_des != null && clip_des.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                text = String.valueOf(clip.getItemAt(0).getText());
            }
        }

        return text;

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed so it also reports RESULT_CANCELED.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so back always
        // reports a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Exceptions here, such as getCurrentFocus returning null when no view holds focus, are
     * swallowed so OK still goes on to validate the key.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
