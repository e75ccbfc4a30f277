/*
 * Base AndEngine game activity that sets up shared singletons on create, shows pending server
 * notices each time it resumes, and tracks whether the user is leaving through Back. onCreate
 * fills eventManager, cachePrefs and sessionManager, which onDestroy and onResume then rely on.
 * Back sets exiting before finish(), onPause checks it, and onResume clears it.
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
import org.andengine.ui.activity.SimpleBaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.callback.Visitor;
import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.ServiceRegistry;
import vn.me.magestrike.inventory.SimpleItem;
import vn.me.magestrike.inventory.TimedMessage;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public class ISimpleGameActivityDefault extends SimpleBaseGameActivity {
	/**
	 * Only checked for null in onDestroy: when set, eventListener is taken off eventManager there.
	 * Nothing in this class assigns it.
	 */
	int[] listenerIds;
	protected NetworkClient eventManager;
	public Settings sessionManager;
	protected SharedPreferences cachePrefs;
	protected ProgressDialog progressDialog;
	/**
	 * When true, onResume skips showServerMessages. It is false by default and never changed in
	 * this class.
	 */
	boolean skipServerMessages = false;
	
	private Handler messageHandler = new LoadingHandler2(this);
	Handler callbackHandler;
	/**
	 * True from a Back press until the next onResume, so the onPause that follows finish() skips
	 * AppUtils.doNothing().
	 */
	protected boolean exiting = false;
	
	private Visitor eventListener = new EventDispatcher2(this);
	
	// Passes the running tasks and this activity's simple class name on; finishes the activity on failure
	static void checkTopActivity(ISimpleGameActivityDefault activity) {
		try {
			// At most ten running tasks are requested. The simple name is the runtime class name
			// after its last dot, so vn.me.magestrike.policy.ISimpleGameActivityDefault yields
			// ISimpleGameActivityDefault, and a subclass yields its own name.
			AppUtils.checkConnectionLost(activity,
					((ActivityManager) activity.getSystemService("activity")).getRunningTasks(10),
					activity.getClass().getName().substring(activity.getClass().getName().lastIndexOf('.') + 1));
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.finish();
		}
	}
	
	@Override
	public final org.andengine.b.c.b b() {
		a_2 camera = new a_2();
		org.andengine.b.c.b engine = new org.andengine.b.c.b(
				org.andengine.b.c.c.LANDSCAPE_FIXED,
				new org.andengine.b.c.a.c(), camera);
		engine.d().d();
		return engine;
	}

	@Override
	protected void l() {
	}

	@Override
	protected org.andengine.c.c.b m() {
		return null;
	}
	
	/**
	 * Shows up to three notices from ServiceRegistry, in the order secondary, tertiary, primary.
	 * Each is shown only when it is present, its count is zero and the activity is not finishing.
	 * increment() is called right after show, so the zero-count check gates later resumes.
	 */
	public final void showServerMessages() {
		ServiceRegistry registry = ServiceRegistry.getInstance();
		SimpleItem sm = registry.getSecondary();
		if (sm != null && sm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_message_title_notification)
				.setMessage(sm.getName())
				.setPositiveButton(R.string.common_close, new NoOpClickListener4(this))
				.create();
			dialog.show();
			sm.increment();			
		}
		
		final ExtraItem dm = registry.getTertiary();
		// Only this notice has a cancel button. OK hands the registry and the item to
		// OpenUrlClickListener2.
		if (dm != null && dm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(dm.getName())
				.setPositiveButton(R.string.dialog_ok, new OpenUrlClickListener2(this, registry, dm))
				.setNegativeButton(R.string.dialog_cancel, null)
				.create();
			dialog.show();
			dm.increment();
		}
		
		TimedMessage tm = registry.getPrimary();
		if (tm != null && tm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_message_title_notification)
				.setMessage(tm.getName())
				.setPositiveButton(R.string.common_close, new NoOpClickListener3(this))
				.create();
			dialog.show();
			tm.increment();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set here before onDestroy can remove the listener from it.
		eventManager = NetworkClient.getInstance(this);
		cachePrefs = getSharedPreferences("cache_pref",
				MODE_PRIVATE);
		sessionManager = Settings.getInstance(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listenerIds != null)
			eventManager.removeMessage(eventListener);		
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back marks exiting before finish() so the coming onPause sees it. The key event still
        // goes on to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	exiting = true;
			finish();
        }
 
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if (!exiting)
			AppUtils.doNothing();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so any notice whose count is still zero shows each time the
		// activity returns to the front.
		if (!skipServerMessages)
			showServerMessages();
		AppUtils.doNothing2();
		// Clears a leftover Back flag, so a later ordinary pause is treated as non-exiting.
		exiting = false;
		sessionManager.setLanguage(this,
				sessionManager.getLanguage());
	}
}
