package com.selbetor.walk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;

import com.selbetor.walk.R;
import com.selbetor.walk.StepChartRenderer;
import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.util.SharedPrefs;

import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * RecordDataActivity
 */
public class RecordDataActivity extends AppCompatActivity {

    private LineChartView chartView;

    private StepChartRenderer chartRenderer;

    /**
     * Load <StepDatabase></> data, Render the LineChart.
     */
    public void loadChartData(){

        // The database is closed below, after the records have been read into memory.
        StepDatabase db = StepDatabase.getInstance(this);
        /**
         * Limit the number of days of datapoints to retrieve
         */

        List<StepDatabase.StepRecord> lastRecords = db.getLastEntries(15, "asc");

        // With no records there is nothing to chart.
        if (lastRecords == null || lastRecords.size() < 1) {
            return;
        }

            // Pad with empty earlier days so the chart has at least two points
            if (db.getDays() < 2) {
                // With one record, this inserts one zero-step day dated 86400000 ms (one day)
                // earlier. The goal comes from the "goal" pref, default 10000.
                for (int i = 0; i < 2 - lastRecords.size(); i++) {
                    db.insertNewDay(lastRecords.get(0).getDate() - DateUtils.DAY_IN_MILLIS * (i + 1), 0, SharedPrefs.getIntPref(this,"goal",10000));
                }
            }

        /**
         * Query the database results in the desc order.
         */
        lastRecords = db.getLastEntries(15,"desc");
        // In descending order, index 0 is the newest day. db.getCurrentSteps() is added to it and
        // the sum is clamped at 0; e.g. -300 + 200 = -100 is shown as 0.
        int changed = lastRecords.get(0).getSteps() + db.getCurrentSteps();
        lastRecords.get(0).setSteps(changed>=0 ? changed:0);
        db.close();

        /***
         * Reverse the records into ascending order
         */
        Collections.reverse(lastRecords);
        // The renderer receives the records oldest first, after the reverse above.
        chartRenderer = new StepChartRenderer(chartView,lastRecords);
        chartRenderer.prepareData();
        chartRenderer.render();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_data);

        chartView = (LineChartView) findViewById(R.id.lineChart);

        Toolbar toolbar = (Toolbar) findViewById(R.id.record_data_toolbar);
        toolbar.setTitle(R.string.histroy_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /***
         * Back button
         */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Load the chart every time the <RecordDataActivity> becomes visible.
     */
    @Override
    protected void onResume(){

        super.onResume();

        // Reloaded on every resume so the chart reflects steps counted while the screen was away.
        loadChartData();
    }
}
