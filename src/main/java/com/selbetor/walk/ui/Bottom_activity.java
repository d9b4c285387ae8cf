/*
 * Hosts one page at a time in the container view and swaps it when a bottom bar item is tapped.
 */
package com.selbetor.walk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selbetor.walk.R;

/**
 * Main screen: a bottom bar switches between the overview, the settings and the Myself page.
 */
public class Bottom_activity extends AppCompatActivity implements MyselfFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom);
        // After a recreation the fragment manager restores the page by itself, so the default page
        // is added only on first creation.
        if (savedInstanceState == null) {
            show(new OverviewFragment());
        }
        View.OnClickListener bar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Any id other than settings or Myself falls back to the overview.
                show(id == R.id.nav_setting ? new SettingFragment()
                        : id == R.id.nav_myself ? new MyselfFragment() : new OverviewFragment());
            }
        };
        for (int id : new int[]{R.id.nav_overview, R.id.nav_setting, R.id.nav_myself}) {
            findViewById(id).setOnClickListener(bar);
        }
    }

    private void show(Fragment page) {
        // The page is not added to the back stack, so Back leaves the activity rather than
        // returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }
}
