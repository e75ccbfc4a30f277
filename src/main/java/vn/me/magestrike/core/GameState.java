/*
 * Holds the engine's shared objects as plain public fields that other classes fill in. clear()
 * tears them down for a new scene: it empties players, releases the sound pool while its reference
 * still exists, then drops every other reference except eventSource.
 */
package vn.me.magestrike.core;

import java.util.ArrayList;

import vn.me.magestrike.battle.BattleScene;
import vn.me.magestrike.battle.DigitRenderer;
import vn.me.magestrike.battle.EffectManager;
import vn.me.magestrike.battle.EventSource;
import vn.me.magestrike.battle.MoveController;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.battle.TurnController;
import vn.me.magestrike.battle.WindIndicator;
import vn.me.magestrike.collections.RenderGroup;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.input.TouchHandler;
import vn.me.magestrike.motion.Shadow;

/**
 * Objects shared by the battle engine, reached through GameObject.globals.
 */
public final class GameState {
    public ScreenConfig screenConfig;
    public TouchHandler touchHandler;
    public SoundManager soundManager;
    public TextureManager textureManager;
    /**
     * The draw queue, which GameLoop swaps each frame and GameRenderer flushes on the GL thread.
     */
    public Renderer renderer;
    public BattleScene battleScene;
    public Camera camera;
    public Shadow shadow;
    public WindIndicator windIndicator;
    public ArrayList items;
    /**
     * MovingEntity treats every object of this layer as a PlanObject when it cuts craters.
     */
    public RenderGroup alphaLayer;
    /** The locally steered player; also the fallback controller when the profile has no seat. */
    public TurnController turnController;
    public Player localPlayer;
    /**
     * clear() empties this list rather than dropping it, so holders of the list see it empty.
     */
    public ArrayList<Player> players = new ArrayList<Player>();
    public EffectManager effectManager;
    public DigitRenderer whiteDigits, redDigits, greenDigits, blueDigits;
    public MoveController moveController;
    /**
     * clear() does not reset this, so the same instance serves the next scene.
     */
    public EventSource eventSource = new EventSource();

    public final void clear() {
        players.clear();
        if (soundManager != null) soundManager.release();
        screenConfig = null;
        touchHandler = null;
        soundManager = null;
        textureManager = null;
        renderer = null;
        battleScene = null;
        camera = null;
        shadow = null;
        windIndicator = null;
        items = null;
        alphaLayer = null;
        turnController = null;
        localPlayer = null;
        effectManager = null;
        whiteDigits = redDigits = greenDigits = blueDigits = null;
        moveController = null;
    }
}
