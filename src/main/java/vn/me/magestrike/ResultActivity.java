/*
 * Shows the end-of-match screen for the players held in the shared GameData singleton. onCreate
 * fetches GameSettings and GameData, so it must run before m() or any touch reads them. l() loads
 * the result textures, the font and the player's cached background image. m() sizes the per-row
 * arrays to both teams combined and lays each player out with addResultRow. It then fills in
 * names, level with win rate, and score. A qualifying touch clears team one and moves to
 * BoardListActivity or WaitingActivity, and onDestroy clears team two and releases the textures,
 * font and scene.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.andengine.c.a.k;
import org.andengine.c.c.d;
import org.andengine.c.e.f;
import org.andengine.c.f.e;

import vn.me.magestrike.core.FontLoader;
import vn.me.magestrike.core.GameSettings;
import vn.me.magestrike.entity.CharacterSprite;
import vn.me.magestrike.image.ItemImageLoader;
import vn.me.magestrike.model.GameData;
import vn.me.magestrike.model.PlayerInfo;
import vn.me.magestrike.model.PlayerResult;
import vn.me.magestrike.util.ActivityUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class ResultActivity extends ISimpleLayoutGameActivity implements d {
	private CharacterSprite[] resultRows;
	private GameSettings settings;
	private GameData gameData;
	private org.andengine.c.c.b scene;
	private org.andengine.opengl.c.a.a.a_2 bgAtlas;
	private org.andengine.opengl.c.a.a.a_2 ringAtlas;
	private org.andengine.opengl.c.a.a.a_2 avatarAtlas;
	private org.andengine.opengl.c.c.b ringTexture;
	private org.andengine.opengl.c.c.b frameTexture;
	private org.andengine.opengl.c.c.b ballTexture;
	private org.andengine.opengl.c.c.b groundTexture;
	private org.andengine.opengl.c.c.b stoneTexture;
	private org.andengine.opengl.c.c.b avatarTexture;
	private org.andengine.opengl.c.c.b emptyTexture;
	private org.andengine.opengl.c.a_2 fontTexture;
	private org.andengine.opengl.a.a_2 font;
	private org.andengine.c.f.a_2[] nameTexts;
	private org.andengine.c.f.a_2[] scoreTexts;
	private org.andengine.c.f.a_2[] levelTexts;
	private f groundSprite;
	private f ringSprite;
	private f backdropSprite;
	private f[] stoneSprites;
	private f[] ballSprites;
	private f[] frameSprites;
	private Handler handler;

	public ResultActivity() {
		this.handler = new ResultHandler(this);
	}

	/**
	 * Builds one player's row at slot index. rank picks the column of playerData, and each
	 * playerData row supplies the x of one element: 0 frame, 1 ball, 3 the character constructor,
	 * 4 stone, 5 name, 6 score, 8 level. The y values come from rowOffsets: name 10, level 30,
	 * stone and score 50. For example, a lone team-two player uses onePlayerLayout with rank 1, so
	 * its name starts at x 516 and y 10.
	 */
	private void addResultRow(int index, boolean isTeamOne, int[][] playerData, int rank) {
		int[] rowOffsets = new int[] {10, 30, 30, 50};
		org.andengine.c.c.b scene = this.scene;
		this.frameSprites[index] = new f((float)playerData[0][rank], 412.0F, this.ballTexture, this.g());
		scene.b(this.frameSprites[index]);
		this.ballSprites[index] = new f((float)playerData[1][rank], -20.0F, this.frameTexture, this.g());
		scene.b(this.ballSprites[index]);
		// The character sprite takes its int argument from playerData[3], and only team-one rows
		// get e(true) below.
		this.resultRows[index] = new ResultCharacterSprite(this, playerData[3][rank], this.emptyTexture, this, this.ballTexture);
		this.resultRows[index].R();
		if(isTeamOne) {
			this.resultRows[index].e(true);
		}

		scene.b(this.resultRows[index]);
		this.stoneSprites[index] = new f((float)playerData[4][rank], (float)rowOffsets[3], this.stoneTexture, this.g());
		scene.b(this.stoneSprites[index]);
		this.nameTexts[index] = new org.andengine.c.f.a_2((float)playerData[5][rank], (float)rowOffsets[0], this.font, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.LEFT), this.g());
		this.nameTexts[index].h(185.0F);
		this.nameTexts[index].a(e.WORDS);
		// Each text first receives "--". m() later passes the real values through the same a()
		// call, but only for rows whose player is non-null.
		this.nameTexts[index].a("--");
		this.nameTexts[index].a(true);
		scene.b(this.nameTexts[index]);
		this.levelTexts[index] = new org.andengine.c.f.a_2((float)playerData[8][rank], (float)rowOffsets[1], this.font, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.LEFT), this.g());
		this.levelTexts[index].h(185.0F);
		this.levelTexts[index].a("--");
		this.levelTexts[index].a(true);
		scene.b(this.levelTexts[index]);
		this.scoreTexts[index] = new org.andengine.c.f.a_2((float)playerData[6][rank], (float)rowOffsets[3], this.font, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.LEFT), this.g());
		this.scoreTexts[index].h(185.0F);
		this.scoreTexts[index].a(e.WORDS);
		this.scoreTexts[index].a("--");
		this.scoreTexts[index].a(true);
		scene.b(this.scoreTexts[index]);
		this.nameTexts[index].a(0.6627451F, 0.0F, 0.0F);
		this.levelTexts[index].a(0.1882353F, 0.10980392F, 0.08235294F);
		this.scoreTexts[index].a(0.23529412F, 0.2F, 0.16470589F);
	}

	@Override
	public final boolean a(org.andengine.input.a.a_2 touchEvent) {
		// Only events for which g() is true trigger navigation, and every other event returns
		// false.
		boolean handled = true;
		if(!touchEvent.g()) {
			handled = false;
		} else {
			if(this.gameData.teamOne != null) {
				// Team one is cleared here, and team two is cleared in onDestroy.
				this.gameData.teamOne.clear();
			}

			// fromBoardList chooses the destination. In both branches this activity finishes after
			// starting the next one.
			if(this.settings.fromBoardList) {
				Intent intent = new Intent(this, BoardListActivity.class);
				intent.setFlags(67108864);
				this.startActivity(intent);
				this.finish();
			} else {
				this.startActivity(new Intent(this, WaitingActivity.class));
				this.finish();
			}
		}

		return handled;
	}

	@Override
	protected final void l() {
		// Sets the asset folder for the image names loaded on the following lines.
		org.andengine.opengl.c.a.a.b.a("gfx/result/");
		this.bgAtlas = new org.andengine.opengl.c.a.a.a_2(this.h(), 1024, 1024);
		this.avatarAtlas = new org.andengine.opengl.c.a.a.a_2(this.h(), 1024, 512);
		this.ringAtlas = new org.andengine.opengl.c.a.a.a_2(this.h(), 512, 512);
		this.ringTexture = org.andengine.opengl.c.a.a.b.a(this.ringAtlas, this.getAssets(), "vong.png", 0, 0);
		this.frameTexture = org.andengine.opengl.c.a.a.b.a(this.bgAtlas, this.getAssets(), "khung.png", 0, 78);
		this.ballTexture = org.andengine.opengl.c.a.a.b.a(this.bgAtlas, this.getAssets(), "bong_nva.png", 0, 186);
		this.groundTexture = org.andengine.opengl.c.a.a.b.a(this.bgAtlas, this.getAssets(), "dat.png", 0, 0);
		this.stoneTexture = org.andengine.opengl.c.a.a.b.a(this.bgAtlas, this.getAssets(), "da.png", 139, 186);
		// emptyTexture is taken from bgAtlas and handed to every ResultCharacterSprite in
		// addResultRow.
		this.emptyTexture = org.andengine.opengl.c.c.e.a(this.bgAtlas);
		this.fontTexture = new org.andengine.opengl.c.a.a.a_2(this.h(), 256, 256, org.andengine.opengl.c.f.f);
		org.andengine.opengl.c.a_2 texture = this.fontTexture;
		AssetManager assets = this.getAssets();
		this.h();
		this.font = FontLoader.createFont(texture, assets, this.i(), 15);
		ItemImageLoader.getInstance();
		// Cached background image of the current player, if already downloaded
		String avatarPath = ActivityUtils.getCachePath(String.valueOf(ActivityUtils.hashKey(ItemImageLoader.getImageUrl(1, PlayerInfo.getInstance().playerId))));
		File avatarFile = new File(avatarPath);
		// The file is looked up under a hashed key of the image URL for id 1 and the current
		// playerId. If it is absent, a region is still created from avatarAtlas with all-zero
		// arguments, so the backdrop built in m() always has a non-null region.
		if(avatarFile.exists()) {
			org.andengine.opengl.c.a.a.a.b avatarSource = org.andengine.opengl.c.a.a.a.b.a(avatarFile);
			this.avatarTexture = org.andengine.opengl.c.a.a.b.a(this.avatarAtlas, avatarSource, 0, 0);
		} else {
			this.avatarTexture = org.andengine.opengl.c.c.e.a(this.avatarAtlas, 0, 0, 0, 0);
		}

		// Runs after every region has been placed, just before each atlas's f() is called.
		this.font.b();
		this.bgAtlas.f();
		this.avatarAtlas.f();
		this.ringAtlas.f();
	}

	@Override
	protected final org.andengine.c.c.b m() {
		int entryIndex = 0;
		int rowCount;
		// rowCount is the sum of both team sizes, and a missing list counts as zero. The row
		// arrays below use this size, and the fill loop indexes them by position in the combined
		// list.
		if(this.gameData.teamOne != null) {
			rowCount = this.gameData.teamOne.size() + 0;
		} else {
			rowCount = 0;
		}

		if(this.gameData.teamTwo != null) {
			rowCount += this.gameData.teamTwo.size();
		}

		org.andengine.c.c.b newScene = new org.andengine.c.c.b();
		this.scene = newScene;
		this.backdropSprite = new f(0.0F, 0.0F, 800.0F, 403.0F, this.avatarTexture, this.g());
		newScene.b(this.backdropSprite);
		this.groundSprite = new f(0.0F, 403.0F, this.groundTexture, this.g());
		newScene.b(this.groundSprite);
		this.frameSprites = new f[rowCount];
		this.ballSprites = new f[rowCount];
		this.resultRows = new CharacterSprite[rowCount];
		this.stoneSprites = new f[rowCount];
		this.levelTexts = new org.andengine.c.f.a_2[rowCount];
		this.scoreTexts = new org.andengine.c.f.a_2[rowCount];
		this.nameTexts = new org.andengine.c.f.a_2[rowCount];
		// X positions per row element; columns 0-1 belong to team one, 2-3 to team two
		int[][] twoPlayerLayout = new int[][] {{56, 220, 441, 605}, {10, 205, 400, 596}, {80, 278, 470, 669}, {12, 177, 401, 566}, {34, 229, 420, 615}, {34, 229, 420, 615}, {60, 265, 456, 641}, {34, 229, 420, 615}, {34, 229, 420, 615}};
		// X positions when a team has a single player; column 0 for team one, 1 for team two
		int[][] onePlayerLayout = new int[][] {{148, 533}, {102, 492}, {172, 562}, {104, 493}, {126, 516}, {126, 516}, {152, 542}, {126, 516}, {126, 516}};
		this.ringSprite = new f(53.0F, 100.0F, this.ringTexture, this.g());
		this.ringSprite.a(new k(new org.andengine.c.a.s(4.0F)));
		newScene.b(this.ringSprite);
		int rowIndex;
		// A team of one is placed using onePlayerLayout, with column 0 for team one and column 1
		// for team two. A team of two or more takes two rows from twoPlayerLayout. For example, if
		// team one has 2 players and team two has 1, rows 0 and 1 use columns 0 and 1. rowIndex
		// then becomes 2, and team two's row uses onePlayerLayout column 1.
		if(this.gameData.teamOne != null && this.gameData.teamOne.size() > 0) {
			if(this.gameData.teamOne.size() == 1) {
				this.addResultRow(0, true, onePlayerLayout, 0);
			} else {
				this.addResultRow(0, true, twoPlayerLayout, 0);
				this.addResultRow(1, true, twoPlayerLayout, 1);
			}

			rowIndex = 0 + this.gameData.teamOne.size();
		} else {
			rowIndex = 0;
		}

		if(this.gameData.teamTwo != null && this.gameData.teamTwo.size() > 0) {
			if(this.gameData.teamTwo.size() == 1) {
				this.addResultRow(rowIndex, false, onePlayerLayout, 1);
			} else {
				this.addResultRow(rowIndex, false, twoPlayerLayout, 2);
				rowIndex += 1;
				this.addResultRow(rowIndex, false, twoPlayerLayout, 3);
			}
		}

		// Registers this activity with the scene, which ties the scene to the touch method a()
		// above.
		newScene.a(this);
		// Players are concatenated team one first, then team two, in the same order the rows were
		// built, so entryIndex points at the matching row.
		ArrayList players = new ArrayList();
		if(this.gameData.teamOne != null) {
			players.addAll(this.gameData.teamOne);
		}

		if(this.gameData.teamTwo != null) {
			players.addAll(this.gameData.teamTwo);
		}

		while(true) {
			if(entryIndex >= players.size()) {
				break;
			}

			PlayerResult player = (PlayerResult)players.get(entryIndex);
			if(player != null) {
				// equipment is split on "_", and the parts are passed to the character sprite.
				this.resultRows[entryIndex].setParts(player.equipment.split("_"));
				this.nameTexts[entryIndex].a(player != null ? player.name : this.getString(R.string.unknown));
				int wins = player.stats.wins;
				int losses = player.stats.losses;
				int total = wins + losses;
				// The total != 0 guard keeps the win rate at 0 for a player with no games, instead
				// of the NaN that 0f/0f would give. For example, 3 wins and 1 loss give 300/4 =
				// 75.0.
				float winRate = 0.0F;
				if(total != 0) {
					winRate = (float)(wins * 100) / (float)total;
				}

				this.levelTexts[entryIndex].a("Level " + player.stats.level + " (" + ActivityUtils.formatNumber(winRate) + "%)");
				this.scoreTexts[entryIndex].a(ActivityUtils.formatNumber(player.score));
			}

			++entryIndex;
		}

		return newScene;
	}

	public void onConfirmClicked(View view) {
		confirmed = true;
		// Returns -1, Activity.RESULT_OK, to the calling activity before closing.
		this.setResult(-1);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.settings = GameSettings.getInstance();
		this.gameData = GameData.getInstance();
		// The handler is attached under ids 10 and 11.
		this.attachHandler(new int[] {10, 11}, this.handler);
	}

	@Override
	protected void onDestroy() {
		// Team two is cleared before super.onDestroy(). Team one is cleared only in the touch
		// path.
		if(this.gameData.teamTwo != null) {
			this.gameData.teamTwo.clear();
		}

		super.onDestroy();
		if(this.bgAtlas != null) {
			this.bgAtlas.m();
			this.bgAtlas = null;
		}

		if(this.avatarAtlas != null) {
			this.avatarAtlas.m();
			this.avatarAtlas = null;
		}

		if(this.ringAtlas != null) {
			this.ringAtlas.m();
			this.ringAtlas = null;
		}

		if(this.font != null) {
			this.font.c();
			this.font = null;
		}

		// The scene is handed to D(), v() and H() in that order, and then dropped.
		if(this.scene != null) {
			this.scene.D();
			this.scene.v();
			this.scene.H();
			this.scene = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed on this screen
		return keyCode == 4? true : super.onKeyDown(keyCode, event);
	}
}
