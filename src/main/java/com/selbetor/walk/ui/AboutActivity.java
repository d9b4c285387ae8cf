package com.selbetor.walk.ui;

import android.os.Bundle;

import com.selbetor.walk.R;

public class AboutActivity extends android.support.v7.app.c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
