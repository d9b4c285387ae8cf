package com.selbetor.walk.ui;

import static android.Manifest.permission.READ_CONTACTS;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetor.walk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * A dummy authentication store containing known user names and passwords.
     */
    private static final String[] dummyCredentials = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
    /**
     * Keep track of the login task to ensure we can cancel it if requested.
     */
    private LoginTask authTask = null;

    // UI references.
    private AutoCompleteTextView emailView;
    private EditText passwordView;
    private View progressView;
    private View loginFormView;

    /**
     * Replaces the email field's dropdown adapter with this list. An empty list gives an empty
     * dropdown.
     */
    private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
        //Create adapter to tell the AutoCompleteTextView what to show in its dropdown list.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(LoginActivity.this,
                        android.R.layout.simple_dropdown_item_1line, emailAddressCollection);

        emailView.setAdapter(adapter);
    }

    /**
     *
     * @param email 判断邮箱是否合法
     */
    private boolean isEmailValid(String email) {
        // Any string containing "@" passes, e.g. "a@" or "@". The caller rules out empty input
        // before this check.
        return email.contains("@");
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        //On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow us to have smooth and easy animation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both fades use this one duration so the form and the spinner swap in step.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set at once and again in the end listener, so the view ends in the
            // right state once the fade finishes.
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            //The ViewPropertyAnimator APIs are not available, so simply show and hide the relevant UI components
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isPasswordValid(String password) {
        // Five characters or more: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    private void populateAutoComplete() {
        if (!mayRequestContacts()) {
            return;
        }

        // Loader id 0 with this activity as callbacks. A loader already running under id 0 is
        // reused rather than restarted.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Returns true only when contacts can be read now. Otherwise it asks for permission and
     * returns false. The answer arrives in onRequestPermissionsResult with request code 0, which
     * calls populateAutoComplete again.
     */
    private boolean mayRequestContacts() {
        //Build.VERSION.SDK_INT const storeing the relase version of the software this action is running on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M, permissions are granted at install time, so no runtime request is
            // needed.
            return true;
        }

        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
            //Display UI and wait for user interaction
            Snackbar.make(emailView, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                @TargetApi(23)
                                public void onClick(View view) {
                                    // Request code 0 must match the check in
                                    // onRequestPermissionsResult.
                                    requestPermissions(new String[]{READ_CONTACTS}, 0);
                                }
                            }).show();
        } else {
            requestPermissions(new String[]{READ_CONTACTS}, 0);
        }
        return false;
    }

    private void attemptLogin() {
        // Only one login task runs at a time, so a second tap while it runs is ignored. authTask
        // is cleared again in onAuthResult and onCancelled.
        if (authTask != null) {
            return;
        }

        //Reset errors
        emailView.setError(null);
        passwordView.setError(null);

        //Store values at the time of the login attempt.
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        //Flag
        boolean cancel = false;
        // Email is checked after password, so when both are invalid the email field ends up with
        // focus.
        View focusView = null;
        //Check for a valid password, if the user entered one
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }
        //Check for a valid email address
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailView.setError(getString(R.string.error_invalid_email));
            focusView = emailView;
            cancel = true;
        }
        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            //There was an error;don't attempt login and focus the first form field with and error
            focusView.requestFocus();
        } else {
            //Show a progress spinner, and kick off a background task to perform the user login attempt
            showProgress(true);
            authTask = new LoginTask(email, password);
            // The cast passes one null element to the varargs call, not a null array.
            authTask.execute((Void) null);
        }
    }

    /**
     * Column 0 is Email.ADDRESS, the first column of ProfileQuery.projection. An empty cursor is
     * already after last, so the list stays empty.
     */
    public void loadEmailsFromCursor(Loader<Cursor> loader, Cursor data) {
        List<String> emails = new ArrayList<>();
        data.moveToFirst();
        while (!data.isAfterLast()) {
            emails.add(data.getString(0));
            data.moveToNext();
        }
        addEmailsToAutoComplete(emails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Cast findViewById() to type AutoCompleteTextView
        emailView = (AutoCompleteTextView) findViewById(R.id.email);
        // Must stay after emailView is assigned, because mayRequestContacts anchors its Snackbar
        // on emailView.
        populateAutoComplete();

        passwordView = (EditText) findViewById(R.id.password);//Cast to type EditText
        //Listener
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the hardware Enter key as well as the keyboard's Done action.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);//Cast to type Button
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this,
                //Retrieve data rows for the device user's 'profile' contact
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                ProfileQuery.projection,
                //Select only email addresses
                ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                new String[]{ContactsContract
                        .CommonDataKinds
                        .Email
                        .CONTENT_ITEM_TYPE},
                //Show primary email addresses first.Note that there won't be a primary mail address if the user hasn't specified one
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(android.content.Loader loader, Object data) {
        // The callbacks are raw-typed, so data arrives as Object. It is a Cursor because
        // onCreateLoader returns a CursorLoader.
        loadEmailsFromCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
        //no op
    }

    /**
     * Represents an asynchronous login/registration task used to authenticate the user
     * AsyncTask 为封装的多线程的工具类
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {
        private final String email;
        private final String password;

        LoginTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        protected Boolean authenticate(Void... v) {
            //Simulate network access
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                return false;
            }
            for (String credential : dummyCredentials) {
                // Each entry has one colon, so pieces[0] is the email and pieces[1] the password.
                String[] pieces = credential.split(":");
                if (pieces[0].equals(email)) {
                    //Account exists,return true if the password matches
                    return pieces[1].equals(password);
                }
            }
            return false;
        }

        protected void onAuthResult(Boolean success) {
            // Cleared first so attemptLogin can start a new task afterwards.
            authTask = null;
            showProgress(false);

            if (success) {
                // A successful login closes this screen.
                finish();
            } else {
                passwordView.setError(getString(R.string.error_incorrect_password));
                passwordView.requestFocus();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread. The result reaches the UI through onPostExecute on the
            // main thread.
            return authenticate(params);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so the same reset happens here.
            authTask = null;
            showProgress(false);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            //Use onAuthResult() to process result
            onAuthResult(success);
        }
    }

    /**
     * Column order matters: the address must stay at index 0 for loadEmailsFromCursor.
     */
    private interface ProfileQuery {
        String[] projection = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 0) {
            // One permission was requested, so exactly one result is expected. An empty result
            // array is ignored.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //User granted permission
                populateAutoComplete();
            }
        }
    }
}
