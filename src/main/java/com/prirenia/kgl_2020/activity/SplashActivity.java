/*
 * Shows the splash layout and stores the screen width and height in PrefStore, for other screens
 * that size views as percentages. It then requests the Firebase messaging token and saves it as
 * the registration id. navigateToMain, called from finally so it runs even if setup throws, waits
 * five seconds on a background thread. It then opens MainActivity and finishes the task's
 * activities.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import app.golf.AppUtil;
import app.golf.Navigator;
import app.golf.PrefStore;

import com.prirenia.kgl_2020.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends FragmentActivity {

	PrefStore prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		try {

			Navigator navigator = new Navigator();
			navigator.setStatusBarColor(SplashActivity.this, "#135841");

			prefs = new PrefStore(getApplicationContext());
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			prefs.setDeviceWidth(width);
			prefs.setDeviceHeight(height);

			AppUtil.cachedDeviceId = "";
			// The token arrives asynchronously; onComplete stores it later, after this method has
			// returned.
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					if (!task.isSuccessful()) {
						AppUtil.logMessage("Fetching FCM registration token failed", task.getException().toString());
						// On failure the fixed string "dummy" is stored as the registration id
						// instead of a token.
						prefs.setRegistrationId("dummy");
						return;
					}
					// Get new FCM registration token
					prefs.setRegistrationId(task.getResult());
				}
			});

			// Can run before onComplete, so it may log the id stored by an earlier launch.
			AppUtil.logMessage("Refreshed_token_splash ", prefs.getRegistrationId());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			navigateToMain();
		}
	}

	public void navigateToMain() {
		Thread background = new Thread() {
			public void run() {
				try {

					// The sleep blocks only this background thread, so the splash layout stays
					// visible and responsive.
					Thread.sleep(5000);

					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					// Finishes this activity and the ones below it in the task, so Back from
					// MainActivity does not return to the splash.
					finishAffinity();

				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					// Runs whether navigation succeeded or the sleep was interrupted.
					AppUtil.getOrCreateDeviceId(SplashActivity.this);
				}
			}
		};
		background.start();
	}
}
