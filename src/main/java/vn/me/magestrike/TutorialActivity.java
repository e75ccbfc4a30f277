/*
 * Runs a scripted in-game tutorial on top of the battle engine. onCreate fills the session,
 * player-state and queue singletons with a fixed three-character match: the local player, an
 * opponent with id -2 and an NPC with id -3. It then builds the GL renderer and loads two
 * touch-hint sprites. processAction runs one TutorialStep, and actionQueue holds the ordered
 * script, which queueIntroActions seeds and checking steps extend with their follow-ups. Helper
 * classes such as TutorialTicker, TutorialHighlighter and TutorialEventListener receive this
 * activity and use its package-visible fields and static setters. The lifecycle methods pause and
 * resume the renderer, the GL surface and the music.
 */
package vn.me.magestrike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.magestrike.battle.DriftEffect;
import vn.me.magestrike.battle.EventQueue;
import vn.me.magestrike.battle.InputHandler;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameEngine;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.glsurfaceview.GLSurfaceView;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.inventory.Limits;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Bounds;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.policy.IWinActivity;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.view.AnimatedDialog;
import vn.me.magestrike.view.LoadingDialog;
import vn.me.magestrike.view.LoadingView;

public class TutorialActivity extends IWinActivity {
	/**
	 * Built in onCreate and nulled through clearRenderer; onPause, onResume, onTouchEvent and
	 * exitWithCode each check it for null before use.
	 */
	GameEngine gameRenderer;
	/**
	 * Set true only as the last setup step of a successful onCreate, so showBubble drops any
	 * bubble requested before the engine and players exist.
	 */
	private boolean ready;
	/**
	 * Attached in onCreate through attachHandler for message code 99.
	 */
	private Handler handler = new TutorialMessageHandler(this);
	private GLSurfaceView glSurfaceView;
	private PlayerState gameController;
	private InputHandler tutorialListener;
	MediaPlayer music;
	EventQueue stateManager;
	/**
	 * True from onResume until the next onPause.
	 */
	private boolean resumed;
	/**
	 * Stays -1 until exitWithCode stores a code, which it does only when the renderer and
	 * GameObject.globals both exist.
	 */
	int exitCode = -1;
	/**
	 * Time of the previous touch handled by onTouchEvent; used to throttle ACTION_MOVE events that
	 * arrive less than 32 ms apart.
	 */
	private long lastTouchTime = 0;
	/**
	 * Ids given to the opponent and NPC Mobs in onCreate; showBubble and the script find those
	 * players by comparing playerId with these values.
	 */
	int player2Id = -2, npcId = -3;
	boolean stepDone = false;
	/**
	 * Index into every two-entry text array, so it must be 0 or 1; onCreate sets it to 1 when
	 * Layout.debugMode is true, otherwise 0.
	 */
	int langIndex = 0;
	/**
	 * Touch-hint sprites that are resized per lesson: 50x70 for the button hints and 17x24 for the
	 * drag hints of the rotation lesson.
	 */
	TextureSprite touchDownSprite, touchUpSprite;
	/**
	 * Created and added to the effect manager by the showViTriCanDiChuyenToi step; the move check
	 * deactivates it once the player reaches the target x.
	 */
	DriftEffect targetMarker;
	/**
	 * Set through markTrainingFinished and markHintShown; textPending is raised by
	 * showTutorialText and lowered through clearTextPending.
	 */
	boolean trainingFinished = false, hintShown = false, textPending = false;

	GameObject gameListener = new TutorialTicker(this);
	/**
	 * Set from a showChat step's index (3 for every chat step this class queues) and set to 3
	 * after a failed move attempt.
	 */
	float chatDelay = 0;

	// touch steps shown as hints
	boolean stepsActive = true;
	/**
	 * Holds TutorialRect hints; setTouchSteps replaces the whole list in one call.
	 */
	ArrayList touchSteps = new ArrayList();
	/**
	 * stopSteps calls this listener's update right after clearing stepsActive.
	 */
	GameObject stepListener = new TutorialHighlighter(this);

	// dialog
	AnimatedDialog hintPanel;

	LoadingDialog progressPanel;
	LinearLayout chatLayout;
	private Button chatButton;
	EditText chatInput;
	LoadingView loadingView;

	public static void checkText(String text) {
		text.length();
	}

	/**
	 * Ordered TutorialStep script. queueIntroActions appends the first six steps, and the move
	 * check, the rotation check and saukhiban append later lessons when they complete.
	 */
	ArrayList actionQueue = new ArrayList();

	/**
	 * Static setters used by helper classes; each returns the value it just stored.
	 */
	static boolean markHintShown(TutorialActivity activity) {
		activity.hintShown = true;
		return true;
	}

	static boolean markStepDone(TutorialActivity activity) {
		activity.stepDone = true;
		return true;
	}

	static boolean clearTextPending(TutorialActivity activity) {
		activity.textPending = false;
		return false;
	}

	/**
	 * Linear search of the global player list, where only the first player with a matching id is
	 * changed: its bubble becomes 400x200, it stops following the camera, and it shows the text
	 * for the given duration. Nothing happens if ready is false, globals or players is null, or no
	 * id matches.
	 */
	private void showBubble(int playerId, String text, int duration) {
		if (ready && GameObject.globals != null && GameObject.globals.players != null) {
			for (Player player : (ArrayList<Player>) GameObject.globals.players) {
				if (player.playerId == playerId) {
					player.chatBubble.setWidth(400f);
					player.chatBubble.setHeight(200.0f);
					player.followCamera = false;
					player.sayFor(text, duration);
					break;
				}
			}
		}
	}

	// runs one step of the tutorial script
	static void processAction(TutorialActivity activity, TutorialStep action) {
		// One-shot cases set XuLyXong at once. The move and rotation checks use chuaXyLy for their
		// first-call setup, then DangXuLy while waiting, and XuLyXong only when the goal is met,
		// so they act on repeated calls. huongdanBan, huongdansudungitem and banDoubleShoot do
		// only their first-call setup here and leave the step in DangXuLy.
		switch (action.stepType) {
		// Puts the scene into tutorial mode with the HUD, input, buttons, chat, drag, zoom and
		// turn control all off, refreshes the scene, and aims the opponent at 135.0.
		case done_Loading:
			GameObject.globals.eventSource.tutorialMode = true;
			GameObject.globals.battleScene.isHudVisible = false;
			GameObject.globals.battleScene.isInputEnabled = false;
			GameObject.globals.battleScene.canFireButtons = false;
			GameObject.globals.battleScene.isChatVisible = false;
			GameObject.globals.battleScene.canDrag = false;
			GameObject.globals.turnController.controllable = false;
			GameObject.globals.battleScene.canZoom = false;
			GameObject.globals.battleScene.isHudVisible = false;
			GameObject.globals.battleScene.update();
			for (Player player : (ArrayList<Player>) GameObject.globals.players) {
				if (player.playerId == activity.player2Id) {
					player.aimAt(135.0);
					break;
				}
			}
			action.state = TutorialStepState.XuLyXong;
			break;
		case showChat:
			// A showChat step carries its text in data, and its index serves as both the bubble
			// duration and the new chatDelay.
			activity.showBubble(activity.npcId, (String) action.data, action.index);
			activity.chatDelay = action.index;
			action.state = TutorialStepState.XuLyXong;
			break;
		case batBtMove:
			GameObject.globals.battleScene.canFireButtons = true;
			activity.touchUpSprite.setWidth(50.0F);
			activity.touchUpSprite.setHeight(70.0F);
			activity.touchDownSprite.setWidth(50.0F);
			activity.touchDownSprite.setHeight(70.0F);
			// Turns the buttons on and replaces any current hints with four 50x70 rects, a pair
			// for each move button; setTouchSteps also turns hints back on.
			activity.setTouchSteps(new TutorialRect(activity, 129.0F, 63.0F, 114.0F, 43.0F, 0.4F, false, false),
					new TutorialRect(activity, 114.0F, 43.0F, 114.0F, 43.0F, 0.5F, true, false),
					new TutorialRect(activity, 68.0F, 132.0F, 55.0F, 110.0F, 0.4F, false, false),
					new TutorialRect(activity, 55.0F, 110.0F, 55.0F, 110.0F, 0.5F, true, false));
			action.state = TutorialStepState.XuLyXong;
			break;
		case showViTriCanDiChuyenToi:
			activity.targetMarker = new DriftEffect();
			GameObject.globals.effectManager.addEffect(activity.targetMarker);
			action.state = TutorialStepState.XuLyXong;
			break;
		case kiemTraCodiChuyenToiVitriHayChua:
			// First call only: shows the move texts, switches to DangXuLy and returns; the
			// position test starts on the next call.
			if (action.state == TutorialStepState.chuaXyLy) {
				activity.showTutorialText(activity.moveHintTexts[activity.langIndex]);
				activity.showBubble(activity.npcId, activity.reachLightTexts[activity.langIndex], 9999);
				action.state = TutorialStepState.DangXuLy;
				GameObject.globals.battleScene.canFireButtons = true;
				break;
			}
			GameObject.globals.battleScene.update();
			GameObject.globals.battleScene.canFireButtons = true;
			// The move lesson ends only once the player's x reaches 402.00003 or more. Until then
			// every call keeps the move buttons on, even after the scene update.
			if (GameObject.globals.localPlayer.position.x >= 402.00003F) {
				// Passing hides the marker, turns the buttons off, stops the hints and queues
				// huongdanChinhGoc as the next lesson.
				activity.targetMarker.active = false;
				GameObject.globals.battleScene.canFireButtons = false;
				action.state = TutorialStepState.XuLyXong;
				activity.showTutorialText(activity.goodJobTexts[activity.langIndex]);
				activity.stopSteps();
				TutorialStep next = new TutorialStep(activity);
				next.stepType = TutorialStepType.huongdanChinhGoc;
				activity.actionQueue.add(next);
				break;
			}
			// At 1 shot or less the player is put back to full shots at x 328.80002, the same
			// x the player's Mob starts at in onCreate, and must try again.
			if (GameObject.globals.localPlayer.shots <= 1) {
				activity.showBubble(activity.npcId, activity.tryAgainTexts[activity.langIndex], 9999);
				activity.showTutorialText(activity.tryAgainTexts[activity.langIndex]);
				activity.chatDelay = 3.0F;
				// Shots are refilled before the teleport, so the next call does not repeat this
				// retry unless maxShots is itself 1 or less.
				GameObject.globals.localPlayer.shots = GameObject.globals.localPlayer.maxShots;
				GameObject.globals.localPlayer.teleport(328.80002F, 171.6F);
			}
			break;
		case huongdanChinhGoc:
			// First call only: swaps the move buttons for dragging and installs the three
			// drag-step hints and a hint area in the small 17x24 size.
			if (action.state == TutorialStepState.chuaXyLy) {
				activity.showTutorialText(activity.rotateHintTexts[activity.langIndex]);
				activity.showBubble(activity.npcId, activity.rotateInstructionTexts[activity.langIndex], 9999);
				action.state = TutorialStepState.DangXuLy;
				GameObject.globals.battleScene.canFireButtons = false;
				GameObject.globals.battleScene.canDrag = true;
				activity.touchUpSprite.setWidth(17.0F);
				activity.touchUpSprite.setHeight(24.0F);
				activity.touchDownSprite.setWidth(17.0F);
				activity.touchDownSprite.setHeight(24.0F);
				activity.setTouchSteps(new TutorialStepOne(activity), new TutorialStepTwo(activity),
						new TutorialStepThree(activity), new TutorialHintArea(activity));
				break;
			}
			// The aim passes when the scene is not moving and the angle lies in [35, 145): for
			// example, 90 passes while 34.9 and 145 do not. The lower bound matches the 35 degrees
			// in the texts.
			if (!GameObject.globals.battleScene.isMoving && GameObject.globals.localPlayer.getAimAngle() >= 35.0
					&& GameObject.globals.localPlayer.getAimAngle() < 145.0) {
				action.state = TutorialStepState.XuLyXong;
				activity.showTutorialText(activity.rotateSuccessTexts[activity.langIndex]);
				activity.stopSteps();
				TutorialStep next = new TutorialStep(activity);
				next.stepType = TutorialStepType.huongdanBan;
				activity.actionQueue.add(next);
			}
			break;
		case huongdanBan:
			if (action.state == TutorialStepState.chuaXyLy) {
				// Setup runs on the first call only. It locks the camera on (538, 183), reveals
				// the opponent, enables input and shoot buttons, and points two hints at the fire
				// button. The bubble here lasts 100, where the other lessons use 9999.
				GameObject.globals.camera.lockOn(538.0F, 183.0F, 0.0F);
				for (Player player : (ArrayList<Player>) GameObject.globals.players) {
					if (player.playerId == activity.player2Id) {
						player.isHidden = false;
						break;
					}
				}
				activity.showTutorialText(activity.shootHintTexts[activity.langIndex]);
				activity.showBubble(activity.npcId, activity.shootInstructionTexts[activity.langIndex], 100);
				action.state = TutorialStepState.DangXuLy;
				GameObject.globals.battleScene.isInputEnabled = true;
				GameObject.globals.battleScene.canFireButtons = true;
				activity.touchUpSprite.setWidth(50.0F);
				activity.touchUpSprite.setHeight(70.0F);
				activity.touchDownSprite.setWidth(50.0F);
				activity.touchDownSprite.setHeight(70.0F);
				activity.setTouchSteps(new TutorialRect(activity, 728.0F, 66.0F, 718.0F, 56.0F, 0.3F, false, false),
						new TutorialRect(activity, 718.0F, 56.0F, 718.0F, 56.0F, 2.0F, true, false));
			}
			break;
		case saukhiban: {
			// Appends three steps in order (a 3-unit chat with the skill intro, batbtItem, then
			// huongdansudungitem) and completes itself at once.
			TutorialStep chat = new TutorialStep(activity);
			chat.stepType = TutorialStepType.showChat;
			chat.data = activity.skillIntroTexts[activity.langIndex];
			chat.index = 3;
			activity.actionQueue.add(chat);
			TutorialStep itemButton = new TutorialStep(activity);
			itemButton.stepType = TutorialStepType.batbtItem;
			activity.actionQueue.add(itemButton);
			TutorialStep itemHint = new TutorialStep(activity);
			itemHint.stepType = TutorialStepType.huongdansudungitem;
			activity.actionQueue.add(itemHint);
			action.state = TutorialStepState.XuLyXong;
			break;
		}
		case batbtItem:
			// Brings the HUD back and swaps the hints for the shoot-control pair from
			// showShootControls.
			GameObject.globals.battleScene.isHudVisible = true;
			activity.showShootControls();
			action.state = TutorialStepState.XuLyXong;
			break;
		case huongdansudungitem:
			// First call only; nothing in this method moves the step past DangXuLy.
			if (action.state == TutorialStepState.chuaXyLy) {
				activity.showTutorialText(activity.doubleShotHintTexts[activity.langIndex]);
				activity.showBubble(activity.npcId, activity.doubleShotInstructionTexts[activity.langIndex], 9999);
				action.state = TutorialStepState.DangXuLy;
			}
			break;
		case banDoubleShoot:
			// First call only: shows the final-shot texts and re-enables input.
			if (action.state == TutorialStepState.chuaXyLy) {
				activity.showTutorialText(activity.finalShootHintTexts[activity.langIndex]);
				activity.showBubble(activity.npcId, activity.finalShootInstructionTexts[activity.langIndex], 9999);
				action.state = TutorialStepState.DangXuLy;
				GameObject.globals.battleScene.isInputEnabled = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns hints back on after any earlier stopSteps and drops the old rects before adding the
	 * new ones in argument order. With no arguments the list ends up empty while hints stay on.
	 */
	private void setTouchSteps(TutorialRect... steps) {
		stepsActive = true;
		touchSteps.clear();
		for (TutorialRect rect : steps) {
			touchSteps.add(rect);
		}
	}

	/**
	 * Sets textPending on the calling thread before posting the dialog runnable to the UI thread,
	 * so the flag is already up before the dialog appears.
	 */
	final void showTutorialText(String message) {
		textPending = true;
		this.runOnUiThread(new TutorialDialogRunnable(this, message));
	}

	static GameEngine clearRenderer(TutorialActivity activity) {
		activity.gameRenderer = null;
		return null;
	}

	/**
	 * Nulling the field after release makes a second call a no-op; onDestroy and exitWithCode both
	 * call it.
	 */
	final void releaseMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	/**
	 * Reaches IWinActivity's checkTopActivity, which this class otherwise overrides with
	 * exitWithCode(3).
	 */
	static void callSuperCheckTopActivity(TutorialActivity activity) {
		activity.superCheckTopActivity();
	}

	static AnimatedDialog clearHintPanel(TutorialActivity activity) {
		activity.hintPanel = null;
		return null;
	}

	// queues the greeting and the movement lesson
	static void queueIntroActions(TutorialActivity activity) {
		TutorialStep loading = new TutorialStep(activity);
		loading.stepType = TutorialStepType.done_Loading;
		activity.actionQueue.add(loading);
		TutorialStep greeting = new TutorialStep(activity);
		greeting.stepType = TutorialStepType.showChat;
		greeting.data = activity.greetingTexts[activity.langIndex];
		greeting.index = 3;
		activity.actionQueue.add(greeting);
		TutorialStep moveIntro = new TutorialStep(activity);
		moveIntro.stepType = TutorialStepType.showChat;
		moveIntro.data = activity.moveIntroTexts[activity.langIndex];
		moveIntro.index = 3;
		activity.actionQueue.add(moveIntro);
		TutorialStep target = new TutorialStep(activity);
		target.stepType = TutorialStepType.showViTriCanDiChuyenToi;
		activity.actionQueue.add(target);
		TutorialStep moveButtons = new TutorialStep(activity);
		moveButtons.stepType = TutorialStepType.batBtMove;
		activity.actionQueue.add(moveButtons);
		TutorialStep moveCheck = new TutorialStep(activity);
		moveCheck.stepType = TutorialStepType.kiemTraCodiChuyenToiVitriHayChua;
		activity.actionQueue.add(moveCheck);
	}

	static boolean markTrainingFinished(TutorialActivity activity) {
		activity.trainingFinished = true;
		return true;
	}

	static LoadingView clearLoadingView(TutorialActivity activity) {
		activity.loadingView = null;
		return null;
	}

	static LoadingDialog hideProgress(TutorialActivity activity) {
		activity.progressPanel = null;
		return null;
	}

	/**
	 * Each text array holds two entries indexed by langIndex; every array needs both entries in
	 * the same order, or index 1 throws ArrayIndexOutOfBoundsException.
	 */
	String[] greetingTexts = { "Chào tân pháp sư!", "Hello new wizard!" };
	String[] moveIntroTexts = { "Đầu tiên bạn sẽ học cách di chuyển",
			"First you will learn how to move" };
	String[] moveHintTexts = {
			"Bạn hãy sử dụng hai phím bấm phía dưới bên trái, di chuyển đến vùng sáng màu đỏ!",
			"Now,use two buttons on the left bottom of screen to move to the red light!" };
	String[] reachLightTexts = { "Hãy di chuyển đến vùng sáng màu đỏ nhé!",
			"Now, try to reach the red light on screen!" };
	String[] goodJobTexts = { "Làm tốt lắm!", "Good job!" };
	String[] tryAgainTexts = { "Sao chạy qua chạy lại hoài vậy, làm lại nào!",
			"No no no, try it again!" };
	// rotation
	String[] rotateHintTexts = {
			"Bạn hãy chạm vào nhân vật rồi kéo mũi tên để chỉnh một góc trên 35 độ, số độ sẽ hiện sau lưng nhân vật!",
			"Touch the white arrow and drag to make a 35 or higher angle! The angle is displayed behind character" };
	String[] rotateInstructionTexts = {
			"Chạm vào nhân vật rồi kéo mũi tên để chỉnh góc trên 35 độ!",
			"Touch the white arrow and drag to make a 35 or higher angle!" };
	String[] rotateSuccessTexts = { "Đúng rồi,bạn làm tốt lắm.",
			"Yes, that's it" };
	// shoot
	String[] shootHintTexts = {
			"Bạn hãy giữ nút bắn phía bên dưới góc phải, canh lực và bắn trúng nhân vật phía bên phải",
			"Now,hold shoot button on the right bottom to shoot the guy on the right!" };
	String[] shootInstructionTexts = {
			"Bây giờ bạn hãy bắn trúng nhân vật phía bên phải",
			"Now, try to shoot the guy on the right!" };
	String[] shootRetryTexts = {
			"Trượt rồi, làm lại nào, bấm và giữ để canh lực bắn! Giữ càng lâu lực bắn càng xa",
			"Try again. You hold the shoot button the further distance you shoot!" };
	private String[] goodShotTexts = { "Good shot!", "Good shot!" };
	// skill booster
	String[] skillIntroTexts = { "Bậy giờ bạn sẽ học cách cách sử dụng kỹ năng",
			"Now, let's try using skills" };
	String[] doubleShotHintTexts = {
			"Bạn hãy bấm vào nút kỹ năng bên phải phía trên, và chọn kỹ năng song kích, rồi sau đó bấm ra bên ngoài!",
			"Now, click the button on the top right and choose “Double shot”" };
	String[] doubleShotInstructionTexts = {
			"Bây giờ ngươi bấm vào và chọn kỹ năng Song Kích",
			"Now, click the button and choose “Double shot”" };
	String[] doubleShotSuccessTexts = { "Ok, bạn làm chính xác lắm!",
			"Well done! You're so smart!" };
	String[] finalShootHintTexts = {
			"Bây giờ hãy bắn cú cuối cùng để kết thúc phần hướng dẫn này",
			"Now, shoot to finish this training!" };
	String[] finalShootInstructionTexts = {
			"Bây giờ hãy bắn cú cuối cùng để kết thúc phần hướng dẫn này",
			"Now, shoot to finish this training!" };

	String[] completionTexts = {
			"Chúc mừng bạn đã hoàn thành xong bài huấn luyện.",
			"Congratulations, you have completed training." };

	/**
	 * stepsActive is cleared before the update so the listener sees hints already turned off.
	 */
	final void stopSteps() {
		stepsActive = false;
		stepListener.update();
	}


	/**
	 * Creates the activity, the tutorial match data and the GL context.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// debugMode is the negation of isVietnamese, and both langIndex and the booster's texts
		// below follow it.
		Layout.debugMode = !sessionManager.isVietnamese();
		langIndex = Layout.debugMode ? 1 : 0;

		vn.me.magestrike.model.Session session = vn.me.magestrike.model.Session.getInstance();
		if (session.players != null) {
			session.players.clear();
		}
		session.turn = 1;
		session.round = 1;
		session.selected = 1;
		session.name = "Tutorial Map";
		session.score = 600;
		session.lives = 600;
		session.coins = 1;
		session.mode = 2;
		Bounds player1 = new Bounds(), player2 = new Bounds();
		player1.left = 7;
		player1.top = 0;
		player1.width = 0;
		player1.height = -1;
		session.players.add(player1);
		player2.left = 8;
		player2.top = 49;
		player2.width = 61;
		player2.height = 0;
		session.players.add(player2);
		// Three Mobs go into controller.rooms in this order: the local player with the profile's
		// id on team 0, the opponent with player2Id on team 1 and solid false, and the NPC with
		// npcId on team 0 with zero attack range and knockback.
		PlayerState controller = PlayerState.getInstance();
		PlayerData player = Session.profile;
		controller.streak = 104;
		controller.count = player.id;
		controller.visible = true;
		controller.rooms.clear();
		Mob mob = new Mob();
		mob.id = player.id;
		mob.x = 328.80002F;
		mob.y = 285.6F;
		mob.facing = 300;
		mob.moveSpeed = 300;
		mob.frame = 1;
		mob.speedX = 274.0F;
		mob.speedY = 143.0F;
		mob.team = 0;
		mob.state = 1;
		mob.name = Session.userName;
		mob.avatar = Session.profile.avatar;
		mob.attackRange = 12.0F;
		mob.knockback = 18.0F;
		controller.rooms.add(mob);
		mob = new Mob();
		mob.id = player2Id;
		mob.x = 453.6F;
		mob.y = 205.20001F;
		mob.facing = 300;
		mob.moveSpeed = 300;
		mob.frame = 1;
		mob.speedX = 378.0F;
		mob.speedY = 181.0F;
		mob.team = 1;
		mob.name = "Player2";
		mob.state = 2;
		mob.avatar = "1";
		mob.attackRange = 12.0F;
		mob.knockback = 18.0F;
		mob.solid = false;
		controller.rooms.add(mob);
		mob = new Mob();
		mob.id = npcId;
		mob.x = 454.80002F;
		mob.y = 300.0F;
		mob.facing = 0;
		mob.moveSpeed = 300;
		mob.frame = 1;
		mob.speedX = 379.0F;
		mob.speedY = 250.0F;
		mob.team = 0;
		mob.name = "NPC";
		mob.state = 1;
		mob.avatar = "1";
		mob.attackRange = 0.0F;
		mob.knockback = 0.0F;
		mob.solid = false;
		controller.rooms.add(mob);
		QueueState data = QueueState.getInstance();
		// The queue state is reset and given one booster Hero whose name and portrait texts follow
		// Layout.debugMode.
		data.reset();
		Hero booster = new Hero();
		booster.str = 1;
		booster.stamina = 1;
		if (Layout.debugMode) {
			booster.name = "Double strikes";
			booster.portrait = "Double shot";
		} else {
			booster.name = "Song kích";
			booster.portrait = "Bắn 2 phát liên tiếp";
		}
		data.friends.add(booster);
		stateManager = EventQueue.getInstance();
		stateManager.clear();
		setContentView(R.layout.magestrike_activity);
		chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
		chatButton = (Button) findViewById(R.id.button_chat);
		chatInput = (EditText) findViewById(R.id.editText_chat);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		// The chat panel, editor action, key and send button each get their own listener bound to
		// this activity.
		chatLayout.setOnClickListener(new TutorialNextListener(this));
		chatInput.setOnEditorActionListener(new SubmitEditorListener(this));
		chatInput.setOnKeyListener(new EnterKeyListener2(this));
		chatButton.setOnClickListener(new SubmitClickListener2(this));
		glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		Layout.musicEnabled = sessionManager.isVibrateEnabled();
		Layout.soundEnabled = sessionManager.isSoundEnabled();
		glSurfaceView.chooseDefaultConfig();
		gameRenderer = new GameEngine();
		gameRenderer.setView(glSurfaceView);
		// If engine initialization or texture loading throws, a toast is shown, the activity
		// finishes and SplashActivity starts with action NOPICTURE. The method returns before
		// ready is set, so showBubble stays a no-op.
		try {
			gameRenderer.initialize(this, Limits.width, Limits.height, false);
			touchDownSprite = new TextureSprite(GameObject.globals.textureManager.loadTexture(R.drawable.touch_down), 50f, 70f);
			touchUpSprite = new TextureSprite(GameObject.globals.textureManager.loadTexture(R.drawable.touch_up), 50f, 70f);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.game_error),
					Toast.LENGTH_LONG).show();
			PlayerState.getInstance();
			finish();
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setAction("NOPICTURE");
			startActivity(intent);
			return;
		}
		// Registration, renderer hookup, the handler and the turn listener happen only after a
		// successful initialization.
		GameObject.globals.eventSource.register(eventManager);
		glSurfaceView.setRenderer(gameRenderer.getRenderer());
		attachHandler(new int[] { 99 }, handler);
		ready = true;
		gameController = PlayerState.getInstance();
		// This listener becomes the battle scene's turn listener as the final setup step.
		tutorialListener = new TutorialEventListener(this);
		// input listener
		GameObject.globals.battleScene.setTurnListener(tutorialListener);
	}

	/** Popup dialog */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only id 1, the exit confirmation, is built here; its OK button goes to
		// TutorialDismissListener and Cancel just closes the dialog.
		switch (id) {
		// exit confirmation dialog
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.exit))
					.setPositiveButton(R.string.dialog_ok,
							new TutorialDismissListener(TutorialActivity.this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/** Destroys game components */
	@Override
	protected void onDestroy() {
		// Errors from clearing the history or releasing music are swallowed, so super.onDestroy
		// still runs.
		try {
			if (gameController.history != null) {
				gameController.history.clear();
			}
			releaseMusic();
		} catch (final Exception e) {
			// ignore
		}
		super.onDestroy();
	}

	/**
	 * Shows the exit confirmation on back key
	 *
	 * @param keyCode
	 *            the keyboard event key code
	 * @param event
	 *            keyboard event
	 * @return true on back key, otherwise the default handling
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// bring up exit confirmation dialog
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(1);
			result = true;
		}
		if (result == false) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Suppresses back key
	 *
	 * @param keyCode
	 *            the keyboard event key code
	 * @param event
	 *            keyboard event
	 * @return true on back key, otherwise the default handling
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Suppress back key
		boolean result = false;
		// The back key's up event is consumed as well as its down event, so the superclass never
		// handles back and leaving goes through dialog 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
		}
		if (result == false) {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/** Pauses rendering and music when activity is paused */
	@Override
	protected void onPause() {
		super.onPause();
		// The renderer is ticked and its GL renderer released before the surface is paused; any
		// exception is swallowed.
		try {
			if (gameRenderer != null) {
				gameRenderer.tick();
				gameRenderer.getRenderer().release();
			}
			if (glSurfaceView != null) {
				glSurfaceView.onPause();
			}
			resumed = false;
			if (music != null) {
				music.pause();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/** Resumes game on activity focus */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			AppUtils.doNothing();
			resumed = true;
			// Keeps the screen on while the tutorial is in the foreground.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (glSurfaceView != null) {
				glSurfaceView.onResume();
			}

			if (gameRenderer != null) {
				GameEngine.setAudioEnabled(Layout.soundEnabled);
				gameRenderer.setContext(this);
				// Runs once the view is laid out, so the engine reads the view's real size.
				glSurfaceView.post(() -> {
					if (GameObject.globals != null && gameRenderer != null) {
						gameRenderer.resume();
					}
				});
			}
			// Music restarts as a loop only if sound is enabled and a player exists that is not
			// already playing.
			if (Layout.soundEnabled && music != null && !music.isPlaying()) {
				try {
					music.setLooping(true);
					music.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Forwards the touch event to the renderer and the controls
	 * 
	 * @param event
	 *            the touch event
	 * @return always true
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Touches go to the engine and the battle scene only while the engine is initialized,
		// isReady is false and globals exist; the event is consumed either way.
		if (gameRenderer != null && gameRenderer.isInitialized()
				&& !gameRenderer.isReady() && GameObject.globals != null) {
			gameRenderer.onTouch(event);
			if (GameObject.globals.battleScene != null) {
				GameObject.globals.battleScene.onPointerEvent(event);
			}
			long time = System.currentTimeMillis();
			// A move event arriving under 32 ms after the previous one sleeps 32 ms on the UI
			// thread before requesting a frame: moves 10 ms apart each stall 32 ms. lastTouchTime
			// keeps the time read before any sleep.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& (time - lastTouchTime) < 32) {
				try {
					Thread.sleep(32);
				} catch (InterruptedException e) {
				}
				gameRenderer.getRenderer().requestFrame();
			}
			lastTouchTime = time;
		}
		return true;
	}

	public final void exit() {
		try {
			// hide the soft keyboard and the chat panel
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard and chat panel, then resumes the battle scene; any failure,
			// such as missing globals, is swallowed.
			imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
			chatLayout.setVisibility(View.GONE);
			GameObject.globals.battleScene.resume();
		} catch (Exception e) {

		}
	}

	final void showShootControls() {
		// show shoot controls
		touchUpSprite.setWidth(50);
		touchUpSprite.setHeight(70);
		touchDownSprite.setWidth(50);
		touchDownSprite.setHeight(70);

		// One moving hint toward (730, 320) and one still hint there, in the 50x70 size.
		setTouchSteps(new TutorialRect(this, 740, 330, 730, 320, 0.3f, false,
				false), new TutorialRect(this, 730, 320, 730, 320, 0.5f,
				true, false));
	}

	@Override
	public final void checkTopActivity() {
		// Exits with code 3 rather than running the superclass behaviour, which stays reachable
		// through callSuperCheckTopActivity.
		exitWithCode(3);
	}

	public final void exitWithCode(int code) {
		// The code is stored and the renderer paused only when the renderer and globals both
		// exist; music is released in every case.
		if (gameRenderer != null && GameObject.globals != null) {
			exitCode = code;
			gameRenderer.pause();
		}
		releaseMusic();
	}

	private void superCheckTopActivity() {
		super.checkTopActivity();
	}
}
