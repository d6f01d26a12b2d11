/*
 * Base activity that unpacks authentication data from its launch intent, holds one RxJava
 * subscription and cancels it on destroy. On an invalid session, doLogoutInvalidSession shows a
 * dialog whose button runs onExit(true), which sets RESULT_OK plus a session flag through
 * onFinishResult.
 */
package com.alvalix.ppob.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alvalix.ppob.R;
import com.alvalix.ppob.login.model.DataAuthentication;

import app.util.UiMessages;
import rx.Subscription;

public class RxAppCompatActivity extends MyAppCompatActivity {

	public String[] mBiometricAuth;
	public DataAuthentication mDataAuth;
	public Subscription mSubscription;

	public void doLogoutInvalidSession(Context ctx, String message){
		UiMessages.showDialog(ctx, getText(R.string.app_dialog_information) ,message, R.drawable.ic_error, new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int which ) {
					onExit(true);
			}
		});
	}

	public void doUnsubscribe() {
		System.out.println("RxAppCompatActivity doUnsubscribe...run ");
		// Skips when no request was started or it already ended, so repeated calls are harmless.
		if (mSubscription != null && !mSubscription.isUnsubscribed()){
			System.out.println("RxAppCompatActivity do doUnsubscribe... execute ");
			mSubscription.unsubscribe();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("RxAppCompatActivity...onCreate...Run...");
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();

		// Without extras both fields stay null, and a missing key leaves its own field null.
		if (extras != null) {
			mDataAuth = (DataAuthentication) extras.getSerializable("dataauth");
			mBiometricAuth = extras.getStringArray("databiometricauth");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops delivery of a pending request's result once the activity is gone.
		doUnsubscribe();
	}

	public void onFinishResult(boolean session){
		if(session){
			System.out.println("RxAppCompatActivity... onFinishResult...Run...");
			// This is the launch intent itself, so the caller gets back its own extras plus
			// session=true.
			Intent _intent = getIntent();
			_intent.putExtra("session", true);
			setResult(Activity.RESULT_OK, _intent);
		}else{
			setResult(Activity.RESULT_CANCELED, null);
		}
	}

	@Override
	public void onExit(boolean session) {
		System.out.println("RxAppCompatActivity... doFinish...Run...");
		// onExit(false) does nothing here.
		if(session)
			onFinishResult(session);
	}
}
