/*
 * Shows the complaint screen: onCreate runs the base setup and then shows the complaint layout
 * with a toolbar, and onExit runs the base exit handling before closing the screen.
 */
package com.alvalix.ppob.complaint;

import android.os.Bundle;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;

public class ComplaintActivity extends RxAppCompatActivity {

    public void setContentAndToolbar(int layout) {
        super.setContentView(layout);
        super.initToolbar(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentAndToolbar(R.layout.activity_complaint);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }
}
