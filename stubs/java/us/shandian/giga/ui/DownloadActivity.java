// Small replacement for the giga download library's list of downloads, which no registry here
// serves: it lists the files that DownloadDialog started, newest first.
package us.shandian.giga.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DownloadDialog.getDownloads(this)));
        setContentView(listView);
    }
}
