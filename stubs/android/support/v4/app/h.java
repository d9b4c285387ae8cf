package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's DialogFragment under its shortened name: maps the short
 * names the app calls onto support-v4's DialogFragment.
 */
public class h extends DialogFragment {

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

    /** onDetach */
    public void e() {
        super.onDetach();
    }

    @Override
    public final void onDetach() {
        e();
    }

    /** onStart */
    public void f() {
        super.onStart();
    }

    @Override
    public final void onStart() {
        f();
    }

    public final void b() {
        dismiss();
    }

    public final Dialog c() {
        return getDialog();
    }

    public final void a(int style, int theme) {
        setStyle(style, theme);
    }

    public final void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public final Bundle j() {
        return getArguments();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final FragmentActivity n() {
        return getActivity();
    }
}
