/*
 * Shows the About screen by inflating its layout; it has no other logic.
 */
package com.selbetor.walk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selbetor.walk.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
