package com.lantera.masterdownloader;

import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the README runs it: the host's part (server replacement, storage permission,
 * battery state) through AppLauncher, then MainActivity, then what its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppLauncher.start();
        System.out.println("Home grid: " + items(((GridView) activity.findViewById(R.id.grid_home)).getAdapter()));
        System.out.println("Settings grid: " + items(((GridView) activity.findViewById(R.id.grid_setting)).getAdapter()));
        System.out.println(((EditText) activity.findViewById(R.id.txt_license)).getText());
        System.out.println("Update button: " + ((Button) activity.findViewById(R.id.btn_update_app)).getText());
    }

    private static String items(Adapter adapter) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.append(i == 0 ? "" : ", ").append(adapter.getItem(i));
        }
        return items.toString();
    }
}
