/*
 * Activity that only inflates the activity_privacy layout and has no code beyond that.
 */
package com.lantera.masterdownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
