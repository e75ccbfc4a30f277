/*
 * Runs one battle screen each frame: update pops at most one event from the shared EventQueue once
 * the previous one is finished, routes it by target to the matching Player, the HUD or the effect
 * manager, then handles aiming, charging, camera drag and the help overlay and draws the overlay
 * sprites. An event stays in currentAction until it is marked XuLyXong or the slot is cleared, so
 * fire, move, push and transformation events, which hand the slot to a Player, hold back later
 * events until then. Touches arrive through BattleTouchListener writing touchPosition, which
 * update compares with lastTouchPosition to notice fresh presses, while pinch zoom comes
 * separately through onPointerEvent. Turn progress is reported to the InputHandler from
 * setTurnListener; the start_game and end-of-game paths, pause and onTurnStart call it without a
 * null check, so it must be set before those run.
 */
package vn.me.magestrike.battle;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.Camera;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.ScreenConfig;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.input.TouchHandler;
import vn.me.magestrike.input.TouchResult;
import vn.me.magestrike.model.Batch;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.Frame;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.Position;
import vn.me.magestrike.model.SaveData;
import vn.me.magestrike.model.SpellBook;

public final class BattleScene extends GameObject {

    /**
     * Seconds left in the local player's turn, set by endTurnTimer from startTime and counted down
     * in update; at zero or below update stops aiming and ends the turn.
     */
    private float turnElapsed;
    private int turnEndValue;

    /**
     * Charge speed in bar pixels per second: with the 630-pixel bar, holding the trigger fills it
     * in 6.3 seconds.
     */
    private final float maxBonusScale = 100;

    /**
     * Camera drag state; lastTouchX of -1 means no drag is in progress, and resetAim puts both
     * back to -1.
     */
    public float deltaX = 0, deltaY = 0;
    private float lastTouchX = -1, lastTouchY = -1;

    public boolean isFiring = false;

    public boolean isTurnEnded = false;
    public boolean isFireHeld = false;
    public boolean isRotateHeld = false;
    public boolean isFireActive = false;
    public boolean canAim = true;
    public boolean isMoving = false;
    public boolean isBlocked = false;
    /**
     * Rotation in degrees of the spinning overlay on the rotate button, advanced once per aiming
     * frame and wrapped back to 0 after 360.
     */
    int aimFrame = 0;
    /**
     * chargePower is measured in bar pixels; chargeRatio is its fraction of barWidth, and once it
     * is nonzero the charging and button block in update is skipped until stopAiming zeroes it.
     */
    public float chargePower = 0;
    public float chargeRatio = 0;

    /**
     * windRatio keeps the last nonzero chargeRatio and places the powerBarFg marker; windOffset is
     * the x offset inside the bar where the top strip was last touched and places windIndicator.
     */
    private float windRatio = 0;
    private float windOffset = 0;
    private boolean isGameOver = false;

    public boolean isDragging = false;
    /**
     * Finger distance from the previous two-pointer event; -1 means no pinch is under way, so the
     * next event only records a distance.
     */
    private float pinchStartDistance = -1;
    /**
     * (-1, -1) means no finger down; a frame where touchPosition is set but lastTouchPosition is
     * not counts as a fresh press.
     */
    private Vector2 lastTouchPosition = new Vector2(-1f, -1f);
    Vector2 touchPosition = new Vector2(-1f, -1f);

    /**
     * Number of updateHelp calls to skip before onReset runs once; it then becomes -1. Starting at
     * 2, onReset fires on the third call.
     */
    private int helpCountdown = 2;
    public TimedEffect endGameEffect = null;
    private EventQueue actionQueue;
    /**
     * currentAction is the event being processed; pendingAction is a fire event kept by onRelease
     * until no living player is airborne.
     */
    private EffectSlot currentAction = null;
    private EffectSlot pendingAction = null;
    boolean isPaused = false;

    public boolean isChatVisible = true;
    public boolean isHudVisible = true;
    public boolean isInputEnabled = true;
    public boolean canFireButtons = true;
    public boolean canRotate = true;

    public boolean canDrag = true;
    public boolean canZoom = true;
    public boolean isTouchEnabled = true;
    private ScreenConfig cameraTarget;
    public int actionCount = 0;

    /**
     * Seconds the help overlay stays up; during its last second the sprite's alpha follows the
     * remaining time.
     */
    private float helpTimer = 0;
    private InputHandler turnListener = null;

    private TextureSprite helpSprite;

    private ButtonSprite rotateButton;
    private ShapeSprite rotateFireSprite;
    /**
     * bounds.top is above bounds.bottom in this rect, so heights here are taken as top minus
     * bottom, giving 22.
     */
    private static final Rect bounds;
    private static final int barWidth;

    /**
     * Starts the frame on the first player whose id equals the frame index; with no match nothing
     * starts and the slot stays current in DangXuLy.
     */
    private static void applyTransformation(Frame data, EffectSlot node) {
        for (Player unit : globals.players) {
            if (unit.playerId == data.index) {
                unit.startMove(data, node);
                break;
            }
        }
    }

    /**
     * Only zeroes the hp of the first player with the given id; ids with no player are ignored.
     */
    private static void clearActionTarget(int target) {
        for (Player unit : globals.players) {
            if (unit.playerId == target) {
                unit.hp = 0;
                return;
            }
        }
    }

    // Hands the move to the owning player's movement controller.
    private boolean dispatchMove(int targetId, ArrayList frames, float speed, float delay, EffectSlot node) {
        // The last setPlan argument is true only when this scene's move count equals the turn
        // controller's. The frames list is cleared right after setPlan, so setPlan must take what
        // it needs before returning; a false return makes the caller drop the event.
        for (int i = 0, n = globals.players.size(); i < n; i++) {
            Player p = globals.players.get(i);
            if (p.playerId == targetId) {
                p.setPlan(frames, speed, delay, node, actionCount == globals.turnController.actionCount);
                frames.clear();
                return true;
            }
        }
        frames.clear();
        return false;
    }

    public ItemPanel hud;

    private TextureSprite circleSprite;
    private TextureSprite chatButtonSprite;
    Vector2 chatButtonPos;
    private TextureSprite powerBarBg;
    private TextureSprite powerIcon;
    private TextureSprite powerBarFg;
    private TextureSprite windIndicator;

    private ButtonSprite leftButton;
    private ButtonSprite rightButton;
    private ButtonSprite fireButton;

    static {
        // With left 80 and right 710 the bar is 630 pixels wide, and with top 22 and bottom 0 it
        // is 22 pixels tall.
        bounds = new Rect(80, 22, 710, 0);
        barWidth = (bounds.right - bounds.left);
    }

    /**
     * An energy of -1 only clears the HUD slot; otherwise the slot is updated and the player whose
     * id equals gold gets the status and a position sync. In both cases, if gold is the local
     * player's id, aiming resumes.
     */
    private void applyItemUse(Hero data) {
        String logMsg = "nhanViecSuDungItemTuServer: type =" + data.energy + " itemID =" + data.stamina;
        if (data.energy != -1) {
            hud.updateSlot(data);
            for (int i = 0; i < globals.players.size(); i++) {
                Player unit = globals.players.get(i);
                if (data.gold == unit.playerId) {
                    unit.applyStatus(data);
                    unit.syncPosition();
                    break;
                }
            }
        } else {
            hud.clearSlot(data);
        }
        if (data.gold == globals.localPlayer.playerId) {
            isAiming = true;
        }
    }

    /**
     * elapsed is the seconds already spent since the turn event was saved. For the local player's
     * turn the timer becomes startTime minus 5 minus elapsed, clamped at 0: startTime 30 and
     * elapsed 2 give 23 seconds. Any other player's turn stops local aiming, and the camera locks
     * onto the turn owner with 3 when animated, else 1.5.
     */
    private void endTurnTimer(boolean animateCamera, float elapsed) {
        globals.windIndicator.applyWind();
        if (currentTurnPlayerId == globals.localPlayer.playerId) {
            isAiming = true;
            turnElapsed = startTime - 5L - elapsed;
            if (turnElapsed < 0) {
                turnElapsed = 0;
            }
            if (!isGameOver && isTouchEnabled) {
                globals.effectManager.showTurnBanner();
            }
        } else {
            stopAiming();
        }
        for (Player unit : globals.players) {
            if (unit.playerId == currentTurnPlayerId) {
                Vector2 pos = unit.body.position;
                globals.camera.lockOn(pos.x, pos.y, animateCamera ? 3 : 1.5f);
                break;
            }
        }
    }

    /**
     * Players listed in the session's rooms get their hp reset from the first matching entry;
     * every player with no entry is killed.
     */
    private static void applyPlayerInfo() {
        PlayerState session = PlayerState.getInstance();
        for (Player unit : globals.players) {
            boolean found = false;
            for (Mob entry : (ArrayList<Mob>) session.rooms) {
                if (unit.playerId == entry.id) {
                    unit.resetHp(entry);
                    found = true;
                    break;
                }
            }
            if (!found) {
                unit.kill();
            }
        }
    }

    /**
     * showHelp shows the help overlay for 12 seconds. Button positions are in the 800 by 480
     * design space.
     */
    public BattleScene(TextureManager textureManager, boolean showHelp) {
        if (showHelp) {
            helpTimer = 12;
        } else {
            helpTimer = 0;
        }
        actionQueue = EventQueue.getInstance();
        cameraTarget = globals.screenConfig;
        leftButton = new ButtonSprite(textureManager, R.drawable.button_left, R.drawable.button_left_touched, 14, 97,
                91, 82);
        rightButton = new ButtonSprite(textureManager, R.drawable.button_right, R.drawable.button_right_touched, 81, 36,
                91, 82);

        // The fire button spans from the left button's x to the right button's right edge and from
        // the right button's y down its height: x 14, y 36, width 81 + 91 - 14 = 158, height 82.
        fireButton = new ButtonSprite(textureManager, R.drawable.button_fire, R.drawable.button_fire_touched,
                leftButton.x, rightButton.y, rightButton.x + rightButton.width - leftButton.x,
                rightButton.y + rightButton.height - rightButton.y);
        fireButton.visible = false;

        rotateButton = new ButtonSprite(textureManager, R.drawable.button_fire, R.drawable.button_fire_touched, 678,
                28, 120, 120);

        rotateFireSprite = new ShapeSprite(textureManager.loadTexture(R.drawable.button_fire_rotate), 120, 120);
        powerBarBg = new TextureSprite(textureManager.loadTexture(R.drawable.thanh_luc), barWidth, bounds.top - bounds.bottom);
        powerBarBg.setAlpha(0.9f);
        powerIcon = new TextureSprite(textureManager.loadTexture(R.drawable.thuoc_do_luc), 652, 39);
        // powerBarFg is a thin marker, 4 pixels wide in fullscreen and 2 otherwise, placed by
        // windRatio in update.
        powerBarFg = new TextureSprite(
                textureManager.loadTexture(R.drawable.bar), DisplayState.fullscreen ? 4 : 2, bounds.top - bounds.bottom);
        powerBarFg.setColor(255, 255, 153, 255);
        windIndicator = new TextureSprite(textureManager.loadTexture(R.drawable.thanh_chi_luc), 22, 49);
        manaBar = new TextureSprite(textureManager.loadTexture(R.drawable.thanh_mana), barWidth, bounds.top - bounds.bottom);
        // -1 marks no turn owner until a nexturn event or setBattleState sets one.
        currentTurnPlayerId = -1;

        isGameOver = false;
        isTurnBannerShown = false;
        isBannerVisible = true;
        BattleBitmapSource bmpSrc =  new BattleBitmapSource(this);
        turnBanner = new TextureSprite(textureManager.loadTexture(bmpSrc,true),256,128);
        hud = new ItemPanel(textureManager);
        circleSprite = new TextureSprite(textureManager.loadTexture(R.drawable.circle), 55, 55);
        chatButtonSprite = new TextureSprite(textureManager.loadTextureCopy(R.drawable.bt_chat), 64, 50);
        // Places the chat button 17 pixels from the right and 27 from the bottom of the 800 by 480
        // screen; for a 64 by 50 sprite that is (719, 403).
        chatButtonPos = new Vector2(800 - chatButtonSprite.getWidth() - 17, 480 - chatButtonSprite.getHeight() - 27);
        globals.touchHandler.addListener(new BattleTouchListener(this));
        // helpSprite exists only when helpTimer starts above 0, and update touches it only while
        // helpTimer is above 0.
        if (helpTimer > 0) {
            helpSprite = new TextureSprite(
                    textureManager.loadTexture(
                            Layout.debugMode ? R.drawable.help_eng : R.drawable.help_vn), 800, 480);
        }
    }

    @Override
    public final void update() {

    }

    /**
     * Processes the next queued battle event, then handles input and draws the battle HUD.
     */
    @Override
    public final void update(float deltaTime, GameObject parent) {
        // Any exception while handling an event drops currentAction, so the next queued event can
        // start on a later frame.
        try {

            // The pending action is dropped once no living player is airborne.
            if (pendingAction != null) {
                boolean keepPending = false;
                for (Player unit : globals.players) {
                    if (unit.isDead() || !unit.inAir) {
                        continue;
                    }
                    keepPending = true;
                    break;
                }
                // Clearing currentAction as well lets the check just below pop the next event on
                // this same frame.
                if (!keepPending) {
                    pendingAction = null;
                    currentAction = null;
                }
            }
            // At most one event is popped per frame, and only when the previous one is gone or
            // marked XuLyXong.
            if (actionQueue.size() > 0 && (currentAction == null || currentAction.state == ProcessState.XuLyXong)) {
                currentAction = null;
                currentAction = actionQueue.pop();
                currentAction.state = ProcessState.DangXuLy;
                Object data = currentAction.data;
                switch (currentAction.target) {
                    case tranformation:
                        applyTransformation((Frame) data, currentAction);
                        break;
                    case fire: {
                        Batch fire = (Batch) data;
                        // A fire event with no jobs is dropped at once. When the shooter is found
                        // alive it gets the shot and isDragging stays true until onRelease.
                        if (fire.jobs.size() == 0) {
                            currentAction = null;
                            break;
                        }
                        isDragging = true;
                        boolean found = false;
                        for (Player player : globals.players) {
                            if (player.playerId == fire.count && !player.isDead()) {
                                player.setPendingShot(fire);
                                found = true;
                                break;
                            }
                        }
                        // With no living shooter the event is dropped, and every job whose
                        // pointCount is not -1 spawns an effect at its (x2, y2) with zero velocity
                        // and its own delay.
                        if (!found) {
                            currentAction = null;
                            for (BitmapTexture job : (ArrayList<BitmapTexture>) fire.jobs) {
                                if (job.pointCount != -1) {
                                    globals.effectManager.spawn(
                                            Vector2.tmpPosition.set(job.x2, job.y2),
                                            Vector2.tmpVelocity.set(0, 0),
                                            job.delay);
                                }
                            }
                        }
                    }
                        break;
                    // With no effects the event finishes at once, and the local player gets a null
                    // plan only if it is the mover named by power.
                    case push: {
                        SpellBook action = (SpellBook) data;
                        if (action.effects.size() == 0) {
                            if (action.power == globals.localPlayer.playerId) {
                                globals.localPlayer.setPlan(null, action.speed, action.delay, currentAction, actionCount == globals.turnController.actionCount);
                            }
                            currentAction = null;
                            break;
                        }
                        boolean found = dispatchMove(action.power, action.effects, action.speed, action.delay, currentAction);
                        if (!found) {
                            currentAction = null;
                        }
                    }
                        break;
                    case move: {
                        SpellBook action = (SpellBook) data;
                        // Only move events raise actionCount, so only they change the comparison
                        // that setPlan receives; push and move are otherwise handled the same way.
                        actionCount += 1;
                        if (action.effects.size() == 0) {
                            if (action.power == globals.localPlayer.playerId) {
                                globals.localPlayer.setPlan(null, action.speed, action.delay, currentAction, actionCount == globals.turnController.actionCount);
                            }
                            currentAction = null;
                            break;
                        }
                        boolean found = dispatchMove(action.power, action.effects, action.speed, action.delay, currentAction);
                        if (!found) {
                            currentAction = null;
                        }
                    }
                        break;
                    // Sets the turn owner and wind, resets the HUD slots and gives each player its
                    // own Frame entry; players without an entry keep their state. The elapsed
                    // argument turns milliseconds since savedAt on the elapsedRealtime clock into
                    // seconds, so a save 1500 ms ago takes 1.5 seconds off the timer.
                    case nexturn:
                        SaveData sav = (SaveData) data;
                        int whoMoves = sav.count;
                        Byte rsw = sav.flag;
                        int wa = sav.size;
                        String logMsg2 = "NEXT_TURN whomove:" + whoMoves + "  windForce" + rsw + "   windAngle" + wa;
                        currentTurnPlayerId = whoMoves;
                        globals.windIndicator.setWind(wa, rsw);
                        hud.resetSlots(whoMoves);

                        for (int i = 0; i < globals.players.size(); i++) {
                            Player unit = globals.players.get(i);
                            Frame item = null;
                            for (Frame entry : (ArrayList<Frame>) sav.entries) {
                                if (entry.index == unit.playerId) {
                                    item = entry;
                                    break;
                                }
                            }
                            if (item != null) {
                                unit.applyState(whoMoves, item);
                            }
                        }
                        actionCount = 0;
                        endTurnTimer(false, (SystemClock.elapsedRealtime() - sav.savedAt) * 0.001f);
                        globals.turnController.actionCount = 0; // reset action count after all players update
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case done_loading:
                        // Completes only when shadow is ready; otherwise the slot stays in
                        // DangXuLy and holds back later events.
                        if (globals.shadow.ready) {
                            showBanner(true);
                            currentAction.state = ProcessState.XuLyXong;
                        }
                        break;
                    case player_infor:
                        applyPlayerInfo();
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case load_physic:
                        globals.shadow.load();
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case some_one_dead:
                        clearActionTarget(((Integer) data).intValue());
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case finishgame:
                        // The TimedEffect is checked each frame below; when its update returns
                        // false the listener's onClick runs and all textures are released.
                        isGameOver = true;
                        endGameEffect = new TimedEffect(null, 0, 0);
                        endGameEffect.replay();
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case bonus:
                        Position bonus = (Position) data;
                        String logMsg3 = "bonus " + bonus.layer + ":" + bonus.y;
                        // Layers 0 and 1 show a change only for the local player and a nonzero
                        // amount; any other layer is ignored but still completed.
                        switch (bonus.layer) {
                            case 0: // gold
                                if (globals.localPlayer.playerId == bonus.x && bonus.y != 0) {
                                    globals.effectManager.showStoneChange(bonus.y);
                                }
                                break;
                            case 1: // exp
                                if (globals.localPlayer.playerId == bonus.x && bonus.y != 0) {
                                    globals.effectManager.showExpChange(bonus.y);
                                }
                                break;
                            default:
                                break;
                        }
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case start_game:
                        turnListener.onFinish();
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    case using_skill:
                        Hero dataHero = (Hero) data;
                        applyItemUse(dataHero);
                        currentAction.state = ProcessState.XuLyXong;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            currentAction = null;
            e.toString();
        }
        Renderer draw = globals.renderer;
        TouchHandler touch = globals.touchHandler;
        updateHelp();

        // The end-of-game effect runs until its update returns false, then the scene hands control
        // back through onClick.
        if (endGameEffect != null && !endGameEffect.update(deltaTime)) {
            turnListener.onClick();
            globals.textureManager.releaseAll();
            isGameOver = false;
            endGameEffect = null;
        }
        // canAim and isBlocked are rebuilt every frame: button presses and drag aiming clear
        // canAim, and an open HUD panel sets isBlocked.
        canAim = true;
        isBlocked = false;
        if (!isMoving && touchPosition.x == -1) {
            float lastX = lastTouchPosition.x;
        }
        if (hud.isOpen()) {
            isBlocked = true;
        }
        if (isAiming && !globals.localPlayer.isDead()) {
            // The countdown pauses while charge is held and when canRotate is off.
            if (chargePower == 0 && canRotate) {
                turnElapsed -= deltaTime;
            }
            if (turnElapsed > 0) {
                // Buttons are handled only while the local player is on the ground and no charge
                // has been released.
                if (!globals.localPlayer.inAir && chargeRatio == 0) {
                    TouchHandler input = globals.touchHandler;
                    if (isInputEnabled) {
                        // The 120 by 120 button at (678, 28) is the charge trigger; while it is
                        // held, isFireActive builds chargePower below.
                        isFireActive = handleButtonTouch(input, rotateButton);
                        rotateButton.draw();
                        Renderer gfx = globals.renderer;
                        aimFrame++;
                        if (aimFrame > 360) {
                            aimFrame = 0;
                        }
                        rotateFireSprite.setRotation(aimFrame);
                        gfx.draw(rotateFireSprite, Vector2.tmpPosition.set(rotateButton.x, rotateButton.y), 17, false);
                    } else {
                        isFireActive = false;
                    }
                    // The right button's state goes into isRotateHeld and the left one's into
                    // isFireHeld, only before charging starts.
                    if (chargePower == 0 && canFireButtons) {
                        isRotateHeld = handleButtonTouch(input, rightButton);
                        isFireHeld = handleButtonTouch(input, leftButton);
                        leftButton.draw();
                        rightButton.draw();
                    } else {
                        isRotateHeld = false;
                        isFireHeld = false;
                    }
                    // Each held frame adds deltaTime times 100 pixels, about 1.67 at 60 frames per
                    // second, and sets shots to 0, which hides the mana bar. Past 630 the ratio is
                    // forced to 1, so the block above is skipped and charging ends on its own.
                    if (isFireActive) {
                        float power = deltaTime * maxBonusScale;
                        chargePower += power;
                        globals.localPlayer.shots = 0;
                        if (chargePower > barWidth) {
                            chargeRatio = 1;
                            windRatio = chargeRatio;
                        }
                    } else {
                        // On release the ratio is power over width: 315 of 630 gives 0.5. While
                        // power is 0 the ratio stays 0 and nothing changes.
                        chargeRatio = chargePower / barWidth;
                        if (chargeRatio != 0) {
                            windRatio = chargeRatio;
                        }
                    }
                }
                if (canRotate) {
                    // Adding 0.9 before truncating shows 3.2 seconds as 4 but 0.05 seconds as 0.
                    int displayedSeconds = (int) (turnElapsed + 0.9);
                    Vector2 timerPos = Vector2.tmpPosition.set(30,
                            globals.screenConfig.designHeight - 30 - circleSprite.getHeight());
                    draw.draw(circleSprite, timerPos, 19, false);
                    timerPos.x += circleSprite.getWidth() / 2f;
                    timerPos.y += circleSprite.getHeight() / 2f;
                    globals.whiteDigits.drawNumber(timerPos.x, timerPos.y, displayedSeconds, 19, 0);
                }
            } else { // nếu thời gian <=0
                stopAiming();
                globals.turnController.endTurn();
            }
        }
        // A touch anywhere while more than a second remains cuts the timer to 1, so the overlay
        // fades out; once the timer reaches 0 its bitmap is released.
        if (helpTimer > 0) {
            if (helpTimer < 1) {
                helpSprite.setAlpha(helpTimer);
            }
            draw.draw(helpSprite, Vector2.tmpPosition.set(0, 0), 24, false);
            if (helpTimer > 1 && touch.hitTest(0, 0, 800, 480) != null) {
                helpTimer = 1;
            }
            helpTimer -= deltaTime;
            if (helpTimer <= 0 && helpSprite != null) {
                helpSprite.setBitmap(null, true);
            }
        }
        // A touch within angleBarSize plus the player's radius of the local player's screen
        // position starts drag aiming and stops the camera follow.
        if (canDrag && !hud.isOpen() && !isPaused) {
            if (!isBlocked && !isMoving && touchPosition.x != -1) {
                float dx = globals.localPlayer.screenPos.x - touchPosition.x;
                float dy = globals.localPlayer.screenPos.y - touchPosition.y;
                float distance = android.graphics.PointF.length(dx, dy);
                if (canAim && distance <= Player.angleBarSize + (globals.localPlayer.radius)) {
                    isMoving = true;
                    globals.camera.stopFollow();
                }
            }
        }
        // While drag aiming, the angle in degrees runs from the player's screen position to the
        // finger; within 5 pixels the previous aim is kept. canAim false then keeps the camera-pan
        // branch below from running.
        if (isBlocked || !isMoving || touchPosition.x == -1) {
            globals.localPlayer.shrinkAngleBar();
            globals.localPlayer.clearAim();
        } else {
            float dx = globals.localPlayer.screenPos.x - touchPosition.x;
            float dy = globals.localPlayer.screenPos.y - touchPosition.y;
            float distance = android.graphics.PointF.length(dx, dy);
            double angle = Math.toDegrees(
                    Math.atan2(touchPosition.y - globals.localPlayer.screenPos.y, touchPosition.x - globals.localPlayer.screenPos.x));
            if (distance > 5) {
                globals.localPlayer.aimAt(angle);
            }
            canAim = false;
            globals.localPlayer.enlargeAngleBar();
        }
        // The fire button is handled every frame; its result is not used, but a press clears
        // canAim and so blocks camera panning on that frame.
        handleButtonTouch(touch, fireButton);
        fireButton.draw();
        // A touch in the strip from x 80, 630 wide and 39 tall, moves the wind marker to that
        // offset.
        if (!isMoving && !isBlocked && !globals.localPlayer.isDead()) {
            TouchResult initial = touch.hitTest(bounds.left, 0, Math.abs(bounds.width()), 39);
            if (initial != null) {
                windOffset = initial.x - bounds.left;
            }
        }
        // When input is blocked or aiming, a fresh press only hides the turn banner; otherwise
        // touches below the bar pan the camera opposite to the finger's movement, and the first
        // frame of a drag only records its start.
        if (isBlocked || !canAim) {
            if (touchPosition.x != -1 && lastTouchPosition.x == -1) {
                endPlayerTurn();
            }
        } else { // kéo màn hình
            TouchResult initial = touch.hitTest(0, bounds.top, cameraTarget.designWidth,
                    cameraTarget.designHeight - bounds.top);
            if (initial != null) { // allow Touch move
                if (lastTouchX == -1) {
                    deltaX = 0;
                    deltaY = 0;
                    lastTouchX = initial.x;
                    lastTouchY = initial.y;
                    globals.camera.stopFollow();
                } else {
                    deltaX = initial.x - lastTouchX;
                    deltaY = initial.y - lastTouchY;
                    lastTouchX = initial.x;
                    lastTouchY = initial.y;
                    globals.camera.pan(-deltaX, -deltaY);
                }
            }
        }
        // Must run after both checks above that compare lastTouchPosition with touchPosition, or
        // fresh presses would never be seen.
        lastTouchPosition.set(touchPosition);

        if (isHudVisible) {
            hud.draw();
        }
        // RENDER OVERLAY INFO
        draw.draw(powerIcon, Vector2.tmpPosition.set(76, 0), 16,
                false);
        // draw power/shot bar
        if (chargePower > 0) {
            // The bar is chargePower pixels wide, and its first colour channel falls from 1 when
            // empty to 0 when full: 315 pixels gives 0.5.
            float cr = (barWidth - chargePower) / barWidth;
            powerBarBg.setColorF(cr, 0, 1, 1);
            powerBarBg.setWidth((int)chargePower);
            draw.draw(powerBarBg, Vector2.tmpPosition.set(bounds.left, bounds.bottom), 15, false);

        }
        // The mana bar's width is shots over maxShots of the bar: 2 of 4 gives 315 pixels.
        if (globals.localPlayer.shots > 0) {
            int maxShots = globals.localPlayer.maxShots;
            float offc = (float) globals.localPlayer.shots / maxShots;
            manaBar.setColorF(1 - offc, 0, 1, 1);
            manaBar.setWidth(offc * barWidth);
            draw.draw(manaBar, Vector2.tmpPosition.set(bounds.left, bounds.bottom), 15,
                    false);
        }
        // draw wind bar
        draw.draw(windIndicator,
                Vector2.tmpPosition.set(bounds.left + windOffset - windIndicator.getWidth() / 2f,
                        bounds.bottom - 11),
                17, false);
        // The marker's right edge sits at bounds.left plus windRatio times the width: a ratio of
        // 0.5 puts it at 395.
        draw.draw(powerBarFg, Vector2.tmpPosition.set(bounds.left + windRatio * barWidth - powerBarFg.getWidth(), bounds.bottom), 
                17, false);
        if (isBannerVisible) {
            draw.draw(turnBanner,
                    Vector2.tmpPosition.set((globals.screenConfig.designWidth - turnBanner.getWidth()) / 2.0f,
                            (globals.screenConfig.designHeight - turnBanner.getHeight()) / 2.0f),
                    19, false);
        }
        if (isChatVisible) {
            draw.draw(chatButtonSprite, chatButtonPos, 14,
                    false);
        }
    }

    /**
     * startTime is read only by endTurnTimer, so these values apply only if this runs before the
     * timer starts through showBanner or a nexturn event.
     */
    public final void setBattleState(PlayerState session) {
        startTime = session.streak;
        turnEndValue = session.best;
        globals.windIndicator.setWind(session.limit, session.total);
        currentTurnPlayerId = session.count;
    }

    /**
     * Buttons respond only when no drag aim is running and the HUD is closed; a press clears
     * canAim for this frame.
     */
    private boolean handleButtonTouch(TouchHandler input, ButtonSprite btn) {
        if (!isMoving && !isBlocked) {
            isMoving = false;
            if (btn.updatePressed(input)) {
                canAim = false;
                return true;
            }
        }
        return false;
    }

    public final void setTurnListener(InputHandler handler) {
        this.turnListener = handler;
    }

    /**
     * Hides the name banner and releases its bitmap, activates every player for the current turn
     * owner, then starts the turn timer with the slower camera move.
     */
    public final void showBanner(boolean isTurnStart) {
        isBannerVisible = false;
        turnBanner.setBitmap(null, true);
        if (isTurnStart) {
            globals.effectManager.showHint();
        }
        for (Player unit : globals.players) {
            unit.activate(currentTurnPlayerId);
        }
        endTurnTimer(true, 0);
    }

    static void endPlayerTurn() {
        globals.effectManager.hideTurnBanner();
    }

    /**
     * Masking with 0xFF leaves the action code without the pointer index. Any lift or cancel ends
     * both pinch and drag. Each two-finger event scales targetZoom by the ratio to the previous
     * distance, so 200 to 220 multiplies it by 1.1; the scale builds up over events and is clamped
     * between baseZoom and zoomLimit.
     */
    public final boolean onPointerEvent(MotionEvent event) {
        int action = event.getAction() & 0xFF;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP) {
            pinchStartDistance = -1;
            resetAim();
            return false;
        }
        if (event.getPointerCount() < 2 || !canZoom) {
            pinchStartDistance = -1;
            return false;
        }
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        float distance = android.graphics.PointF.length(x2 - x1, y2 - y1);
        if (pinchStartDistance != -1) {
            Camera camera = globals.camera;
            camera.targetZoom = distance / pinchStartDistance * camera.targetZoom;
            camera.offsetX = 0.5f;
            camera.offsetY = 0.5f;
            if (camera.targetZoom > camera.zoomLimit) {
                camera.targetZoom = camera.zoomLimit;
            }
            if (camera.targetZoom < camera.baseZoom) {
                camera.targetZoom = camera.baseZoom;
            }
        }
        pinchStartDistance = distance;
        resetAim();
        return true;
    }

    /**
     * Also lets the camera track again after a drag or pinch stopped following.
     */
    private void resetAim() {
        deltaX = 0;
        deltaY = 0;
        lastTouchX = -1;
        lastTouchY = -1;
        isMoving = false;
        globals.camera.tracking = true;
    }

    /**
     * For a current fire event, redo completes it at once; without redo it becomes pendingAction
     * and is cleared in update once no living player is airborne. The release point is then passed
     * to onDrag.
     */
    public final void onRelease(float x, float y, boolean redo) {
        isDragging = false;
        if (currentAction != null && currentAction.target == MessageType.fire) {
            if (!redo) {
                pendingAction = currentAction;
            } else {
                currentAction.state = ProcessState.XuLyXong;
                currentAction= null;
            }
        }
        if (turnListener != null) {
            turnListener.onDrag(x, y);
        }
    }

    /**
     * onStart runs once per scene, since isTurnBannerShown starts false in the constructor;
     * onReset runs once after helpCountdown reaches 0.
     */
    public final void updateHelp() {
        if (turnListener != null) {
            if (!isTurnBannerShown) {
                turnListener.onStart();
                isTurnBannerShown = true;
            }
            if (helpCountdown != -1) {
                if (helpCountdown <= 0) {
                    turnListener.onReset();
                    helpCountdown = -1;
                } else {
                    helpCountdown--;
                }
            }
        }
    }

    public final boolean isAiming() {
        return isAiming;
    }

    /**
     * Zeroing chargeRatio and chargePower also reopens the charging and button block for the next
     * turn.
     */
    public final void stopAiming() {
        isAiming = false;
        isRotateHeld = false;
        isFireHeld = false;
        isFireActive = false;
        chargeRatio = 0;
        chargePower = 0;
    }

    public final void startAiming() {
        isAiming = true;
    }

    public final void onTurnStart() {
        turnListener.onCancel();
    }

    /**
     * isPaused stops drag aiming from starting and makes BattleTouchListener ignore the chat
     * button.
     */
    public final synchronized void pause() {
        isPaused = true;
        turnListener.onEnd();
    }

    public final synchronized void resume() {
        isPaused = false;
    }

    private boolean isAiming;

    /**
     * Turn length in seconds, set by setBattleState and read by endTurnTimer.
     */
    private long startTime;
    public int currentTurnPlayerId;
    private TextureSprite turnBanner;
    private TextureSprite manaBar;
    private boolean isTurnBannerShown;

    private boolean isBannerVisible;
}
