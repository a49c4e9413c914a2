/*
 * Activity whose only work is to show the activity_my_preferences layout when it is created.
 */
package com.drabevan.chromalauncher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MyPreferences extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_preferences);
    }
}
