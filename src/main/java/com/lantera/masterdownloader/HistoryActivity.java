/*
 * Shows the download history from ApiManager.getHistory as a two-line list, with the title above
 * the URL.
 */
package com.lantera.masterdownloader;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.lantera.masterdownloader.mutils.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads made, newest first.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Each row map uses the keys title and url, which the SimpleAdapter maps to text1 and
        // text2. Rows keep getHistory's order, which is newest first.
        List<Map<String, String>> rows = new ArrayList<>();
        for (ApiManager.HistoryItem item : ApiManager.getSharedInstance().getHistory(this)) {
            Map<String, String> row = new HashMap<>();
            row.put("title", item.title);
            row.put("url", item.url);
            rows.add(row);
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
