/*
 * A base activity that installs the layout's toolbar as the action bar and checks connectivity,
 * showing a snackbar warning when offline. The toolbar's home button goes to onExit(false), which
 * does nothing here unless a subclass overrides it.
 */
package com.alvalix.ppob.common.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.listener.ExitListener;

import app.util.NetworkUtils;
import app.util.UiMessages;

public class MyAppCompatActivity extends AppCompatActivity implements ExitListener {

	@Override
	public void onExit(boolean session) {
	}

	/**
	 * Call this after setContentView, because findViewById searches only the current layout.
	 */
	public void initToolbar(boolean showHomeAsUp) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public boolean isConnectionOK() {
		if (NetworkUtils.isAnyNetworkConnected(this))
			return true;
		showSnackbarInfo("Tidak ada koneksi internet, periksa jaringan anda!");
		return false;
	}

	public void showSnackbarInfo(String message) {
		UiMessages.makeSnackbar(findViewById(android.R.id.content), R.string.dialog_ok, message).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true consumes the click, so the default Up navigation does not also run.
		if (item.getItemId() == android.R.id.home) {
			onExit(false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
