/*
 * Keeps a fixed pool of projectile effects for each attack kind and fires them. The constructor
 * fills six pools of three and three pools of one. update(deltaTime, parent) advances every pooled
 * entity each frame with a null parent. sendFire restarts entities from the pool chosen by the
 * batch's kind. Pools are never replaced, so each sendFire for a kind restarts the same entity
 * objects.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.model.Batch;
import vn.me.magestrike.model.BitmapTexture;

public final class TowerManager extends GameObject
{
	protected MovingEntity blasters[] = new MovingEntity[3];
	protected MovingEntity lancers[];
	protected MovingEntity catapults[];
	protected MovingEntity rockets[];
	protected MovingEntity bombers[];
	protected MovingEntity freezers[];
	protected MovingEntity barriers[];
	protected MovingEntity hammers[];
	protected MovingEntity ballistas[];

	public TowerManager(TextureManager textureManager)
	{
		for (int i = 0; i < blasters.length; i++)
		{
			blasters[i] = new TrailEffect2(textureManager);
		
		}
		lancers = new MovingEntity[3];
		for (int i = 0; i < lancers.length; i++)
		{
			lancers[i] = new FireballEffect(textureManager);
		
		}
		catapults = new MovingEntity[3];
		for (int i = 0; i < catapults.length; i++)
		{
			catapults[i] = new WaterCircleSpell(textureManager);
		
		}
		rockets = new MovingEntity[3];
		for (int i = 0; i < rockets.length; i++)
		{
			rockets[i] = new PoisonBallEffect(textureManager);
		
		}
		bombers = new MovingEntity[3];
		for (int i = 0; i < bombers.length; i++)
		{
			bombers[i] = new EarthShieldEffect(textureManager);
		
		}
		freezers = new MovingEntity[3];
		for (int i = 0; i < freezers.length; i++)
		{
			freezers[i] = new WindSpell(textureManager);
		
		}
		barriers = new MovingEntity[1];
		barriers[0] = new EmberEffect(textureManager);
		hammers = new MovingEntity[1];
		hammers[0] = new SprayEffect(textureManager);
		ballistas = new MovingEntity[1];
		ballistas[0] = new EmberEffect(textureManager);

	}

	/**
	 * The no-argument update does nothing; per-frame work runs in update(deltaTime, parent).
	 */
	@Override
	public final void update()
	{
	}

	@Override
	public final void update(float deltaTime, GameObject parent)
	{
		for (int i = 0; i < blasters.length; i++)
		{
			blasters[i].update(deltaTime, null);
		}
		for (int i = 0; i < lancers.length; i++)
		{
			lancers[i].update(deltaTime, null);
		}
		for (int i = 0; i < catapults.length; i++)
		{
			catapults[i].update(deltaTime, null);
		}
		for (int i = 0; i < rockets.length; i++)
		{
			rockets[i].update(deltaTime, null);
		}
		for (int i = 0; i < bombers.length; i++)
		{
			bombers[i].update(deltaTime, null);
		}
		for (int i = 0; i < freezers.length; i++)
		{
			freezers[i].update(deltaTime, null);
		}
		barriers[0].update(deltaTime, null);
		hammers[0].update(deltaTime, null);
		ballistas[0].update(deltaTime, null);
	}

	public final void sendFire(Player parentPlayer, Batch projectiles)
	{
		MovingEntity entities[];

		boolean isLastActive = false;
		boolean showTrail = globals.screenConfig.trailEnabled;
		boolean chainMode = false;
		// Unlisted kinds use the blasters. Kinds 3, 6 and 7 turn off trails, and only kind 3 sets
		// isLastActive. Kinds 101 to 105 set chainMode only when priority equals the kind.
		switch (projectiles.kind)
		{
		default:
			entities = blasters;
			break;

		case 3:
			isLastActive = true;
			showTrail = false;
			entities = barriers;
			break;

		case 6:
			entities = ballistas;
			showTrail = false;
			break;

		case 7:
			entities = hammers;
			showTrail = false;
			break;

		case 101:
			entities = lancers;
			if (101 == projectiles.priority)
			{
				chainMode = true;
			}
			break;

		case 102:
			entities = catapults;
			if (102 == projectiles.priority)
			{
				chainMode = true;
			}
			break;

		case 103:
			entities = rockets;
			if (103 == projectiles.priority)
			{
				chainMode = true;
			}
			break;

		case 104:
			entities = bombers;
			if (104 == projectiles.priority)
			{
				chainMode = true;
			}
			break;

		case 105:
			entities = freezers;
			if (105 == projectiles.priority)
			{
				chainMode = true;
			}
			break;
		}
		// Jobs beyond the pool size are dropped: five jobs of kind 101 start only three lancers.
		int n = Math.min(entities.length, projectiles.jobs.size());
		for (int i = 0; i < n; i++)
		{

			// Both flags are cleared on each started entity, so after the loop only the first and
			// last entities carry them.
			entities[i].isLocal = false;
			entities[i].showTrail = false;
			boolean visible = true;
			// A hidden player's projectiles are invisible only to a local player on the opposing
			// side.
			if (parentPlayer.isHidden && parentPlayer.side != globals.localPlayer.side)
			{
				visible = false;
			}
			// The float argument is i + 0.01, so three entities get 0.01, 1.01 and 2.01.
			entities[i].start(parentPlayer, (BitmapTexture) projectiles.jobs.get(i),
				isLastActive, parentPlayer.playerId, i * 1 + 0.01F, visible, showTrail, chainMode);
		}
		String message = "sizeOfarrayFireSending = " + n;

		// After start, the first entity's showTrail is set true whatever the kind, and the last
		// entity is marked local. With one job, both flags land on the same entity.
		if (n != 0)
		{
			entities[0].showTrail = true;
			entities[n - 1].isLocal = true;
		}
	}
}
