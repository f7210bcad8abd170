/*
 * Shows the about screen from its layout and reports its pause and resume to ApplicationLoader,
 * whose static foreground flag is shared with the other activities that call it.
 */
package com.ellara.onlinemarathisms.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellara.marathistatus.R;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationLoader.onActivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationLoader.onActivityResumed();
    }


}
