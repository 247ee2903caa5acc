/*
 * Lists the notices returned by ApiManager.getNotify, with the title above the message and time,
 * and opens a notice's url when it is tapped. The answer comes from a network callback, so both
 * outcomes move to the UI thread before touching views. When the activity is started with the
 * notify extra set to disable, back closes the whole task instead of only this screen.
 */
package com.lantera.masterdownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantera.masterdownloader.mutils.ApiManager;
import com.lantera.masterdownloader.mutils.Notify;
import com.lantera.masterdownloader.mutils.NotifyListener;
import com.lantera.masterdownloader.mutils.NotifyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's notices. Opened with "notify"="disable" when the server has disabled the app: then
 * leaving this screen closes the app.
 */
public class NotificationActivity extends AppCompatActivity {
    private boolean isDisable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        isDisable = "disable".equals(getIntent().getStringExtra("notify"));
        ListView listView = findViewById(R.id.list);

        // The list stays empty until the answer arrives. A failed call only shows a toast.
        ApiManager.getSharedInstance().getNotify(this, new NotifyListener() {
            @Override
            public void getNotifySuccess(NotifyResult result) {
                runOnUiThread(() -> {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (Notify notify : result.notices) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", notify.title);
                        row.put("text", notify.msg + "\n" + notify.time);
                        rows.add(row);
                    }
                    listView.setAdapter(new SimpleAdapter(NotificationActivity.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    // Position i maps straight to result.notices because the rows were built in
                    // the same order. A null or empty url does nothing.
                    listView.setOnItemClickListener((adapterView, view, i, l) -> {
                        String url = result.notices.get(i).url;
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
                });
            }

            @Override
            public void getNotifyFail() {
                runOnUiThread(() -> Toast.makeText(NotificationActivity.this, R.string.message_error_connection, Toast.LENGTH_SHORT).show());
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isDisable) {
            // finishAffinity also finishes the activities below this one in the task, so back
            // cannot return into the app.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
