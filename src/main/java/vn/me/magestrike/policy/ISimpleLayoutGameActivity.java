/*
 * Base layout-backed game activity. On top of the same create and resume notice logic, it adds a
 * loading dialog driven by messages, a queued confirmation dialog fed from TurnState, and a fading
 * in-scene banner. onCreate builds loadingDialog, the three aliased NetworkClient fields, the
 * toast and messageDialog. attachHandler later registers eventListener, which onDestroy removes.
 * Loading and message calls become codes posted to messageHandler. Dialog 333 takes the next Label
 * from TurnState.entries each time it is prepared, and the two try-show methods gate their work on
 * gameRunning, TurnState.index and the bits of TurnState.mode.
 */
package vn.me.magestrike.policy;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import org.andengine.opengl.c.a_2;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.callback.Visitor;
import vn.me.magestrike.exchange.TradeScene;
import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.ServiceRegistry;
import vn.me.magestrike.inventory.SimpleItem;
import vn.me.magestrike.inventory.TimedMessage;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.Label;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;
import vn.me.magestrike.view.AlertDialogBuilder;
import vn.me.magestrike.view.ChatDialog;
import vn.me.magestrike.view.LoadingDialog;
import vn.me.magestrike.view.MessageDialog;

public class ISimpleLayoutGameActivity extends SimpleLayoutGameActivity {	
	
	/**
	 * Set by attachHandler. onDestroy removes eventListener only when this is non-null.
	 */
	int[] listenerIds;
	Handler callbackHandler;
	
	/**
	 * After onCreate, all three names point to the same NetworkClient instance.
	 */
	public NetworkClient eventManager, networkClient, client;
	public Settings sessionManager;
	public SharedPreferences cachePrefs;
	protected ProgressDialog progressDialog;
	public LoadingDialog loadingDialog;
	public TradeScene pauseMenu;
	public ChatDialog messageDialog;
	
	/**
	 * Set by markDialogsShown. Once it is true, onResume stops calling showServerMessages.
	 */
	boolean dialogsShown = false;
	
	/**
	 * Within this class, only markRunning sets this, and nothing here clears it. Back's pause-menu
	 * branch and both try-show methods require it.
	 */
	protected boolean gameRunning = false;
	/**
	 * showSceneMessage does nothing while this is false. Nothing in this class sets it.
	 */
	protected boolean subtitlesEnabled = false;
	
	private Handler messageHandler = new LoadingHandler3(this);
	Toast toast = null;
	
	public boolean exiting = false;
	
	private Visitor eventListener = new ActivityMessageListener(
			this);
	
	/**
	 * fontTexture also serves as the lazy-init flag for the banner: showSceneMessage builds it
	 * together with every field down to highlightText on its first qualifying call.
	 */
	a_2 fontTexture = null;
	org.andengine.opengl.a.a_2 fontHandle = null;
	org.andengine.c.f.a_2 messageText = null;
	org.andengine.c.a.g pulseEffect = null;
	org.andengine.c.a.g lineEffect = null;
	org.andengine.c.a.g flashEffect = null;
	org.andengine.c.b.a shadowText = null;
	org.andengine.c.b.a highlightText = null;
	/**
	 * Registered through a_3.c() in c(), after the superclass call.
	 */
	org.andengine.b.b.c updateListener = new FrameUpdateListener(
			this);
	
	// Shows a fading message banner near the bottom of the game scene
	static void showSceneMessage(ISimpleLayoutGameActivity activity, String text) {
		// The banner is skipped unless subtitles are on and messageDialog exists and is not
		// showing.
		if (activity.subtitlesEnabled && activity.messageDialog != null && !activity.messageDialog.isShowing()) {
			if (activity.fontTexture == null) {
				// Built once: a 256x256 texture, a size-20 font from the assets, messageText, the
				// three effects and the two backing entities. They are added through g().c().c()
				// in the order highlightText, shadowText, messageText.
				activity.fontTexture = new org.andengine.opengl.c.a.a.a_2(activity.i(), 256, 256, org.andengine.opengl.c.f.b);
				a_2 texture = activity.fontTexture;
				AssetManager assets = activity.getAssets();
				activity.i();
				activity.fontHandle = FontManager.createFont(texture, assets, activity.j(), 20);
				activity.messageText = new TouchButton(activity, activity.fontHandle, "", activity.h());
				// pulseEffect's first and last parts take different values from lineEffect's and
				// flashEffect's. The latter two are identical apart from their callbacks.
				activity.pulseEffect = new org.andengine.c.a.u(new SceneCallback(activity), new org.andengine.c.a.a(0.2F, 0.5F, 1.0F),
						new org.andengine.c.a.b(2.0F), new org.andengine.c.a.a(0.8F, 1.0F, 0.0F));
				activity.lineEffect = new org.andengine.c.a.u(new SceneCallback2(activity), new org.andengine.c.a.a(0.2F, 0.4F, 0.7F),
						new org.andengine.c.a.b(2.0F), new org.andengine.c.a.a(0.8F, 0.7F, 0.0F));
				activity.flashEffect = new org.andengine.c.a.u(new SceneCallback3(activity), new org.andengine.c.a.a(0.2F, 0.4F, 0.7F),
						new org.andengine.c.a.b(2.0F), new org.andengine.c.a.a(0.8F, 0.7F, 0.0F));
				activity.messageText.h(0.0F);
				activity.messageText.a(1.0F, 0.87F, 0.0F);
				activity.messageText.a(new org.andengine.c.f.d(org.andengine.d.a_2.LEFT));
				activity.shadowText = new org.andengine.c.b.a(0.0F, 0.0F, 100.0F, 20.0F, activity.h());
				activity.shadowText.a(0.1F, 0.1F, 0.1F, 0.8F);
				activity.shadowText.h(0.0F);
				activity.shadowText.k(activity.messageText.E());
				activity.highlightText = new org.andengine.c.b.a(0.0F, 0.0F, 100.0F, 20.0F, activity.h());
				activity.highlightText.a(0.96F, 0.897F, 0.647F, 0.8F);
				activity.highlightText.h(0.0F);
				activity.highlightText.k(activity.messageText.E());
				activity.g().c().c(activity.highlightText);
				activity.g().c().c(activity.shadowText);
				activity.g().c().c(activity.messageText);
			}
			// Later calls only replace the text and redo the sizing, placement and effects below.
			activity.messageText.a(text);
			// Caps D() at 780. With the cap, the x passed below is (800 - 780) >> 1 = 10.
			if (activity.messageText.D() > 780.0F) {
				activity.messageText.j(780.0F);
			}
			activity.shadowText.j(activity.messageText.D() + 16.0F);
			activity.shadowText.k(activity.messageText.E());
			activity.highlightText.j(activity.messageText.D() + 22.0F);
			activity.highlightText.k(activity.messageText.E() + 6.0F);
			// Worked example: with D() at 300 and E() at 24, messageText gets (250, 446). If g()
			// and h() then return 250 and 446, shadowText gets (242, 444) and highlightText gets
			// (239, 441).
			activity.messageText.a((int) (800.0F - activity.messageText.D()) >> 1, (int) (480.0F - activity.messageText.E()) - 10);
			activity.shadowText.a(activity.messageText.g() - 8.0F, activity.messageText.h() - 2.0F);
			activity.highlightText.a(activity.messageText.g() - 11.0F, activity.messageText.h() - 5.0F);
			// Runs on every call, not only the first, so each new text gets its effects again
			// through e() and a(...).
			activity.pulseEffect.e();
			activity.lineEffect.e();
			activity.flashEffect.e();
			activity.messageText.a(activity.pulseEffect);
			activity.shadowText.a(activity.lineEffect);
			activity.highlightText.a(activity.flashEffect);
		}
	}
	
	// Passes the running tasks and this activity's simple class name on; finishes the activity on failure
	static void checkTopActivity(ISimpleLayoutGameActivity activity) {
		try {
			// Asks for at most ten tasks. The name passed is the text after the last dot of the
			// runtime class name.
			AppUtils.checkConnectionLost(activity,
					((ActivityManager) activity.getSystemService("activity")).getRunningTasks(10),
					activity.getClass().getName().substring(activity.getClass().getName().lastIndexOf('.') + 1));
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.finish();
		}
	}
	
	/**
	 * onDestroy removes eventListener only when listenerIds is non-null, so the array passed here
	 * decides that cleanup. eventManager must already be set by onCreate.
	 */
	public final void attachHandler(int[] listenerIds,
			Handler callbackHandler) {
		this.listenerIds = listenerIds;
		eventManager.queueMessage(eventListener);
		this.callbackHandler = callbackHandler;
	}
		
	@Override
	public final org.andengine.b.c.b b() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2();
		org.andengine.b.c.b engine = new org.andengine.b.c.b(
				org.andengine.b.c.c.LANDSCAPE_FIXED,
				new org.andengine.b.c.a.c(), camera);
		engine.d().d();
		return engine;
	}
	
	/**
	 * notifyInfo sends the same code 2395681 without text, so the handler's branch for that code
	 * gets either a String or null in obj.
	 */
	public final void sendInfoMessage(String text) {
		messageHandler.sendMessage(messageHandler.obtainMessage(
				2395681, text));
	}

	@Override
	public final synchronized void c() {
		super.c();
		a_3.c().a(updateListener);
	}
	
	/**
	 * Code 2395684 carries text. sendWarningMessage uses 2395683 and sendDismissMessage uses
	 * 2395682.
	 */
	public final void sendErrorMessage(String text) {
		messageHandler.sendMessage(messageHandler.obtainMessage(
				2395684, text));
	}

	public final void sendWarningMessage(String text) {
		messageHandler.sendMessage(messageHandler.obtainMessage(
				2395683, text));
	}

	@Override
	protected int l() {
		return R.layout.base_game_activity;
	}

	@Override
	protected void m() {
	}
	
	@Override
	protected org.andengine.c.c.b n() {
		return null;
	}
	
	protected SparseArray createSparseArray() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before anything else is set up. onDestroy dismisses it and nulls the field.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// messageDialog below needs eventManager, so this assignment must come first.
		client = networkClient = eventManager = NetworkClient.getInstance(this);
		sessionManager = Settings.getInstance(this);
		cachePrefs = getSharedPreferences("cache_pref",
				MODE_PRIVATE);
		// The field starts null, so this always creates an empty long toast on create. onDestroy
		// sets it back to null.
		if (toast == null)
			toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		messageDialog = new ChatDialog(this, eventManager);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			// A managed dialog is built once per id and then reused. Its message and tag are
			// refilled by onPrepareDialog before each show.
			case 333:
				dialog = new AlertDialogBuilder(this)
					.setPositiveButton(getString(R.string.social_accept_friend), new DismissClickListener(this))
					.setNegativeButton(getString(R.string.social_deny_friend), new ConfirmClickListener(this))
					.create();
				return dialog;
			default:break;
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mode 1 sets bit 0, which tryShowQueuedDialog needs, and clears bit 2, which
		// tryShowPendingDialog rejects.
		TurnState state = TurnState.getInstance();
		state.mode = 1;		
		if (listenerIds != null)
			eventManager.removeMessage(eventListener);		
		if (progressDialog != null)
			progressDialog.dismiss();
		
		try {
			// dismissDialog throws IllegalArgumentException when dialog 333 was never shown, so
			// the exception is swallowed.
			dismissDialog(333);
		} catch (Exception e) {}
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		toast = null;
		if (messageDialog != null) {
			messageDialog.releaseListeners();
			messageDialog.dismiss();
		}			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	// While pauseMenu is attached in a running game, Back only calls closeTrade() and is
        	// consumed. Otherwise it marks exiting, finishes, and still passes the event to super.
        	if (pauseMenu != null && pauseMenu.isAttached() && !isFinishing()  && gameRunning)
			{
				pauseMenu.closeTrade();
				return true;
			} else {
	        	exiting = true;
				finish();
			}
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
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 333:
				TurnState confirmations = TurnState.getInstance();
				// Takes the oldest queued Label off the list. With an empty queue, the dialog
				// keeps the message and tag it already had.
				Label music = confirmations.entries.size() > 0 ? (Label) confirmations.entries.remove(0) : null;
				if (music != null) {
					if (messageDialog != null)
						messageDialog.dismiss();
					
					// The cast requires the dialog built in onCreateDialog to be a MessageDialog.
					MessageDialog dlg = (MessageDialog)dialog;
					dlg.setMessage(music.text);
					dlg.setTag(music);
				}
				break;
		}
		
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped once markDialogsShown has been called on this instance.
		if (!dialogsShown)
			showServerMessages();
		AppUtils.doNothing2();
		exiting = false;
		sessionManager.setLanguage(this,
				sessionManager.getLanguage());
	}
	
	public void onActiveChanged(boolean alpha) {		
	}		
	
	protected void onGameReady() {		
	}
	
	protected final synchronized boolean tryShowQueuedDialog() {		
		TurnState state = TurnState.getInstance();
		// All five must hold: not finishing, game running, index == -1, bit 0 of mode set, and at
		// least one entry. For example, mode 1 or 3 passes the bit test, while mode 4 fails it
		// because 4 & 1 is 0.
		if (isFinishing() || !gameRunning ||
				state.index != -1 || (state.mode & 1) != 1 ||
				state.entries.size() <= 0)
			return false;
		
		// The dialog work runs on the UI thread through ShowDialogTask2. A true result only means
		// the task was posted.
		runOnUiThread(new ShowDialogTask2(this, state));
		return true;
	}
	
	public boolean tryBackDialog() {
		// The result is ignored, and this always reports true.
		tryShowQueuedDialog();
		return true;
	}
	
	protected final synchronized boolean tryShowPendingDialog() {
		TurnState state = TurnState.getInstance();		
		// Needs a_3 and a_3.c() non-null, a running game, an index other than -1, and bit 2 of
		// mode clear. Mode 5 fails (5 & 4 = 4), while mode 1 or 3 passes. Entries are not checked
		// here.
		if (a_3 == null || a_3.c() == null || isFinishing() || !gameRunning ||
				state.index == -1 || (state.mode & 4) == 4)
			return false;
		
		// ShowStatsTask is handed to a(...), not to runOnUiThread.
		a(new ShowStatsTask(this, state));
		return true;
	}
	
	public final ChatDialog getMessageDialog() {
		return messageDialog;
	}
	
	public final Handler getCallbackHandler() {
		return callbackHandler;
	}
	
	public final void showServerMessages() {
		ServiceRegistry registry = ServiceRegistry.getInstance();
		SimpleItem sm = registry.getSecondary();
		// Each notice shows only while its count is zero and the activity is not finishing, and it
		// is incremented right after show.
		if (sm != null && sm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_message_title_notification)
				.setMessage(sm.getName())
				.setPositiveButton(R.string.common_close, new NoOpDismissListener(this))
				.create();
			dialog.show();
			sm.increment();			
		}
		
		final ExtraItem dm = registry.getTertiary();
		if (dm != null && dm.getCount() == 0 && !isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(dm.getName())
				.setPositiveButton(R.string.dialog_ok, new OpenUrlDialogListener(this, registry, dm))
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
				.setPositiveButton(R.string.common_close, new DismissDialogListener(this))
				.create();
			dialog.show();
			tm.increment();
		}
	}
	
	/**
	 * One-way: nothing in this class clears the flag, so every later resume of this instance skips
	 * notices.
	 */
	public final void markDialogsShown() {
		dialogsShown = true;
	}
	
	public final void sendDismissMessage() {
		messageHandler.sendEmptyMessage(2395682);
	}
	
	public final void notifyInfo() {
		messageHandler.sendEmptyMessage(2395681);
	}

	// The other names replace a spinner that shows: LoadingHandler3 keeps only the last one made.
	public final void showLoading() {
		sendDismissMessage();
		notifyInfo();
	}

	public final void showLoading(String text) {
		sendDismissMessage();
		sendInfoMessage(text);
	}

	public final void showProgress() {
		showLoading();
	}

	/**
	 * hideLoading and hideProgress send the same dismiss code.
	 */
	public final void hideLoading() {
		sendDismissMessage();
	}

	public final void hideProgress() {
		sendDismissMessage();
	}
	
	public final boolean isRunning() {
		return gameRunning;
	}	
	
	/**
	 * Enables Back's pause-menu branch and both try-show methods. Nothing here sets it back to
	 * false.
	 */
	public final void markRunning() {
		gameRunning = true;
	}
}
