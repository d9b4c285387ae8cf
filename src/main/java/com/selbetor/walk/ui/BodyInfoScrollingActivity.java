/*
 * Lets the user edit the stored weight. The field opens with the saved value, and Save writes the
 * trimmed text back under the "weight" key and closes the screen.
 */
package com.selbetor.walk.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selbetor.walk.R;
import com.selbetor.walk.util.SharedPrefs;

/**
 * Body data: the weight in kg that the overview's calories use.
 */
public class BodyInfoScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_info);
        final EditText weight = (EditText) findViewById(R.id.weight);
        // 50 is shown when no weight has been saved yet.
        weight.setText(SharedPrefs.getStringPref(this, "weight", "50"));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = weight.getText().toString().trim();
                // When the field is blank or holds only spaces, it shows an error and the screen
                // stays open.
                if (TextUtils.isEmpty(value)) {
                    weight.setError(getString(R.string.error_field_required));
                } else {
                    SharedPrefs.putStringPref(BodyInfoScrollingActivity.this, "weight", value);
                    finish();
                }
            }
        });
    }
}
