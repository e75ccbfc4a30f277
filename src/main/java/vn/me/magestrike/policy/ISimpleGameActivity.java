/*
 * Base game activity that sets up the shared network manager and two private preference stores on
 * creation, shows pending server messages as dialogs when resumed, and tells ActivityUtils about
 * pause and resume. A Back press sets exitRequested before finishing, so the pause that follows
 * skips ActivityUtils.onActivityPaused, and the next resume clears the flag. The protected fields
 * are only filled once onCreate has run, so subclasses must call super.onCreate before using them.
 */
package vn.me.magestrike.policy;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import org.andengine.b.a.a_2;
import org.andengine.ui.activity.SimpleAsyncGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.b.NotificationMessage;
import vn.me.magestrike.b.ServerMessageManager;
import vn.me.magestrike.b.UpdateInfo;
import vn.me.magestrike.b.VersionMessage;
import vn.me.magestrike.j.ConnectionListener;
import vn.me.magestrike.j.NetworkManager;
import vn.me.magestrike.n.ActivityUtils;

public class ISimpleGameActivity extends SimpleAsyncGameActivity {

	protected NetworkManager networkManager;
	protected SharedPreferences settingsPrefs;
	protected SharedPreferences cachePrefs;
	protected ProgressDialog progressDialog;
	/**
	 * When non-null, onDestroy unregisters connectionListener from networkManager.
	 */
	int[] pendingTaskIds;
	Handler handler;
	/**
	 * While false, every onResume calls showServerMessages; this class only reads it.
	 */
	boolean messagesShown = false;
	/**
	 * Set by a Back press in onKeyDown, read by onPause and cleared again in onResume.
	 */
	protected boolean exitRequested = false;

	private ConnectionListener connectionListener = new GameConnectionListener(this);

	/**
	 * Checks the running task stack for this activity; closes the activity if that fails.
	 */
	static void checkRunningTasks(ISimpleGameActivity activity) {
		// Passes up to 10 running tasks and the simple class name, the text after the last dot
		// (for example "x.y.GameActivity" becomes "GameActivity"); any exception finishes this
		// activity.
		try {
			ActivityUtils.checkTaskStack(activity,
					((ActivityManager) activity.getSystemService("activity")).getRunningTasks(10),
					activity.getClass().getName().substring(activity.getClass().getName().lastIndexOf('.') + 1));
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
	}
	
	@Override
	public final org.andengine.b.c.b b() {
		final a_2 engineComponent = new a_2();
		// Built with fixed landscape orientation and new component instances.
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(org.andengine.b.c.c.LANDSCAPE_FIXED,
				new org.andengine.b.c.a.c(), engineComponent);
		engineOptions.d().d();
		return engineOptions;
	}

	@Override
	public final void k() {
	}

	@Override
	public final org.andengine.c.c.b l() {
		return null;
	}

	@Override
	public final void m() {
	}
	
	/**
	 * Show any messages received from server
	 */
	public final void showServerMessages() {
		ServerMessageManager mgr = ServerMessageManager.getInstance();
		
		// Update info is handled first, then the version dialog, then the notification dialog.
		UpdateInfo updateInfoMsg = mgr.getUpdateInfo();
		if (updateInfoMsg != null) {
			updateInfoMsg.handle();
		}
		
		// Show any "new version" message
		VersionMessage versionMsg = mgr.getVersionMessage();
		if (versionMsg != null) {
			// A shown state of 0 means not yet shown; markShown runs right after show, so repeated
			// resumes display each message once. No dialog is shown while the activity is
			// finishing.
			if (versionMsg.getShownState() == 0 && !isFinishing()) {
				new AlertDialog.Builder(this)
					.setTitle(R.string.server_message_title_version)
					.setMessage(versionMsg.getMessage())
					.setPositiveButton(R.string.dialog_ok,
							new VersionDialogListener(this, mgr, versionMsg))
					.setNegativeButton(R.string.dialog_cancel, null)
					.create().show();
				versionMsg.markShown();
			}
		}
		
		// Show any "notification" message
		NotificationMessage notifMsg = mgr.getNotificationMessage();
		if (notifMsg != null) {
			// Uses the same show-once rule as the version message.
			if (notifMsg.getShownState() == 0 && !isFinishing()) {
				new AlertDialog.Builder(this)
					.setTitle(R.string.server_message_title_notification)
					.setMessage(notifMsg.getMessage())
					.setPositiveButton(R.string.common_close,
							new NotificationCloseListener(this))
					.create().show();
				notifMsg.markShown();
			}
		}
		
	}
	
	/* ************************************************************************
	 * Activity LifeCycle
	 * ************************************************************************
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are opened with mode 0, which is private to the app.
		networkManager = NetworkManager.getInstance(this);
		settingsPrefs = getSharedPreferences("settings_pref", 0);
		cachePrefs = getSharedPreferences("cache_pref", 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed only when pendingTaskIds has been set.
		if (pendingTaskIds != null) {
			networkManager.removeListener(connectionListener);
		}
		if (progressDialog != null) {
			// Dismissed here so the dialog does not outlive the destroyed window.
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back pressed: mark the exit so onPause skips its handling
			exitRequested = true;
			finish();
		}
		// The key is still passed to the superclass after finish.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A Back exit skips the pause notification.
		if (!exitRequested) ActivityUtils.onActivityPaused();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!messagesShown) showServerMessages();
		ActivityUtils.onActivityResumed();
		exitRequested = false;
	}

}
