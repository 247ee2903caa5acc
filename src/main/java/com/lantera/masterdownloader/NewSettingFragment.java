/*
 * Builds the settings grid, the license line and the update button from the shared client config,
 * and routes each grid tap to purchase, downloads, activation, history or feedback, mostly through
 * the hosting MainActivity. loadDataGridView stores clientConfig and fills the grid. The click
 * handler reads that same clientConfig to pick its index mapping, so labels and actions line up
 * only when both see the same is_accept. The license button opens LicenseActivity for a result,
 * and a successful change asks MainActivity to fetch the config online again.
 */
package com.lantera.masterdownloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lantera.masterdownloader.mutils.ClientConfig;
import com.lantera.masterdownloader.mutils.InterstitialUtils;
import com.lantera.masterdownloader.mutils.Utils;

import java.util.ArrayList;
import java.util.List;

import us.shandian.giga.ui.DownloadActivity;

public class NewSettingFragment extends Fragment {

    private GridView gridView;
    private SharedPreferences mPrefs;
    private EditText txt_license;
    private Button btn_update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same prefs file as SettingFragment. "premium" and "checked" are
        // read as 0/1 flags that default to 0.
        mPrefs = getContext().getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.fragment_new_setting, container, false);
        gridView = view.findViewById(R.id.grid_setting);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the list loadDataGridView built: with is_accept 1 there are six
                // items, 0 Premium, 1 Youtube file, 2 Download file, 3 Active code, 4 History, 5
                // Feedback; the else branch matches the five-item list built for is_accept 0,
                // where every entry after Premium shifts down by one.
                if (clientConfig != null && clientConfig.is_accept == 1) {
                    switch (i) {
                        case 0:
                            // If the purchased flag is set, only a toast is shown; otherwise the
                            // host opens the purchase dialog.
                            if (mPrefs.getInt("premium", 0) == 1) {
                                Toast.makeText(getContext(), R.string.message_already_purchased, Toast.LENGTH_SHORT).show();
                            } else {
                                getMainActivity().openPurchaseDialog();
                            }
                            break;
                        case 1:
                            startActivity(new Intent(getContext(), DownloadActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                            break;
                        case 3:
                            // The checked flag picks between the host's activation dialog and its
                            // tips for getting a code.
                            if (mPrefs.getInt("checked", 0) == 1) {
                                getMainActivity().showActiveDiglog();
                            } else {
                                getMainActivity().showTipsActiveCode();
                            }
                            break;
                        case 4:
                            startActivity(new Intent(getContext(), HistoryActivity.class));
                            break;
                        case 5:
                            showConfirmFeedback();
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            if (mPrefs.getInt("premium", 0) == 1) {
                                Toast.makeText(getContext(), R.string.message_already_purchased, Toast.LENGTH_SHORT).show();
                            } else {
                                getMainActivity().openPurchaseDialog();
                            }
                            break;
                        case 1:
                            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                            break;
                        case 2:
                            if (mPrefs.getInt("checked", 0) == 1) {
                                getMainActivity().showActiveDiglog();
                            } else {
                                getMainActivity().showTipsActiveCode();
                            }
                            break;
                        case 3:
                            startActivity(new Intent(getContext(), HistoryActivity.class));
                            break;
                        case 4:
                            showConfirmFeedback();
                            break;
                    }
                }
            }
        });
        Button btn_license = view.findViewById(R.id.btn_license);
        btn_license.setOnClickListener((view1) -> {
            // The result returns through onActivityResult under REQUEST_CODE_LICENSE.
            startActivityForResult(new Intent(getContext(), LicenseActivity.class), REQUEST_CODE_LICENSE);
        });
        txt_license = view.findViewById(R.id.txt_license);
        btn_update = view.findViewById(R.id.btn_update_app);

        return view;
    }

    /**
     * Request code shared by the license launch and onActivityResult; results for any other code
     * pass through untouched.
     */
    private static final int REQUEST_CODE_LICENSE = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful license change triggers a config refresh; a cancel or back press
        // leaves everything as it is.
        if (requestCode == REQUEST_CODE_LICENSE) {
            if (resultCode == Activity.RESULT_OK) {
                getMainActivity().getConfigOnline();
            }
        }
    }

    /**
     * Set only by loadDataGridView; until then it is null and grid taps follow the five-item
     * mapping.
     */
    private ClientConfig clientConfig;

    /**
     * Does nothing until the client config exists and the fragment is attached, so it can be
     * called early and again later; each call builds a fresh adapter from scratch.
     */
    public void loadDataGridView() {
        clientConfig = InterstitialUtils.getSharedInstance().getClient();
        if (clientConfig != null && isAdded()) {
            List<String> strings = new ArrayList<String>();
            strings.add("Premium");
            // Only is_accept 0 drops the Youtube file entry; any other value yields the six-item
            // list.
            if (clientConfig.is_accept == 0) {
                strings.add("Download file");
            } else {
                strings.add("Youtube file");
                strings.add("Download file");
            }
            strings.add("Active code");
            strings.add("History");
            strings.add("Feedback");
            ItemSettingAdater adater = new ItemSettingAdater(getActivity(), strings);
            if (gridView != null) {
                gridView.setAdapter(adater);
            }
            txt_license.setText("License key: " + clientConfig.license);
            // Compares the config's build number with the installed build; for example,
            // current_build 42 against installed 41 turns the button into a store link, while 41
            // or lower shows the version name.
            if (clientConfig.current_build > Utils.getAppBuild(getContext())) {
                if (btn_update != null) {
                    btn_update.setText("New version, Update now!");
                    btn_update.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btn_update.setOnClickListener(v -> {
                        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } else {
                // This branch only changes the label and sets no click listener.
                if (btn_update != null)
                    btn_update.setText("App version " + Utils.getAppVersionName(getContext()));
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and the body is prefilled
     * with the current license key.
     */
    private void sendEmailFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback video downloader master");
        intent.putExtra(Intent.EXTRA_TEXT, "License key: " + InterstitialUtils.getSharedInstance().getClient().license + " (please include license key).\n Your feedback: ");
        intent.setData(Uri.parse("mailto:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(Intent.createChooser(intent, "Send email using..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No email clients installed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assumes the host activity is MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    private void showConfirmFeedback() {
        AlertDialog.Builder builder;
        // On Lollipop and above the dialog uses the platform Material light alert theme; older
        // versions use the context's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        // Only a positive button is offered; since the dialog is cancelable, back or an outside
        // tap simply closes it without sending anything.
        builder.setTitle("Email feedback")
                .setMessage("Would you like to open an email application to give us feedback?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendEmailFeedback();
                    }
                })
                .setCancelable(true)
                .create().show();
    }
}
