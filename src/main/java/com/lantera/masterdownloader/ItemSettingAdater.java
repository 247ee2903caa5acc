package com.lantera.masterdownloader;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Grid adapter that shows each string as one cell.
 */
public class ItemSettingAdater extends ArrayAdapter<String> {
    public ItemSettingAdater(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
