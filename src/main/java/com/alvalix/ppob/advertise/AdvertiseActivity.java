/*
 * Shows the advertise layout under the toolbar set up by the base activity, and finishes itself
 * once the base class's onExit has run.
 */
package com.alvalix.ppob.advertise;

import android.os.Bundle;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;

public class AdvertiseActivity extends RxAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.activity_advertise);
    }

    public final void setupLayout(int layoutResID) {
        super.setContentView(layoutResID);

        super.initToolbar(true);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);

        finish();
    }
}
