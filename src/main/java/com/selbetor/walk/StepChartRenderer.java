/*
 * Turns a list of day records into hellocharts line data and hands it to a chart view. prepareData
 * must run before render, because render only passes on the data that prepareData built.
 */
package com.selbetor.walk;

import android.graphics.Color;

import com.selbetor.walk.database.StepDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Draws the days' steps on a line chart, one point a day, oldest first.
 */
public class StepChartRenderer {

    private final LineChartView chartView;
    private final List<StepDatabase.StepRecord> records;
    /**
     * Null until prepareData runs.
     */
    private LineChartData data;

    public StepChartRenderer(LineChartView chartView, List<StepDatabase.StepRecord> records) {
        this.chartView = chartView;
        this.records = records;
    }

    public void prepareData() {
        List<PointValue> points = new ArrayList<>();
        List<AxisValue> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        // The x value is the list index, not the date, so points are spaced evenly even when days
        // are missing; each label is the record's date formatted as month-day.
        for (int i = 0; i < records.size(); i++) {
            points.add(new PointValue(i, records.get(i).getSteps()));
            dates.add(new AxisValue(i).setLabel(format.format(new Date(records.get(i).getDate()))));
        }
        data = new LineChartData(Collections.singletonList(new Line(points).setColor(Color.parseColor("#99CC00"))));
        data.setAxisXBottom(new Axis(dates));
        // Only the left axis draws horizontal grid lines.
        data.setAxisYLeft(new Axis().setHasLines(true));
    }

    public void render() {
        chartView.setLineChartData(data);
    }
}
