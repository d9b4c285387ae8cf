/*
 * Shows today's steps against a goal as a two-slice pie chart, with a running total, daily
 * average, a thousands-of-steps figure and calories; tapping the chart toggles between steps and
 * distance. onCreate starts the SensorListener service. onResume loads the offset, goal, last
 * count, saved total and day count from StepDatabase and registers for the hardware step counter.
 * onSensorChanged then updates the raw count, and onPause unregisters and writes the count back.
 * Today's steps are sensorOffset + stepCount clamped at zero, computed in refreshDisplay, which
 * both sensor events and the unit toggle feed into.
 */
package com.selbetor.walk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetor.walk.R;
import com.selbetor.walk.SensorListener;
import com.selbetor.walk.config.Constants;
import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.util.NotificationHelper;
import com.selbetor.walk.util.SharedPrefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

/**
 * 作为系统的 Main Page 展示
 *
 * Current Day Steps,Short-Term Goals describe(Calorie/Distance etc)
 */

public class OverviewFragment extends Fragment implements SensorEventListener, View.OnClickListener{

    private PieChart pieChart;
    private TextView stepsText, totalText, averageText, distanceText, caloriesText;
    /**
     * doneSlice holds today's steps and remainingSlice holds goal minus today; refreshDisplay
     * removes remainingSlice from the chart once the goal is met.
     */
    private PieModel remainingSlice, doneSlice;
    private boolean showSteps = true;
    private int stepCount;
    private int savedSteps;
    private int daysCount;
    /**
     * Added to the raw counter value in stepCount to give today's steps; Integer.MIN_VALUE makes
     * the next sensor event set a new baseline.
     */
    private int sensorOffset;
    int goalSteps;
    /**
     * Created once with the default locale at class load and shared by all instances.
     */
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());


    //Implement Interface SensorEventListener's Function
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //When the accuracy of the registered sensor changes;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is a float; readings beyond Integer.MAX_VALUE would not fit the int casts
        // below, and zero readings are skipped.
        if (event.values[0] > Integer.MAX_VALUE || event.values[0] == 0) {
            return;
        }
        // The first reading becomes the baseline: the offset is its negative, so today's total
        // starts at 0. For example, readings of 12,000 and then 12,350 give 0 and 350. A row for
        // today is inserted with that raw reading and the goal pref (default 10000).
        if(sensorOffset == Integer.MIN_VALUE) {
            sensorOffset = -(int) event.values[0];
            StepDatabase db = StepDatabase.getInstance(getActivity());
            db.insertNewDay(CalorieUtils.getToday(), (int) event.values[0], SharedPrefs.getIntPref(getContext(),"goal", 10000));
            db.close();
        }

        stepCount = (int) event.values[0];

        refreshDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_overview,null);

        //Get view from from XML files
        stepsText = (TextView) view.findViewById(R.id.steps);
        totalText = (TextView) view.findViewById(R.id.total);
        averageText = (TextView) view.findViewById(R.id.average);
        pieChart = (PieChart) view.findViewById(R.id.graph);
        doneSlice = new PieModel("",0,Color.parseColor("#99CC00"));
        pieChart.addPieSlice(doneSlice);
        int steps = SharedPrefs.getIntPref(getContext(),"object",10000);
        // Starts from the "object" pref, while refreshDisplay later sets it from goalSteps, which
        // reads "goal" and falls back to "object".
        remainingSlice = new PieModel("",steps,Color.parseColor("#CC0000"));
        pieChart.addPieSlice(remainingSlice);
        pieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSteps = !showSteps;
                updateUnitLabel();
            }
        });

        pieChart.setDrawValueInPie(false);
        pieChart.setUsePieRotation(true);
        pieChart.startAnimation();
        distanceText = (TextView) view.findViewById(R.id.todayData);
        caloriesText = (TextView) view.findViewById(R.id.todayKka);

        return view;
    }

    /**
     * Starts the step counting service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // From Android O on, the service is started through NotificationHelper.startForeground
        // instead of a plain startService call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationHelper.startForeground(getActivity(), new Intent(getActivity(), SensorListener.class));
        }else{
            getActivity().startService(new Intent(getActivity(),SensorListener.class));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        inflater.inflate(R.menu.main,menu);
    }

    private void updateUnitLabel(){
        if (showSteps){
            ((TextView) (getView().findViewById(R.id.unit))).setText(getString(R.string.steps));
        } else {
            // A step-size unit of "cm" is labelled km; any other unit is labelled mi, matching the
            // conversion in refreshDisplay.
            String stepsizeUnit = getActivity().getSharedPreferences("sharedFile", Context.MODE_PRIVATE).getString("stepsize_unit", Constants.DEFAULT_STEPSIZE_UNIT);
            String displayUnit = "";
            if (stepsizeUnit.equals("cm")){
                displayUnit = "km";
            } else {
                displayUnit = "mi";
            }
            ((TextView)(getView().findViewById(R.id.unit))).setText(displayUnit);
        }
        refreshDisplay();
    }

    private void refreshDisplay(){
        int totalSteps = Math.max((sensorOffset + stepCount), 0);
        doneSlice.setValue(totalSteps);
        // After clearChart only doneSlice is left, so a size of 1 means remainingSlice has to be
        // added again, for example when the goal was raised above today's steps.
        if(goalSteps - totalSteps > 0){
            if(pieChart.getData().size() == 1){
                pieChart.addPieSlice(remainingSlice);
            }
            remainingSlice.setValue(goalSteps - totalSteps);
        }else{
            pieChart.clearChart();
            pieChart.addPieSlice(doneSlice);
        }
        pieChart.update();
        if (showSteps) {
            stepsText.setText(numberFormat.format(totalSteps));
            totalText.setText(numberFormat.format(savedSteps + totalSteps));
            // Integer division rounds down: 1,000 saved plus 250 today over 3 days shows 416.
            averageText.setText(numberFormat.format((savedSteps + totalSteps) / daysCount));
        } else {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedFile", Context.MODE_PRIVATE);

            // Falls back to the int "stepRange" pref (default 75) when no float step size is
            // stored.
            float stepSize = sharedPreferences.getFloat("stepsize_value", SharedPrefs.getIntPref(getContext(), "stepRange", 75));
            float distance = totalSteps * stepSize;
            float totalDistance = (savedSteps + totalSteps) * stepSize;
            String stepsizeUnit = sharedPreferences.getString("stepsize_unit", Constants.DEFAULT_STEPSIZE_UNIT);
            if (stepsizeUnit.equals("cm")){
                // Centimetres to kilometres: 2,000 steps of 75 cm give 150,000 cm, shown as 1.5.
                // Any other unit is treated as feet, 5,280 to the mile.
                distance /= 100000;
                totalDistance /= 100000;
            } else {
                distance /= 5280;
                totalDistance /= 5280;
            }
            stepsText.setText(numberFormat.format(distance));
            totalText.setText(numberFormat.format(totalDistance));
            float average = totalDistance / daysCount;
            averageText.setText(numberFormat.format(average));
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // Steps divided by 1000 regardless of step size or unit; 3,456 steps show as 3.46. The
        // same value feeds the calorie figure.
        double num = totalSteps * 1.0 / 1000;
        distanceText.setText(df.format(num));
        int weight = CalorieUtils.toInt(SharedPrefs.getStringPref(getContext(), "weight", "50"));
        // Weight comes from the "weight" pref, default "50".
        caloriesText.setText(df.format(CalorieUtils.getCalories(weight, num)));


    }

    @Override
    public void onResume(){
        super.onResume();
        StepDatabase db = StepDatabase.getInstance(getActivity());
        sensorOffset = db.getSteps(CalorieUtils.getToday());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedFile", Context.MODE_PRIVATE);

        goalSteps = sharedPreferences.getInt("goal", SharedPrefs.getIntPref(getContext(),"object", 10000));
        stepCount = db.getCurrentSteps();
        // Because stepCount is later reduced by this difference, it ends up equal to the stored
        // "pauseCount" when that pref exists. With no pref, the default makes the difference 0 and
        // the value from getCurrentSteps is kept.
        int pauseDifference = stepCount - sharedPreferences.getInt("pauseCount", stepCount);
        SensorManager sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step counter the listener is never registered, so the screen shows only what
        // was loaded from the database.
        if (sensor == null){
            new AlertDialog.Builder(getActivity()).setTitle(R.string.no_sensor).setMessage(R.string.no_sensor_explain).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            }).setNeutralButton(android.R.string.ok,new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which){
                    dialog.dismiss();

                }
            }).create().show();
        }else {
            // A max report latency of 0 asks for events without batching.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, 0);
        }
        stepCount -= pauseDifference;
        savedSteps = db.getSavedSteps();
        daysCount = db.getDays();
        db.close();
        updateUnitLabel();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Any failure while unregistering is swallowed, so the step count below is still saved.
        try{
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
        }catch(Exception e){

        }
        StepDatabase db = StepDatabase.getInstance(getActivity());
        // Stores the last raw stepCount; onResume reads the current count back through
        // db.getCurrentSteps.
        db.saveCurrentSteps(stepCount);
        db.close();
    }

}
