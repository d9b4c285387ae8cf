/*
 * Builds the "myself" tab: it inflates its layout and wires three rows to open the about,
 * body-data and record-data activities. While attached, the fragment keeps its host as an
 * OnFragmentInteractionListener and drops that reference on detach. It also reads two optional
 * string arguments when created.
 */
package com.selbetor.walk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selbetor.walk.R;

/**
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener}.
 */
public class MyselfFragment extends Fragment {


    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener listener;
    private String mParam1;
    private String mParam2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        // The cast and the click registration assume the layout holds a RelativeLayout with this
        // id; if it is absent, setOnClickListener throws a NullPointerException.
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.myself_about);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getContext() is the host activity here, because clicks only arrive while the
                // view is shown and the fragment is attached.
                Intent i = new Intent(getContext(),AboutActivity.class);
                startActivity(i);

            }
        });

        RelativeLayout bodyLayout = (RelativeLayout) view.findViewById(R.id.myself_body_data_id);
        bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),BodyInfoScrollingActivity.class);
                startActivity(i);
            }
        });

        RelativeLayout dataRecordLayout = (RelativeLayout) view.findViewById(R.id.myself_data_record_id);

        dataRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),RecordDataActivity.class);
                startActivity(i);
            }
        });

        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once rather than
        // later.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without setArguments, so both
        // fields then stay null.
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


   /**
    * Has no methods; the host only has to declare that it implements it to pass the onAttach
    * check.
    */
   public interface OnFragmentInteractionListener {

    }
}
