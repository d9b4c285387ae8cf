/*
 * Shows a bottom-docked dialog with a wheel picker over a list of strings and reports the chosen
 * item back through a listener. newInstance packs a key, a start index and the item list into the
 * arguments Bundle. onCreate unpacks them, and onCreateView fills the wheel and tracks the current
 * pick in selectedValue and selectedPosition. Submit calls confirmSelection, which passes the key,
 * value and position to the listener; cancel just dismisses.
 */
package com.selbetor.walk.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selbetor.walk.R;
import com.selbetor.walk.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link CommonSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class CommonSelectFragment extends DialogFragment {

    private Fragment targetFragment = null;
    private OnSelectedListener adapter;

    private WheelView wheelView;
    private List<String> selections = new ArrayList<>();
    /**
     * Not interpreted here; it is handed back unchanged in onDataSelected so the caller can tell
     * which picker answered.
     */
    private String key;
    private int selectedPosition = 0;
    /**
     * Must be a valid index into items: onCreateView calls items.get(initialIndex), which throws
     * for an index outside the list.
     */
    private int initialIndex;
    private List<String> items;
    /**
     * confirmSelection refuses to report while this is empty, so the listener only ever receives a
     * real item string.
     */
    private String selectedValue = "";

    public interface OnSelectedListener{
    }

    /**
     * Held statically rather than in the arguments Bundle, so the latest newInstance call sets it
     * for every instance; onDetach clears it.
     */
    private static SelectionListener listener = null;
    /**
     * param1 becomes the key, param2 the start index and param3 the item list, stored under the
     * same Bundle keys that onCreate reads back. Bundle arguments are kept by the framework when
     * the fragment is re-created; the static listener is not part of them.
     */
    public static CommonSelectFragment newInstance(String param1,int param2,ArrayList<String> param3,SelectionListener l){
        CommonSelectFragment fragment = new CommonSelectFragment();
        Bundle args = new Bundle();
        args.putString("param1",param1);
        args.putInt("param2",param2);
        args.putStringArrayList("param3",param3);
        listener = l;
        fragment.setArguments(args);
        return fragment;

    }

    /***
     * Create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        // Removes the title bar; window features have to be requested before the dialog receives
        // its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_common_select,container,false);

        wheelView = (WheelView) view.findViewById(R.id.minute_pv);

        TextView cancelTV = (TextView) view.findViewById(R.id.common_cancel2_id);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /**
         * Listener
         */
        TextView submitTV = (TextView) view.findViewById(R.id.common_submit2_id);
        // confirmSelection does the reporting; the dialog closes whether or not the listener was
        // called.
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
                dismiss();
            }
        });

        /***
         * Populate data
         */

        wheelView.setOffset(1);
        // items is only set when onCreate found arguments, so this dialog has to be created
        // through newInstance.
        wheelView.setItems(items);
        wheelView.setSeletion(initialIndex);
        // The shown item counts as chosen until the wheel reports another; 1 is the offset.
        selectedValue = items.get(initialIndex);
        selectedPosition = initialIndex + 1;
        // Empty or null items reported by the wheel are ignored, so the last real pick stays in
        // effect.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            /***
             * 滚轮改变选择的监听事件
             */
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("CommonSelect","selectedIndex: "+selectedIndex+", item: "+item);
                if (item == null || "".equals(item))
                    return;
                selectedValue = item;
                selectedPosition = selectedIndex;
            }
        });
        return view;
    }

    /***
     * Read the fragment arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialIndex = getArguments().getInt("param2");
            key = getArguments().getString("param1");
            items = getArguments().getStringArrayList("param3");
        }

    }

    /**
     * Delivers key, value and position only when a listener is set and a value is held; otherwise
     * it logs both and still dismisses.
     */
    public void confirmSelection(){
        if (listener!=null && !"".equals(selectedValue)){
            listener.onDataSelected(key, selectedValue, selectedPosition);
        }else {
            Log.i("CommonSelect", "error iCommonDialogEvent is " + listener + ",selectedStr=" + selectedValue);
        }
        dismiss();
    }


    @Override
    public void onDetach(){
        super.onDetach();
        adapter = null;
        // The field is static, so this clears the listener for every instance, including one made
        // by a later newInstance call.
        listener = null;
    }

    /**
     * 设置 Fragment 位置显示在底部
     */
    @Override
    public void onStart(){
        super.onStart();
        // Runs once the dialog window exists. The transparent background lets the layout draw its
        // own, and BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height docks the picker
        // across the bottom edge at its natural height.
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }
}
