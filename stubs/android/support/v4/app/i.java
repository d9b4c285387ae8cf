package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shortened name: maps the short names the
 * app calls onto support-v4's Fragment.
 */
public class i extends Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onAttach */
    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onAttach(Context context) {
        a(context);
    }

    /** onDetach */
    public void e() {
        super.onDetach();
    }

    @Override
    public final void onDetach() {
        e();
    }

    /** onResume */
    public void u() {
        super.onResume();
    }

    @Override
    public final void onResume() {
        u();
    }

    /** onPause */
    public void v() {
        super.onPause();
    }

    @Override
    public final void onPause() {
        v();
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public final Bundle j() {
        return getArguments();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final Context l() {
        return getContext();
    }

    public final FragmentActivity n() {
        return getActivity();
    }

    public final FragmentManager p() {
        return getFragmentManager();
    }

    public final View t() {
        return getView();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
