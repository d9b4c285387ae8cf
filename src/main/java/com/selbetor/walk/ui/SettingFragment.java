/*
 * Drives the settings screen: the export and import rows go through a storage-permission check
 * before calling DataBackup, and the goal and step-length rows open a CommonSelectFragment wheel
 * with a generated list of choices. This fragment is the dialog's SelectionListener, and
 * onDataSelected uses the SettingItem label passed back as the type to decide which setting
 * changed. For that setting it updates the text view, stores the number parsed from the chosen
 * text, and stores the wheel index under "objectIndex" or "stepRangeIndex" so the next dialog can
 * preselect it.
 */
package com.selbetor.walk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetor.walk.R;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.util.DataBackup;
import com.selbetor.walk.util.PermissionHelper;
import com.selbetor.walk.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen: data export/import, daily step goal and step length.
 */
public class SettingFragment extends Fragment implements SelectionListener {

    private SettingListener listener;
    private TextView objectValue, stepRangeValue;
    private String mParam1;
    private String mParam2;

    /**
     * Checks the app's own package through PackageManager, so it needs the fragment attached;
     * getActivity() is null otherwise.
     */
    private boolean hasStoragePermission() {
        return getActivity().getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only setting_import_id imports; any other id exports. When permission is missing, this
     * method does not run the action afterwards.
     */
    private void handleStorageAction(int id) {
        if (hasStoragePermission()) {
            if (id == R.id.setting_import_id) {
                DataBackup.importData(getContext());
            } else {
                DataBackup.exportData(getContext());
            }

        } else {
            // Android 6.0 and later can grant the permission at runtime, so a request is made;
            // older versions grant it at install time, so only a message is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                Toast.makeText(getActivity(), R.string.permission_external_storage,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        RelativeLayout export = (RelativeLayout) view.findViewById(R.id.setting_export_id);

        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStorageAction(R.id.setting_export_id);
            }
        });

        RelativeLayout imp = (RelativeLayout) view.findViewById(R.id.setting_import_id);
        imp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleStorageAction(R.id.setting_import_id);
            }
        });

        RelativeLayout objectLayout = (RelativeLayout) view.findViewById(R.id.setting_object_rl_id);
        objectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> data = new ArrayList<>();
                int min = 2000;
                int max = 50000;
                int step = 1000;
                // The upper bound is excluded: this yields 2000 to 49000 in steps of 1000, which
                // is 48 entries.
                for (int i = min; i < max; i += step) {
                    data.add(String.valueOf(i) + "步");
                }
                // The stored index is the wheel's, one above the position passed on. With the
                // default 9 that is position 8, which is "10000步".
                int index = SharedPrefs.getIntPref(getContext(), "objectIndex", 9);
                // The same label string comes back as the type in onDataSelected, which is how the
                // result is routed to the goal setting.
                CommonSelectFragment fragment = CommonSelectFragment.newInstance(SettingItem.OBJECT.getLabel(), index - 1, data, SettingFragment.this);
                // A style value of 0 is DialogFragment.STYLE_NORMAL; the theme gives the dialog
                // its full-screen look.
                fragment.setStyle(0, R.style.Dialog_FullScreen);
                fragment.show(getFragmentManager(), "edit");

            }
        });

        RelativeLayout stepRangeLayout = (RelativeLayout) view.findViewById(R.id.setting_step_rl_id);
        stepRangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> data = new ArrayList<>();
                int min = 10;
                int max = 120;
                int step = 1;
                // Gives 10 to 119 centimetres, 110 entries, so position p shows p + 10; for
                // example, 65 shows 75.
                for (int i = min; i < max; i += step) {
                    data.add(i + " 厘米");
                }
                // With the default 66 the preselected position is 65, which is "75 厘米".
                int index = SharedPrefs.getIntPref(getContext(), "stepRangeIndex", 66);
                CommonSelectFragment fragment = CommonSelectFragment.newInstance(SettingItem.STEP_RAGE.getLabel(), index - 1, data, SettingFragment.this);
                fragment.setStyle(0, R.style.Dialog_FullScreen);
                fragment.show(getFragmentManager(), "edit");
            }
        });

        objectValue = (TextView) view.findViewById(R.id.setting_object_value);
        // Until a goal is chosen, 10000 is shown; concatenating "" turns the int into text.
        objectValue.setText(SharedPrefs.getIntPref(getContext(), "object", 10000) + "");
        stepRangeValue = (TextView) view.findViewById(R.id.setting_step_range_value);

        // Until a step length is chosen, 75 is shown.
        stepRangeValue.setText(SharedPrefs.getIntPref(getContext(), "stepRange", 75) + "");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String onDataSelected(String type, String content, int index) {
        Log.i("dev", "setSelectedData " + content + ",type=" + type);
        // The type is matched against the enum labels; any other type changes nothing but is still
        // echoed back. A null type would throw here.
        if (type.equals(SettingItem.OBJECT.getLabel())) {
            objectValue.setText(content);
            // Only the number parsed from the display text is stored. The index is kept so the
            // dialog can reopen near this entry.
            SharedPrefs.putStringPref(getContext(), "object", CalorieUtils.parseNumber(content));
            SharedPrefs.putIntPref(getContext(), "objectIndex", index);
        } else if (type.equals(SettingItem.STEP_RAGE.getLabel())) {
            stepRangeValue.setText(content);
            SharedPrefs.putStringPref(getContext(), "stepRange", CalorieUtils.parseNumber(content));
            SharedPrefs.putIntPref(getContext(), "stepRangeIndex", index);
        }
        // Returns the chosen text unchanged to the dialog.
        return content;
    }

    public interface SettingListener {
    }

    /**
     * Each constant pairs a code with the label used as the dialog type and as the routing key in
     * onDataSelected.
     */
    public enum SettingItem {
        STEP_RAGE(0, "步长"), OBJECT(1, "目标");
        private String label;
        private int code;

        private SettingItem(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
