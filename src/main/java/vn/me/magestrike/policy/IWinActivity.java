/*
 * Base plain Activity that wraps each subclass layout in a shared frame with a title bar, and
 * carries the same network, settings and notice logic as the game activities. onCreate installs
 * default_activity_layout directly through super.setContentView and caches root and title_bar. The
 * overridden setContentView methods then put subclass content into content_view and set rootLayout
 * again, so they depend on onCreate having run first. Back and onQuitClicked both go through
 * exit(), and onResume clears the exiting flag it sets.
 */
package vn.me.magestrike.policy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.callback.Visitor;
import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.ServiceRegistry;
import vn.me.magestrike.inventory.SimpleItem;
import vn.me.magestrike.inventory.TimedMessage;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public class IWinActivity extends Activity {
	
	/**
	 * Three names for one NetworkClient instance, set together in onCreate.
	 */
	public NetworkClient eventManager, networkClient, network;
	protected Settings sessionManager;
	protected SharedPreferences cachePrefs;
	protected ProgressDialog progressDialog;
	
	int[] listenerIds;
	Handler callbackHandler;
	private FrameLayout titleBarLayout;
	private RelativeLayout rootLayout;
	/**
	 * When true, onResume skips notices. Nothing in this class sets it.
	 */
	boolean skipServerMessages = false;
	
	private Handler messageHandler = new LoadingHandler(this);
	
	protected boolean exiting = false;
	
	private Visitor eventListener = new EventDispatcher(this);
	
	/**
	 * Shared by Back and onQuitClicked, so both set exiting before finish() and the following
	 * onPause skips AppUtils.doNothing().
	 */
	private void exit() {		
		exiting = true;
		finish();
	}
	
	public void checkTopActivity() {
		try {
			ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);			
			// The name is the text after the last dot, for example IWinActivity for this class
			// itself. Unlike the game activities, the check goes through ShowListTask posted with
			// runOnUiThread.
			final String thisClass = this.getClass().getName().substring(
					this.getClass().getName().lastIndexOf('.') + 1);
			
			runOnUiThread(new ShowListTask(this, tasks, thisClass));
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}
	
	public final void attachHandler(int[] listenerIds,
			Handler callbackHandler) {
		// onDestroy removes eventListener only when these ids are non-null. eventManager must
		// already be set by onCreate.
		this.listenerIds = listenerIds;
		eventManager.queueMessage(eventListener);
		this.callbackHandler = callbackHandler;
	}
	
	public final void showServerMessages() {
		ServiceRegistry registry = ServiceRegistry.getInstance();
		SimpleItem sm = registry.getSecondary();
		// Same rule as the game activities: shown only at count zero and while not finishing, then
		// incremented.
		if (sm != null && sm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_message_title_notification)
				.setMessage(sm.getName())
				.setPositiveButton(R.string.common_close, new NoOpClickListener(this))
				.create();
			dialog.show();
			sm.increment();			
		}
		
		final ExtraItem dm = registry.getTertiary();
		if (dm != null && dm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(dm.getName())
				.setPositiveButton(R.string.dialog_ok, new OpenUrlClickListener(this, registry, dm))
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
				.setPositiveButton(R.string.common_close, new NoOpClickListener2(this))
				.create();
			dialog.show();
			tm.increment();
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// eventManager must be set here before attachHandler or onDestroy use it.
		network = networkClient = eventManager = NetworkClient.getInstance(this);
		// requestWindowFeature has to come before any content is set, or the platform throws, so
		// it precedes the layout call below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		sessionManager = Settings.getInstance(this);
		
		cachePrefs = getSharedPreferences("cache_pref",
				MODE_PRIVATE);
		
		// Calls super directly to bypass this class's overrides, which need rootLayout and
		// content_view to exist already.
		super.setContentView(R.layout.default_activity_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        titleBarLayout = (FrameLayout) findViewById(R.id.title_bar);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener only if attachHandler stored ids.
		if (listenerIds != null)
			eventManager.removeMessage(eventListener);		
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	exit();
        }
 
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		if (!exiting)
			AppUtils.doNothing();
	}
	
	/**
	 * The view argument is ignored; this just calls exit().
	 */
	public void onQuitClicked(View view) {
		exit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!skipServerMessages)
			showServerMessages();
		AppUtils.doNothing2();
		// Unlike the game activities, the language is not reapplied on resume.
		exiting = false;
	}
	
	@Override
    public void setContentView(int layoutResId) {
        // findViewById finds content_view only after onCreate has installed the frame. Earlier
        // content is removed, so only the last layout set remains.
        LinearLayout content = (LinearLayout) findViewById(R.id.content_view);
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResId, content);
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(View view) {
        // Same as the layout-id version, but adds an existing view instead of inflating one.
        LinearLayout content = (LinearLayout) findViewById(R.id.content_view);
        content.removeAllViews();
        content.addView(view);
        super.setContentView(rootLayout);
    }
}
