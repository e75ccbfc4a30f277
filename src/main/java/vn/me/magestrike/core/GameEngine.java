/*
 * Drives the game's lifecycle around the static GameObject.globals state. initialize builds the
 * renderer, a ScreenConfig with an 800x480 design size and the shared managers. The first resume
 * builds the battle scene graph from Session and PlayerState, wraps it in a GameLoop and starts it
 * on a thread. Later resumes restart the loop and refresh the screen size. Calls must go
 * initialize, setView, then resume, since resume reads the view and everything initialize stored.
 */
package vn.me.magestrike.core;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

import vn.me.magestrike.battle.BattleScene;
import vn.me.magestrike.battle.DigitRenderer;
import vn.me.magestrike.battle.EffectManager;
import vn.me.magestrike.battle.MoveController;
import vn.me.magestrike.battle.PlanObject;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.battle.TowerManager;
import vn.me.magestrike.battle.TurnController;
import vn.me.magestrike.battle.WindIndicator;
import vn.me.magestrike.collections.RenderGroup;
import vn.me.magestrike.glsurfaceview.GLSurfaceView;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.input.TouchHandler;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.model.Bounds;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.Session;
import vn.me.magestrike.motion.Shadow;

public class GameEngine extends GuardedObject
{
	private GameRenderer renderer;
	
	public RenderGroup scene;
	
	private GLSurfaceView view;
	
	private TouchHandler touchHandler;
	
	private GameLoop gameLoop;
	
	private boolean running;
	
	private Thread gameThread;
	
	private boolean initialized;
	
	private ScreenConfig screenConfig;
	
	private boolean resourcesLoaded;

    private boolean setupDone;

    public GameEngine()
    {
        // globals is created only when absent, so a second engine reuses the existing state.
        if (GameObject.globals == null)
        {
            GameObject.globals = new GameState();
        }
        this.running = false;
        this.initialized = false;
        this.screenConfig = new ScreenConfig();
        this.resourcesLoaded = false;
        this.setupDone = false;
    }

    /**
     * This needs the SoundManager that initialize creates.
     */
    public static void setAudioEnabled(boolean z) {
        GameObject.globals.soundManager.setEnabled(z);
    }

    public static void noop() {
    }

    public final void destroy()
    {
        // Audio and the loop stop before textures and globals are released. An exception still
        // stops the loop and releases globals, while gc still runs.
        try
        {
        	GameObject.globals.soundManager.stopAll();
        	if (GameObject.globals.shadow != null)
        	{
        		GameObject.globals.shadow.reset();
        	}
        	
            Shadow.clearTiles();
            
            if (this.gameLoop != null)
            {
                this.gameLoop.stopLoop();
            }
            
            this.running = false;
            
            GuardedObject.allocGuardActive = false;
            GameObject.globals.textureManager.releaseAll();
            this.view.onPause();
            this.view.destroyDrawingCache();
            this.view = null;
            
            // After this point globals is null, so initialize on this engine returns early and
            // only a new GameEngine recreates globals.
            if (GameObject.globals != null)
            {
            	GameObject.globals.clear();
            	GameObject.globals = null;
            }
            
            this.gameThread = null;
            
        }
        catch (Exception e)
        {
        	if (this.gameLoop != null)
        	{
        		this.gameLoop.stopLoop();
        	}
        	this.running = false;
        	GuardedObject.allocGuardActive = false;
        	if (GameObject.globals != null)
        	{
        		if (GameObject.globals.textureManager != null)
        		{
        			GameObject.globals.textureManager.releaseAll();
        		}
        		GameObject.globals.clear();
        		GameObject.globals = null;
        	}
        	this.gameThread = null;
        	e.printStackTrace();
        }
        finally
        {
        	System.gc();
        }
        
    }

    public final void setContext(Context context)
    {
        // renderer exists only after initialize, so this must not run before it.
        this.renderer.setContext(context);
        GameObject.globals.screenConfig.context = context;
    }

    /**
     * Creates the renderer and the shared objects that the game needs before its first resume.
     */
    public final void initialize(Context context, int screenWidth, int screenHeight, boolean assignTeamNumber)
    {
        // initialized is set only by the first resume, so a second call before then rebuilds every
        // shared object.
        if ((this.initialized) || (GameObject.globals == null)) return;
        
        this.renderer = new GameRenderer(context, this, screenWidth, screenHeight);
        ScreenConfig screenConfig = this.screenConfig;
        screenConfig.screenWidth = screenWidth;
        screenConfig.screenHeight = screenHeight;
        screenConfig.designWidth = 800;
        screenConfig.designHeight = 480;
        // Example: a 1280x720 screen gives scaleX 1.6 and scaleY 1.5.
        screenConfig.scaleX = ((float)screenWidth / 800.0f);
        screenConfig.scaleY = ((float)screenHeight / 480.0f);
        screenConfig.context = context;
        // Camera later captures this same instance, and resetView writes its view extents into it.
        GameObject.globals.screenConfig = screenConfig;
    	this.touchHandler = new TouchHandler();
        GameObject.globals.touchHandler = this.touchHandler;
        GameObject.globals.soundManager = new SoundManager();
        TextureManager localTextureManager = new TextureManager();
        GameObject.globals.textureManager = localTextureManager;
        this.scene = new RenderGroup();
        Renderer localSpriteRenderer = new Renderer();
        GameObject.globals.renderer = localSpriteRenderer;
        BattleScene localBattleScene = new BattleScene(localTextureManager, assignTeamNumber);
        GameObject.globals.battleScene = localBattleScene;
        MoveController localMoveController = new MoveController();
        GameObject.globals.moveController = localMoveController;
        
    }

    public final void setView(GLSurfaceView paramGLSurfaceView)
    {
        this.view = paramGLSurfaceView;
    }

    public final boolean onTouch(MotionEvent event)
    {
        if (this.running)
        {
        	this.touchHandler.onTouchEvent(event);
            
        }
        // Reports true whether or not the engine is running.
        return true;
    }

    public final void bindRenderer()
    {
        this.view.queueEvent(GameObject.globals.textureManager);
    }

    /**
     * Only the renderer and sound stop here; the loop keeps running until tick or destroy.
     */
    public final void pause()
    {
    	this.renderer.onPause();
    	GameObject.globals.soundManager.stopAll();
    }

    public final GameRenderer getRenderer()
    {
        return this.renderer;
    }

    public final void tick()
    {
        // This only pauses the loop, and only while running; resume is what starts it again.
        if (this.running)
        {
        	this.gameLoop.pause();
            
        }
    }

    public final void resume()
    {
    	// The setup below runs once. Objects join the root scene in the order they are added here,
    	// and RenderGroup updates them in that order once its next flush applies them.
    	if (setupDone == false) {
    		Context context = GameObject.globals.screenConfig.context;
    		TextureManager textureManager = GameObject.globals.textureManager;
    		
    		RenderGroup scene = this.scene;
    		PlayerState playerState = PlayerState.getInstance();
    		scene.add(GameObject.globals.battleScene);
    		Session profile = Session.getInstance();
    		
    		// The Camera's world size comes from the session's score and lives values.
    		Camera camera = new Camera(textureManager, profile.score, profile.lives);
    		GameObject.globals.camera = camera;
    		
    		scene.add(camera);
    		
    		GameObject.globals.shadow = new Shadow();
    		GameObject.globals.shadow.reset();
    		WindIndicator windIndicator = new WindIndicator(textureManager);
    		GameObject.globals.windIndicator = windIndicator;
    		scene.add(windIndicator);
    		
    		GameObject.globals.items = new ArrayList<>();
    		GameObject.globals.battleScene.setBattleState(playerState);
    		
    		RenderGroup alphaLayer = new RenderGroup();
    		GameObject.globals.alphaLayer = alphaLayer;
    		addStaticBodies(textureManager, alphaLayer);
    		scene.add(alphaLayer);

    		PlayerData profile2 = vn.me.magestrike.inventory.Session.profile;
    		
    		// state of the local player's entry, or -1 when it is not in the list
    		int i = 0;
    		// Each other entry's flag passed to Player or TurnController is whether its state
    		// equals this value.
    		byte state;
    		while (true) {
    			if (i >= playerState.rooms.size()) {
    				state = -1;
    				break;
    			}
    			Mob mob = (Mob)playerState.rooms.get(i);
    			if (mob.id != -1 && profile2.id == mob.id) {
    				state = mob.state;
    				break;
    			}
    			++i;
    		}

    		TowerManager towerManager = new TowerManager(textureManager);
    		scene.add(towerManager);
    		
    		i = 0;
    		while (i < playerState.rooms.size()) {
    			Mob mob = (Mob)playerState.rooms.get(i);
    			// Entries with id -1 are skipped; the local player's entry becomes a
    			// TurnController and the others become Players.
    			if (mob.id != -1) {
    				String localmsg = "Position cuaserver:(" + mob.x + "," + mob.y + ")->(" + mob.speedX + "," + mob.speedY + ")";
    				boolean bl2 = mob.state == state;
    				
    				if (profile2.id == mob.id) {
    					TurnController turnController = new TurnController(textureManager, mob, bl2, towerManager, mob.attackRange, mob.knockback);
    					scene.add(turnController);
    				} else {
    					Player player = new Player(textureManager, mob, bl2, towerManager, mob.attackRange, mob.knockback);
    					scene.add(player);
    				}
    			}
    			
    			++i;
    		}
    		i = 0;
    		// Pending entries always become Players.
    		while (i < playerState.pending.size()) {
    			Mob mob = (Mob)playerState.pending.get(i);
    			if (mob.id != -1) {
    				boolean bl = mob.state == state;
    				Player player = new Player(textureManager, mob, bl, towerManager, mob.attackRange, mob.knockback);
    				scene.add(player);
    			}
    			++i;
    		}
    		// When globals.turnController is still null after the loops, one is built for the
    		// first room entry and stored in globals without being added to the scene.
    		if (GameObject.globals.turnController == null && playerState.rooms.size() > 0) {
    			Mob turn = (Mob)playerState.rooms.get(0);
    			TurnController turnController = new TurnController(textureManager, turn, turn.state == state, towerManager, turn.attackRange, turn.knockback);
    			GameObject.globals.turnController = turnController;
    		}
    		scene.add(GameObject.globals.moveController);
    		GameObject.globals.whiteDigits = new DigitRenderer(textureManager, 255, 255, 255, 24, 24, DigitRenderer.digitDrawables);
    		GameObject.globals.redDigits = new DigitRenderer(textureManager, 255, 50, 50, 14, 14, DigitRenderer.digitDrawables);
    		GameObject.globals.greenDigits = new DigitRenderer(textureManager, 0, 158, 0, 14, 14, DigitRenderer.digitDrawables);
    		GameObject.globals.blueDigits = new DigitRenderer(textureManager, 0, 162, 255, 14, 14, DigitRenderer.digitDrawables);
    		EffectManager effectManager = new EffectManager(textureManager);
    		GameObject.globals.effectManager = effectManager;
    		scene.add(effectManager);

    		GameLoop gameLoop = new GameLoop(this.renderer);
    		
    		this.gameLoop = gameLoop;
    		this.gameLoop.setScene(this.scene);
    		initialized = true;
    		setupDone = true;
    	}
    	
        // The first run starts a thread named Game on the loop; later runs resume the existing
        // loop.
        if ( ! this.running)
        {
            assert this.gameThread == null;

            System.gc();

            this.gameThread = new Thread(this.gameLoop);
            this.gameThread.setName("Game");
            this.gameThread.start();
            this.running = true;
            GuardedObject.allocGuardActive = false;
            
        }
        else
        {
        	this.gameLoop.resume();
        }
        
        this.gameLoop.pause();
        
        // Resources load once, on the first resume that finds the loop ready; if isReady is still
        // false right after the thread starts, loading waits for a later resume.
        if ((this.resourcesLoaded) || (!this.gameLoop.isReady()) || (!this.running)) {
        	
        } else {
        	this.renderer.setContext(this.screenConfig.context);
        	this.view.queueEvent(GameObject.globals.textureManager);
        	GameObject.globals.shadow.load();
        	resourcesLoaded = true;
            
        }
        this.gameLoop.resume();
        
        // Screen size is re-read from the view on every resume, for example 1920x1080 gives scaleX
        // 2.4 and scaleY 2.25, and resetView then rebuilds the camera's view extents for it.
        screenConfig.screenWidth = view.getWidth();
        screenConfig.screenHeight = view.getHeight();
        screenConfig.scaleX = ((float)screenConfig.screenWidth / (float)screenConfig.designWidth);
        screenConfig.scaleY = ((float)screenConfig.screenHeight / (float)screenConfig.designHeight);
        GameObject.globals.camera.resetView();
        renderer.setSize(screenConfig.screenWidth, screenConfig.screenHeight);
        GameObject.globals.battleScene.updateHelp();
        
    }

    public final boolean isReady() {
    	return this.running && this.gameLoop != null && this.gameLoop.isReady();
    }

	/** Adds a PlanObject to the map layer for every entry whose height is zero. */
	private static void addStaticBodies(TextureManager textureManager, RenderGroup mapLayer) {
		// Entries with nonzero height are skipped here; Camera uses the first such entry for its
		// side layer instead.
		Session session = Session.getInstance();
		for (int i = 0; i < session.players.size(); ++i) {
			Bounds player = (Bounds)session.players.get(i);
			if (player.height != 0) continue;

			PlanObject body = new PlanObject(textureManager, player.left, - player.left, player.top, player.width);
			mapLayer.add(body);
		}
	}

	final GLSurfaceView getView() {
		return this.view;
	}

	/**
	 * This becomes true only when the first resume has finished building the scene.
	 */
	public final boolean isInitialized() {
		return this.initialized;
	}
}
