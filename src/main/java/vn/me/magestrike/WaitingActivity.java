/*
 * Runs the waiting room shown before a match. It loads the room's atlases and fonts and builds an
 * 800-wide scene with a map preview, four seat panels, ready and start buttons, and several
 * dialogs. It then keeps that scene in step with the shared PlayerState singleton. Events arrive
 * through waitingHandler, registered in setupHud, and through the public on... callbacks. These
 * update playerState.rooms and then call refreshButtons, refreshSeats and updateReadiness, which
 * recompute seat assignment, the local roomState and whether the host may start. Touches and the
 * back key become NetworkClient calls keyed by playerState.wins and playerState.losses, open
 * overlays, or leave for BoardListActivity. The premium flag, copied in onCreate, switches between
 * team seating with balance checks and an untiered layout.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.c.c.d;
import org.andengine.c.c.e;
import org.andengine.c.e.c;
import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.exchange.ItemGridScene;
import vn.me.magestrike.exchange.ItemIndexListener;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.ChatCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.SortKey;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.ActionMenu;
import vn.me.magestrike.ui.ActionMenuListener;
import vn.me.magestrike.ui.AddFriendDialog;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.BetDialog;
import vn.me.magestrike.ui.IconSprite;
import vn.me.magestrike.ui.ItemDetailPanel;
import vn.me.magestrike.ui.MessageDialog;
import vn.me.magestrike.ui.RoomListScene;
import vn.me.magestrike.ui.RoomSettingsPanel;
import vn.me.magestrike.ui.ToggleButton2;
import vn.me.magestrike.ui.ToggleListener;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;

public class WaitingActivity extends ISimpleLayoutGameActivity implements d {
   private f background;
   private IconSprite boardIcon;
   private f topBar;
   /**
    * readyButton and startButton are placed at the same spot and share readyToggleListener;
    * refreshButtons passes true to a() on exactly one of them, depending on whether the local
    * player is the host.
    */
   ToggleButton2 readyButton;
   ToggleButton2 startButton;
   c chatButton;
   c bagButton;
   c closeButton;
   ActionMenu actionMenu;
   private ItemDetailPanel itemDetail;
   c roomConfigButton;
   private org.andengine.c.f.a_2 roomIdText;
   private org.andengine.c.f.a_2 mapNameText;
   private org.andengine.c.e.a_2 mapCarousel;
   SeatPanel[] seatPanels;
   private org.andengine.opengl.c.a.a.a_2 mapTexture;
   org.andengine.opengl.c.a.a.a_2 waitingAtlasTexture;
   private org.andengine.opengl.c.a.a.a_2 buttonAtlasTexture;
   private org.andengine.opengl.c.a.a.a_2 dialogCloseAtlasTexture;
   /**
    * Filled in m() from three .txt region lists, all merged into one map keyed by region name;
    * every later get with a name missing from those lists returns null.
    */
   HashMap textureRegions;
   b closeRegion;
   private b closePressRegion;
   private b chatRegion;
   private b chatPressRegion;
   b roomOwnerRegion;
   private b seatRegion;
   private b roomConfigRegion;
   private b roomConfigClickRegion;
   b chatNoteRegion;
   b selectFrameRegion;
   b inviteRegion;
   b invitePressRegion;
   private b topBarRegion;
   b readyRegion;
   private b startRegion;
   private b startClickRegion;
   private b readyClickRegion;
   private b bagRegion;
   private b bagPressRegion;
   b barRegion;
   b shadowRegion;
   b dialogBgRegion;
   ItemGridScene itemGridScene;
   BetPanel betPanel;
   /**
    * Copied from playerState.premium in onCreate. It selects the seating rules in refreshSeats,
    * the readiness rule, seat and button positions, the touch column width and whether betPanel is
    * attached.
    */
   boolean premium;
   /**
    * Set in onCreate when the user name equals one of three fixed strings; refreshButtons ORs it
    * with host status to choose the compact action menu.
    */
   boolean debugAccount;
   boolean tutorialShown;
   /**
    * Set true just before a PlayerSelectDialogThread starts in the touch handler, so a second
    * touch cannot start another load while the first is running.
    */
   boolean dialogOpening;
   boolean pendingUpdate;
   RoomListScene roomListScene;
   RoomSettingsPanel roomSettingsPanel;
   AddFriendDialog addFriendDialog;
   BaseDialog baseDialog;
   BetDialog betDialog;
   MessageDialog infoDialog;
   /**
    * 1 when the local player is the host, 2 for a non-host whose ready flag (Mob.visible) is off,
    * 3 for a non-host whose flag is on. refreshButtons and onPlayerReadyChanged write it;
    * handleReadyOrStart branches on it.
    */
   int roomState;
   PlayerState playerState;
   PlayerData playerData;
   org.andengine.c.c.b scene;
   org.andengine.opengl.a.a_2 titleFont;
   org.andengine.opengl.a.a_2 bodyFont;
   private org.andengine.opengl.a.a_2 largeFont;
   org.andengine.opengl.a.a_2 smallFont;
   /**
    * onCreate sets it false for the host and true for everyone else. For the host, updateReadiness
    * overwrites it with canStart; for others onPlayerReadyChanged flips it. updateStartButtons
    * branches on it.
    */
   private boolean isReady = false;
   SparseArray sparseCache = new SparseArray();
   /**
    * Player id seated at each of the four seats, with -1 meaning empty. Outside premium mode,
    * seats 0 and 1 are team 0 and seats 2 and 3 are team 1. refreshSeats keeps it in step with
    * playerState.rooms, and the touch handler and showItem read it to map seats to players.
    */
   int[] seatPlayerIds = {-1, -1, -1, -1};
   /**
    * Each listener below receives this activity at field initialisation, before onCreate runs, so
    * its callbacks may see fields that m() or n() have not yet filled.
    */
   private Handler waitingHandler = new WaitingActivityHandler(this);
   private org.andengine.c.e.d sceneClickListener = new ButtonClickHandler(this);
   private ToggleListener readyToggleListener = new RoomStateListener(this);
   private ActionMenuListener actionMenuListener = new PlayerActionListener(this);
   ItemIndexListener seatSelectListener = new SeatSelectListener(this);
   ActionListener dialogActionListener = new FriendActionListener(this);

   /**
    * Called only from n(), after every widget exists, and only when the room is not already
    * active.
    */
   private void setupHud() {
      // Registers waitingHandler for the listed codes first, so events arriving during the
      // refreshes that follow are already routed to it.
      this.attachHandler(new int[]{506, 14, 108, 504, 517, 518, 10, 9, 524, 11, 525, 521, 526, 38, 510, 540, 507, 543, 121, 552, 126}, this.waitingHandler);
      // The text shown is playerState.losses, the same value passed as the second argument of
      // every NetworkClient room call in this class.
      this.roomIdText.a(String.valueOf(this.playerState.losses));
      // centre the room number between the close button and the bag button
      this.roomIdText.a(this.closeButton.g() + this.closeButton.D() + (this.bagButton.g() - (this.closeButton.g() + this.closeButton.D()) - this.roomIdText.D()) * 0.5F, (this.topBarRegion.e() - this.roomIdText.E()) * 0.5F);
      // refreshButtons runs before refreshSeats because it sets roomState. refreshSeats ends in
      // updateReadiness, which may then overwrite isReady for the host and call
      // updateStartButtons.
      this.refreshButtons();
      this.refreshSeats();
      this.loadMapPreview();
   }

   /**
    * Sends the reset with the same wins and losses pair used by the other room calls, then opens
    * the board list and finishes this activity. The back key path reaches this when no overlay is
    * open.
    */
   final void leaveToBoardList() {
      NetworkClient.sendIdPairReset(this.playerState.wins, this.playerState.losses);
      this.startActivity(new Intent(this, BoardListActivity.class));
      this.finish();
   }

   /**
    * The null check lets refreshSeats run safely before n() has built the panels.
    */
   private void clearSeats() {
      if(this.seatPanels != null) {
         for(int seat = 0; seat < this.seatPanels.length; ++seat) {
            this.seatPanels[seat].setSelectedBoard((Mob)null);
         }
      }

   }

   /**
    * Assigns players from playerState.rooms to the four seats, keeping each player in the seat
    * they held before. In premium mode any free seat is used; otherwise a player's state picks the
    * team half. Every panel is cleared first and only seated players are set back, so a player
    * left without a seat shows no board. Both branches end with updateReadiness and by clearing
    * the item detail panel, whose seat position may no longer be valid.
    */
   final void refreshSeats() {
      if(this.premium) {
         this.clearSeats();
         // roomIndexes[seat] records the index in rooms of the player chosen for that seat, or -1;
         // only seats with both an id and an index get a board in the last loop.
         int[] roomIndexes = new int[]{-1, -1, -1, -1};
         int count = this.playerState.rooms.size();

         // free the seats of players who are no longer in the room
         for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
            if(this.seatPlayerIds[seat] != -1) {
               boolean found = false;

               for(int index = 0; index < count; ++index) {
                  if(((Mob)this.playerState.rooms.get(index)).id == this.seatPlayerIds[seat]) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  this.seatPlayerIds[seat] = -1;
               }
            }
         }

         // keep seated players in place, put new ones in the first free seat
         for(int index = 0; index < count; ++index) {
            Mob player = (Mob)this.playerState.rooms.get(index);
            if(player.id != -1) {
               boolean found = false;
               int freeSeat = -1;

               // The scan stops at the player's existing seat. freeSeat remembers the lowest empty
               // seat seen before that point and is used only when no existing seat matched.
               for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
                  if(this.seatPlayerIds[seat] == player.id) {
                     found = true;
                     roomIndexes[seat] = index;
                     break;
                  }

                  if(this.seatPlayerIds[seat] == -1 && freeSeat == -1) {
                     freeSeat = seat;
                  }
               }

               // Once all four seats hold ids, freeSeat stays -1, so a fifth player in rooms is
               // not seated. Example: seats [7,-1,9,-1] and rooms [9,12], where 7 has left. The
               // first pass frees seat 0. Player 9 matches seat 2. Player 12 finds seat 0 free,
               // giving [12,-1,9,-1].
               if(!found && freeSeat != -1) {
                  this.seatPlayerIds[freeSeat] = player.id;
                  roomIndexes[freeSeat] = index;
               }
            }
         }

         // A seat whose id came from a previous call but whose player was not matched this time
         // keeps roomIndexes -1 and is left empty on screen.
         for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
            if(this.seatPlayerIds[seat] != -1 && roomIndexes[seat] != -1) {
               this.seatPanels[seat].setSelectedBoard((Mob)this.playerState.rooms.get(roomIndexes[seat]));
            }
         }

         this.updateReadiness();
         if(this.itemDetail != null) {
            this.itemDetail.clear();
         }
      } else {
         this.clearSeats();
         // previousIds is a snapshot of the old seating. seatPlayerIds is rebuilt from scratch, so
         // a player who no longer appears in rooms simply loses the seat.
         int[] previousIds = new int[]{-1, -1, -1, -1};

         for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
            previousIds[seat] = this.seatPlayerIds[seat];
            this.seatPlayerIds[seat] = -1;
         }

         // seats 0 and 1 belong to team 0, seats 2 and 3 to team 1
         for(int index = 0; index < this.playerState.rooms.size(); ++index) {
            Mob player = (Mob)this.playerState.rooms.get(index);
            // Entries with id -1 are removed players and are skipped. So is any state other
            // than 0 or 1, which leaves that player without a seat.
            if(player.id != -1) {
               if(player.state == 0) {
                  // A returning player keeps the exact seat from the snapshot, checked before any
                  // free seat is considered.
                  if(previousIds[0] != -1 && previousIds[0] == player.id) {
                     this.seatPlayerIds[0] = player.id;
                     this.seatPanels[0].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else if(previousIds[1] != -1 && previousIds[1] == player.id) {
                     this.seatPlayerIds[1] = player.id;
                     this.seatPanels[1].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else if(sideOccupancy(previousIds, 0) == 0) {
                     previousIds[0] = player.id;
                     this.seatPlayerIds[0] = player.id;
                     this.seatPanels[0].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else {
                     previousIds[1] = player.id;
                     this.seatPlayerIds[1] = player.id;
                     this.seatPanels[1].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  }
               } else if(player.state == 1) {
                  if(previousIds[2] != -1 && previousIds[2] == player.id) {
                     this.seatPlayerIds[2] = player.id;
                     this.seatPanels[2].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else if(previousIds[3] != -1 && previousIds[3] == player.id) {
                     this.seatPlayerIds[3] = player.id;
                     this.seatPanels[3].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else if(sideOccupancy(previousIds, 1) == 2) {
                     previousIds[2] = player.id;
                     this.seatPlayerIds[2] = player.id;
                     this.seatPanels[2].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  } else {
                     previousIds[3] = player.id;
                     this.seatPlayerIds[3] = player.id;
                     this.seatPanels[3].setSelectedBoard((Mob)this.playerState.rooms.get(index));
                  }
               }
            }
         }

         this.updateReadiness();
         if(this.itemDetail != null) {
            this.itemDetail.clear();
         }
      }

   }

   /**
    * Recomputes roomState and which of readyButton, startButton and roomConfigButton are enabled.
    * It does nothing until both playerData and playerState exist. The host is the player whose id
    * equals playerState.rank.
    */
   private void refreshButtons() {
      if(this.playerData != null && this.playerState != null) {
         // All three buttons are passed to scene.b first, and later passed to scene.a only if
         // their c() is true. A button therefore ends up handed to scene.a once per refresh at
         // most, matching the enabled state just set.
         this.scene.b((e)this.roomConfigButton);
         this.scene.b((e)this.readyButton);
         this.scene.b((e)this.startButton);
         if(this.playerState.rank == this.playerData.id) {
            this.readyButton.a(false);
            this.startButton.a(true);
            this.roomConfigButton.a(true);
            this.roomState = 1;
         } else {
            this.readyButton.a(true);
            this.startButton.a(false);
            this.roomConfigButton.a(false);
            // For a non-host missing from rooms, the method returns here. The buttons stay passed
            // through scene.b only, and setCompact and updateStartButtons are not called.
            Mob me = this.playerState.findRoomById(this.playerData.id);
            if(me == null) {
               return;
            }

            // Mob.visible holds the ready flag written by onPlayerReadyChanged, so a ready player
            // gets roomState 3.
            if(me.visible) {
               this.roomState = 3;
            } else {
               this.roomState = 2;
            }
         }

         if(this.roomConfigButton.c()) {
            this.scene.a((e)this.roomConfigButton);
         }

         if(this.readyButton.c()) {
            this.scene.a((e)this.readyButton);
         }

         if(this.startButton.c()) {
            this.scene.a((e)this.startButton);
         }

         // The compact action menu is used for the debug accounts and for the host.
         this.actionMenu.setCompact(this.debugAccount || this.playerState.rank == Session.profile.id);
         this.updateStartButtons();
      }

   }

   /**
    * With isReady set, only the button belonging to the local role (start for the host, ready for
    * others) gets U(). Otherwise both buttons get V() and e(false).
    */
   private void updateStartButtons() {
      if(this.isReady) {
         if(Session.profile.id == this.playerState.rank) {
            this.startButton.U();
         } else {
            this.readyButton.U();
         }
      } else {
         this.readyButton.V();
         this.readyButton.e(false);
         this.startButton.V();
         this.startButton.e(false);
      }

   }

   /**
    * Returns whether the host may start. Outside premium, at least two seated players with equal
    * team counts are needed. Example: two in team 0 and one in team 1 fails. Every non-host entry
    * with id not -1 must also have visible set, and playerState must have a selected map. Entries
    * with any other state count as seated but join neither team, so they can still pass the
    * balance test. Only on the host's device does the result feed isReady and the buttons.
    */
   private boolean updateReadiness() {
      boolean canStart = false;
      boolean teamsReady;
      if(!this.premium) {
         int count = this.playerState.rooms.size();
         int teamOne = 0;
         int teamZero = 0;
         int seated = 0;

         for(int index = 0; index < count; ++index) {
            Mob player = (Mob)this.playerState.rooms.get(index);
            if(player != null && player.id != -1) {
               ++seated;
               if(player.state == 0) {
                  ++teamZero;
               } else if(player.state == 1) {
                  ++teamOne;
               }
            }
         }

         if(seated >= 2 && teamZero == teamOne) {
            teamsReady = true;
         } else {
            teamsReady = false;
         }
      } else {
         teamsReady = true;
      }

      // every player except the host has to be ready
      if(teamsReady) {
         for(int index = 0; index < this.playerState.rooms.size(); ++index) {
            Mob player = (Mob)this.playerState.rooms.get(index);
            if(player.id != -1 && !player.visible && player.id != this.playerState.rank) {
               teamsReady = false;
               break;
            }
         }
      }

      // Without a selected entry canStart stays false even when all players are ready.
      if(this.playerState.hasSelectedEntry()) {
         canStart = teamsReady;
      }

      if(this.playerState.rank == Session.profile.id) {
         this.isReady = canStart;
         this.updateStartButtons();
      }

      return canStart;
   }

   /**
    * Reloads the preview image and name for playerState.selectedIndex. It does nothing when
    * entries is null or the index is out of range. The image file path is the md5 of
    * ImageCache.buildPath(1, entry id), passed through AppUtils.getImagePath. When that file does
    * not exist, the previous image stays and only the name text is updated.
    */
   final void loadMapPreview() {
      if(this.playerState.entries != null && this.playerState.selectedIndex >= 0 && this.playerState.selectedIndex < this.playerState.entries.size()) {
         ImageCache.getInstance();
         String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(1, ((SortKey)this.playerState.entries.get(this.playerState.selectedIndex)).id))));
         File mapFile = new File(path);
         if(mapFile.exists()) {
            org.andengine.opengl.c.a.a.a.b mapSource = org.andengine.opengl.c.a.a.a.b.a(mapFile);
            // The old mapTexture has g() called before its field is replaced, and onDestroy calls
            // g() on whichever texture is current last.
            if(this.mapTexture != null) {
               this.mapTexture.g();
            }

            this.mapTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), mapSource.c(), mapSource.d());
            this.boardIcon.setRegion(org.andengine.opengl.c.a.a.b.a(this.mapTexture, mapSource, 0), this.background);
            this.mapTexture.f();
         }

         // Any exception from setting the label is ignored, so the text is still repositioned
         // below with whatever it already held.
         try {
            this.mapNameText.a(((SortKey)this.playerState.entries.get(this.playerState.selectedIndex)).label);
         } catch (Exception ignored) {
         }

         // Centres the name horizontally within 800 and vertically within mapCarousel. Example:
         // with D() 200, x = (800 - 200) * 0.5 = 300.
         this.mapNameText.a((800.0F - this.mapNameText.D()) * 0.5F, this.mapCarousel.h() + (this.mapCarousel.E() - this.mapNameText.E()) * 0.5F);
      }

   }

   /**
    * Acts on the ready or start button and returns true only when a network call was sent. For the
    * host (roomState 1) it runs the same checks as updateReadiness, in this order: team balance,
    * map selected, every other player ready. The first failed check posts its own notice to the UI
    * thread. For a non-host, roomState 2 sends the ready flag true and any other state sends
    * false.
    */
   final boolean handleReadyOrStart() {
      boolean handled = false;
      if(this.roomState == 1) {
         if(!this.premium) {
            int count = this.playerState.rooms.size();
            int teamOne = 0;
            int teamZero = 0;
            int seated = 0;

            for(int index = 0; index < count; ++index) {
               Mob player = (Mob)this.playerState.rooms.get(index);
               if(player != null && player.id != -1) {
                  ++seated;
                  if(player.state == 0) {
                     ++teamZero;
                  } else if(player.state == 1) {
                     ++teamOne;
                  }
               }
            }

            // Example: three seated players split 2 and 1 fail here and the host sees
            // TeamImbalanceNotice. A single player also fails because seated is below 2.
            if(seated < 2 || teamZero != teamOne) {
               this.runOnUiThread(new TeamImbalanceNotice(this));
               return handled;
            }
         }

         if(this.playerState.hasSelectedEntry()) {
            boolean allReady = true;

            for(int index = 0; index < this.playerState.rooms.size(); ++index) {
               Mob player = (Mob)this.playerState.rooms.get(index);
               if(player.id != -1 && !player.visible && player.id != this.playerState.rank) {
                  allReady = false;
                  break;
               }
            }

            if(allReady) {
               NetworkClient.sendIdPair(this.playerState.wins, this.playerState.losses);
               return true;
            }

            this.runOnUiThread(new PlayersNotReadyNotice(this));
            return handled;
         }

         // Reached only when the host has no selected map; handled stays false.
         this.runOnUiThread(new MapLevelToast(this));
      } else if(this.roomState == 2) {
         // The rank check repeats what roomState 2 already implies, so a stale roomState cannot
         // send a ready flag on the host's behalf.
         if(this.playerState.rank != this.playerData.id) {
            NetworkClient.sendIdFlag(this.playerState.wins, this.playerState.losses, true);
            handled = true;
         }
      } else if(this.playerState.rank != this.playerData.id) {
         NetworkClient.sendIdFlag(this.playerState.wins, this.playerState.losses, false);
         handled = true;
      }

      return handled;
   }

   /**
    * Builds the dialog once and reuses it afterwards. It needs textureRegions and titleFont, so it
    * is only valid after m() has run.
    */
   final void initBaseDialog() {
      if(this.baseDialog == null) {
         this.baseDialog = new BaseDialog(125.0F, 550.0F, 380.0F, this, this.scene, this.titleFont, "", this.dialogBgRegion, (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("i_button_doi_ten_phong"), (b)this.textureRegions.get("button_cap_nhat_ban_click"));
         this.baseDialog.setActionListener(this.dialogActionListener);
      }

   }

   /**
    * Created on first use like baseDialog. Submit input goes to AddFriendSubmitHandler and dialog
    * actions to DialogConfirmListener.
    */
   final void initAddFriendDialog() {
      if(this.addFriendDialog == null) {
         this.addFriendDialog = new AddFriendDialog(this, this.scene, this.titleFont, this.dialogBgRegion, (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("i_button_doi_ten_phong"), (b)this.textureRegions.get("button_cap_nhat_ban_click"), this.barRegion);
         this.addFriendDialog.setTitle(this.getString(vn.me.magestrike.R.string.social_add_friend), 1.2F);
         this.addFriendDialog.setInputListener(new AddFriendSubmitHandler(this));
         this.addFriendDialog.setActionListener(new DialogConfirmListener(this));
      }

   }

   /**
    * Returns the seat index a new player of the given team should take, given a snapshot of seat
    * ids. Team 0 gets 0 while seat 0 is empty and 1 otherwise; any other team value gets 2 while
    * seat 2 is empty and 3 otherwise. Seats 1 and 3 are never inspected.
    */
   private static int sideOccupancy(int[] seatIds, int team) {
      int result = 0;
      if(team == 0) {
         if(seatIds[0] != -1) {
            result = 1;
         }
      } else {
         result = seatIds[2] != -1 ? 3 : 2;
      }

      return result;
   }

   /**
    * Shows the cached PlayerData for a player next to that player's seat. Example: a player at
    * seat 2 gets x 498, or 439 in premium mode. A player who holds no seat leaves x at -1 and
    * nothing is shown. When no data is cached, the id is passed to NetworkClient.sendIdF instead,
    * unless it is -1.
    */
   void showItem(int playerId) {
      PlayerData data = (PlayerData)this.playerState.cache.get(playerId);
      if(data != null) {
         // x position of the detail panel next to each seat
         float[] panelX = new float[]{138.0F, 288.0F, 498.0F, 665.0F};
         if(this.premium) {
            panelX[2] = 439.0F;
            panelX[3] = 615.0F;
         }

         float x = -1.0F;

         for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
            if(this.seatPlayerIds[seat] == playerId) {
               x = panelX[seat];
               break;
            }
         }

         if(x >= 0.0F) {
            this.itemDetail.showResearch(data, x);
         }
      } else if(playerId != -1) {
         NetworkClient.sendIdF(playerId);
      }

   }

   /**
    * Only runs while the activity is running and the panels exist. Every seat panel whose board
    * has the id receives the text.
    */
   final void showPlayerChat(int playerId, String text) {
      if(this.isRunning() && this.seatPanels != null) {
         for(int seat = 0; seat < this.seatPanels.length; ++seat) {
            Mob player = this.seatPanels[seat].getSelectedBoard();
            if(player != null && player.id == playerId) {
               this.seatPanels[seat].showChat(text);
            }
         }
      }

   }

   /**
    * Builds the dialog on first call, then only replaces its message and shows it again on scene.
    */
   final void showInfoDialog(String message) {
      if(this.infoDialog == null) {
         this.infoDialog = new MessageDialog(this, this.scene, this.bodyFont, "", this.dialogBgRegion, (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("npc"), (b)this.textureRegions.get("i_button_doi_ten_phong"), (b)this.textureRegions.get("button_cap_nhat_ban_click"));
         this.infoDialog.selectItem((b)this.textureRegions.get("npc"), -50.0F);
         this.infoDialog.setTitle(this.getString(vn.me.magestrike.R.string.thach_dau), 1.3F);
      }

      this.infoDialog.setMessage(message);
      this.infoDialog.show(this.scene);
   }

   /**
    * Only the host sends a map choice; on other devices the call does nothing.
    */
   void sendMapIndex(int mapId) {
      if(this.playerState.rank == Session.profile.id) {
         NetworkClient.sendIdTripleB(this.playerState.wins, this.playerState.losses, mapId);
      }

   }

   /**
    * The removed player's entry stays in playerState.rooms with id set to -1, so every loop
    * skips it. This happens only if the player held a seat.
    */
   public final void onPlayerRemoved(int playerId, int newHostId, boolean hostChanged) {
      // Clearing the id in both seatPlayerIds and the Mob makes the next refreshSeats free the
      // seat and every loop skip the entry.
      Mob player = this.playerState.findRoomById(playerId);
      if(player != null) {
         for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
            if(this.seatPlayerIds[seat] == playerId) {
               this.seatPlayerIds[seat] = -1;
               player.id = -1;
               break;
            }
         }
      }

      // refreshButtons runs before the new-host block so roomState already reflects a host change
      // when sendMapIndex checks rank.
      this.refreshButtons();
      // a new host without a usable map picks the first one
      if(newHostId == Session.profile.id && hostChanged && !this.playerState.hasSelectedEntry()) {
         boolean mapSelected = false;
         // With an empty or null entries list, no map is chosen and nothing is sent.
         if(this.playerState.entries != null && this.playerState.entries.size() > 0) {
            this.playerState.selectedIndex = 0;
            mapSelected = true;
         }

         if(mapSelected) {
            this.sendMapIndex(((SortKey)this.playerState.entries.get(this.playerState.selectedIndex)).id);
            this.loadMapPreview();
         }
      }

      // Seats are recomputed last, after any map change, so updateReadiness sees the final
      // selection.
      this.refreshSeats();
   }

   /**
    * Stores the new ready flag in the first Mob with the id, then recomputes readiness. When the
    * player is the local non-host, it also updates readyButton, isReady and roomState. Turning
    * ready on gives isReady false and roomState 3; turning it off gives isReady true and roomState
    * 2. The seat icon for the player is updated with a(ready).
    */
   public final void onPlayerReadyChanged(int playerId, boolean ready) {
      for(Mob player : (ArrayList<Mob>)this.playerState.rooms) {
         if(player.id == playerId) {
            player.visible = ready;
            break;
         }
      }

      this.updateReadiness();
      if(playerId != this.playerState.rank && Session.profile.id == playerId) {
         this.readyButton.e(ready);
         if(ready) {
            this.isReady = false;
            this.roomState = 3;
         } else {
            this.isReady = true;
            this.roomState = 2;
         }
      }

      for(int seat = 0; seat < this.seatPanels.length; ++seat) {
         Mob player = this.seatPanels[seat].getSelectedBoard();
         if(player != null && player.id == playerId) {
            this.seatPanels[seat].iconSprite.a(ready);
         }
      }

      this.updateStartButtons();
   }

   /**
    * When the local player holds a seat with a board and betPanel.betToggled is set, only that
    * seat's money display is refreshed. The loop stops at the first seat with the local id.
    */
   @Override
   public final void onActiveChanged(boolean active) {
      for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
         if(this.seatPlayerIds[seat] == Session.profile.id) {
            if(this.seatPanels[seat].getSelectedBoard() != null && this.betPanel.betToggled) {
               this.seatPanels[seat].refreshMoney();
            }
            break;
         }
      }

   }

   /**
    * Handles a touch and returns true only when it was consumed. All touches are consumed while
    * the activity is not running. A touch with c() above topBar.E() is consumed only when it falls
    * in the x range 240 to 560 and the local player is the host. Seat touches act only when g() is
    * true, and the method returns false for them even after acting.
    */
   @Override
   public final boolean a(org.andengine.input.a.a_2 event) {
      boolean handled = false;
      if(!this.isRunning()) {
         handled = true;
      } else if(event.c() < this.topBar.E()) {
         float x = event.b();
         // the middle of the top bar opens the map picker for the host
         if(x >= 240.0F && x <= 560.0F && this.playerState.rank == Session.profile.id) {
            // dialogOpening blocks a second background load while the first PlayerSelectDialogThread is
            // still running. After that first load, the scene that was built is reused.
            if(!this.scene.B() && !this.dialogOpening) {
               if(this.itemGridScene == null) {
                  this.dialogOpening = true;
                  (new PlayerSelectDialogThread(this)).start();
               } else {
                  this.scene.a(this.itemGridScene);
               }
            }

            handled = true;
         }
      } else if(event.g()) {
         // Maps x to one of four seat columns. Without premium each column is 200 wide, so x 450
         // gives column 2. In premium mode the width is a quarter of 800 minus startButton.D();
         // with D() 160, x 450 gives column 2 again. Any column above 3 is ignored.
         int column;
         if(this.premium) {
            column = (int)(event.b() / ((800.0F - this.startButton.D()) * 0.25F));
         } else {
            column = (int)(event.b() / 200.0F);
         }

         if(column >= 0 && column <= 3) {
            int mySeat = -1;

            for(int seat = 0; seat < this.seatPlayerIds.length; ++seat) {
               if(this.seatPlayerIds[seat] == Session.profile.id) {
                  mySeat = seat;
                  break;
               }
            }

            // A local player without a seat gets no reaction to seat touches.
            if(mySeat != -1) {
               // Touching one's own seat toggles the detail panel: it is cleared if
               // itemDetail.isReady() and shown otherwise.
               if(mySeat == column) {
                  if(this.itemDetail.isReady()) {
                     this.itemDetail.clear();
                     return handled;
                  }

                  this.showItem(Session.profile.id);
                  return handled;
               }

               // Touching an occupied seat clears the detail panel if it already shows that
               // player. Otherwise it opens the action menu for that player, anchored at the seat
               // panel's g().
               if(this.seatPlayerIds[column] != -1) {
                  int count = this.playerState.rooms.size();

                  for(int index = 0; index < count; ++index) {
                     Mob player = (Mob)this.playerState.rooms.get(index);
                     if(player.id == this.seatPlayerIds[column]) {
                        if(this.itemDetail.isReady() && this.itemDetail.getResearch() != null && this.itemDetail.getResearch().id == player.id) {
                           this.itemDetail.clear();
                           return handled;
                        }

                        this.actionMenu.showUnit(this.seatPanels[column].g(), player);
                        return handled;
                     }
                  }

                  return handled;
               }

               // touching an empty seat of the other team asks to switch team
               if((mySeat < 2 && column >= 2 || mySeat >= 2 && column < 2) && !this.premium) {
                  NetworkClient.sendIdPairC(this.playerState.wins, this.playerState.losses);
                  return handled;
               }
            }

            return handled;
         }
      }

      return handled;
   }

   /**
    * Loads three texture atlases, builds one name-to-region map from their .txt lists, resolves
    * the regions n() needs and creates four fonts. n() uses every field set here, so m() must run
    * before it. premium must be set before this runs, because it picks the seat strip region.
    */
   @Override
   protected final void m() {
      super.m();
      // Each atlas is read in three steps: image options give its width and height, a texture of
      // that size is created, and the png is loaded into it at 0.
      BitmapFactory.Options buttonOptions = AppUtils.readImageOptions(this, "gfx/general/button_and_line_atlas.png");
      org.andengine.opengl.c.a.a.b.a("gfx/general/");
      this.buttonAtlasTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), buttonOptions.outWidth, buttonOptions.outHeight, org.andengine.opengl.c.f.b);
      org.andengine.opengl.c.a.a.b.a(this.buttonAtlasTexture, this, "button_and_line_atlas.png", 0);
      this.buttonAtlasTexture.f();
      BitmapFactory.Options waitingOptions = AppUtils.readImageOptions(this, "gfx/waiting/waitting_atlas.png");
      org.andengine.opengl.c.a.a.b.a("gfx/waiting/");
      this.waitingAtlasTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), waitingOptions.outWidth, waitingOptions.outHeight, org.andengine.opengl.c.f.b);
      org.andengine.opengl.c.a.a.b.a(this.waitingAtlasTexture, this, "waitting_atlas.png", 0);
      this.waitingAtlasTexture.f();

      try {
         // The first list creates textureRegions and the next two calls add to the same map. If a
         // region list fails to open, the exception is only printed and its names are absent from
         // the map.
         this.textureRegions = AppUtils.loadFontMap(this.waitingAtlasTexture, this.getAssets().open("gfx/waiting/waitting_atlas.txt"));
         AppUtils.loadFontMap(this.textureRegions, this.buttonAtlasTexture, this.getAssets().open("gfx/general/button_and_line_atlas.txt"));
      } catch (IOException exception) {
         exception.printStackTrace();
      }

      BitmapFactory.Options dialogOptions = AppUtils.readImageOptions(this, "gfx/general/dialog_close_atlas.png");
      org.andengine.opengl.c.a.a.b.a("gfx/general/");
      this.dialogCloseAtlasTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), dialogOptions.outWidth, dialogOptions.outHeight, org.andengine.opengl.c.f.b);
      org.andengine.opengl.c.a.a.b.a(this.dialogCloseAtlasTexture, this, "dialog_close_atlas.png", 0);
      this.dialogCloseAtlasTexture.f();

      try {
         AppUtils.loadFontMap(this.textureRegions, this.dialogCloseAtlasTexture, this.getAssets().open("gfx/general/dialog_close_atlas.txt"));
      } catch (IOException exception) {
         exception.printStackTrace();
      }

      this.dialogBgRegion = (b)this.textureRegions.get("dialog_bg");
      this.closeRegion = (b)this.textureRegions.get("close");
      this.closePressRegion = (b)this.textureRegions.get("close_press");
      this.chatRegion = (b)this.textureRegions.get("chat");
      this.chatPressRegion = (b)this.textureRegions.get("chat_press");
      this.roomOwnerRegion = (b)this.textureRegions.get("chu_phong");
      // Premium rooms use a different seat strip region, which also sets the strip's height in
      // n().
      if(this.premium) {
         this.seatRegion = (b)this.textureRegions.get("dat_boss");
      } else {
         this.seatRegion = (b)this.textureRegions.get("dat");
      }

      this.roomConfigRegion = (b)this.textureRegions.get("bt_config_in_room");
      this.roomConfigClickRegion = (b)this.textureRegions.get("bt_config_in_room_click");
      this.chatNoteRegion = (b)this.textureRegions.get("ghi_chat");
      this.selectFrameRegion = (b)this.textureRegions.get("khung_chon");
      this.inviteRegion = (b)this.textureRegions.get("moi_ban");
      this.invitePressRegion = (b)this.textureRegions.get("moi_ban_press");
      this.topBarRegion = (b)this.textureRegions.get("nen_phia_tren");
      // The ready and start regions come from one of two name sets depending on
      // sessionManager.isVietnamese().
      if(this.sessionManager.isVietnamese()) {
         this.readyRegion = (b)this.textureRegions.get("san_sang");
         this.readyClickRegion = (b)this.textureRegions.get("san_sang_click");
         this.startRegion = (b)this.textureRegions.get("bat_dau");
         this.startClickRegion = (b)this.textureRegions.get("bat_dau_click");
      } else {
         this.readyRegion = (b)this.textureRegions.get("ready");
         this.readyClickRegion = (b)this.textureRegions.get("ready_click");
         this.startRegion = (b)this.textureRegions.get("start");
         this.startClickRegion = (b)this.textureRegions.get("start_click");
      }

      this.bagRegion = (b)this.textureRegions.get("tui_do");
      this.bagPressRegion = (b)this.textureRegions.get("tui_do_press");
      this.barRegion = (b)this.textureRegions.get("i_thanh_ghi");
      this.shadowRegion = (b)this.textureRegions.get("bong_nva");
      org.andengine.opengl.a.b.a("font/");
      org.andengine.opengl.c.a.a.a_2 titleAtlas = new org.andengine.opengl.c.a.a.a_2(this.i(), 256, 256, org.andengine.opengl.c.f.b);
      this.titleFont = FontManager.createFont(titleAtlas, this.getAssets(), this.j(), 24);
      org.andengine.opengl.c.a.a.a_2 bodyAtlas = new org.andengine.opengl.c.a.a.a_2(this.i(), 256, 256, org.andengine.opengl.c.f.b);
      // The body font is 16 normally and 18 when DisplayState.fullscreen is set.
      if(!DisplayState.fullscreen) {
         this.bodyFont = FontManager.createFont(bodyAtlas, this.getAssets(), this.j(), 16);
      } else {
         this.bodyFont = FontManager.createFont(bodyAtlas, this.getAssets(), this.j(), 18);
      }

      org.andengine.opengl.c.a.a.a_2 largeAtlas = new org.andengine.opengl.c.a.a.a_2(this.i(), 512, 512, org.andengine.opengl.c.f.b);
      this.largeFont = new org.andengine.opengl.a.a_2(this.j(), largeAtlas, FontManager.getDefaultTypeface(this.getAssets()), 28.0F);
      org.andengine.opengl.c.a.a.a_2 smallAtlas = new org.andengine.opengl.c.a.a.a_2(this.i(), 512, 512, org.andengine.opengl.c.f.b);
      this.smallFont = new org.andengine.opengl.a.a_2(this.j(), smallAtlas, FontManager.getDefaultTypeface(this.getAssets()), 16.0F);
      // Only smallFont and largeFont get b() here; titleFont and bodyFont come ready from
      // FontManager.createFont.
      this.smallFont.b();
      this.largeFont.b();
   }

   /**
    * Builds the waiting scene in draw order, layer by layer, and returns it. If playerState.active
    * is already set, it opens the board list and finishes instead of wiring the scene. In that
    * case setupHud and the scene's link to this activity are skipped, though the scene is still
    * returned.
    */
   @Override
   protected final org.andengine.c.c.b n() {
      org.andengine.c.c.b waitingScene = new org.andengine.c.c.b();
      this.scene = waitingScene;
      waitingScene.E();
      waitingScene.F();
      waitingScene.A();
      org.andengine.opengl.d.e vbo = this.h();
      b mapRegion = null;
      // The map named by playerState.points is selected before building, so the preview below and
      // later loadMapPreview calls agree.
      this.playerState.selectEntry(this.playerState.points);
      ImageCache.getInstance();
      String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(1, this.playerState.points))));
      File mapFile = new File(path);
      // Same cache lookup as loadMapPreview but keyed by points rather than the selected entry's
      // id.
      if(mapFile.exists()) {
         org.andengine.opengl.c.a.a.a.b mapSource = org.andengine.opengl.c.a.a.a.b.a(mapFile);
         if(this.mapTexture != null) {
            this.mapTexture.g();
         }

         this.mapTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), mapSource.c(), mapSource.d());
         mapRegion = org.andengine.opengl.c.a.a.b.a(this.mapTexture, mapSource, 0);
         this.mapTexture.f();
      }

      // empty placeholder region when no map image is stored
      if(mapRegion == null) {
         if(this.mapTexture == null) {
            this.mapTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), 2, 2);
         }

         mapRegion = org.andengine.opengl.c.c.e.a(this.mapTexture, 0, 0, 0, 0);
      }

      this.boardIcon = new IconSprite(mapRegion);
      // The map preview is stretched to 800 by 403 and tinted with 0.7 on each colour channel.
      this.background = new f(0.0F, 0.0F, 800.0F, 403.0F, this.boardIcon, vbo);
      this.background.a(0.7F, 0.7F, 0.7F, 1.0F);
      waitingScene.c(this.background);
      this.topBar = new f(0.0F, 0.0F, this.topBarRegion, vbo);
      waitingScene.c(this.topBar);
      this.closeButton = new c(0.0F, 0.0F, this.closeRegion, this.closePressRegion, vbo, this.sceneClickListener);
      waitingScene.c(this.closeButton);
      waitingScene.a((e)this.closeButton);
      this.bagButton = new c(162.0F, 3.0F, this.bagRegion, this.bagPressRegion, vbo, this.sceneClickListener);
      waitingScene.c(this.bagButton);
      waitingScene.a((e)this.bagButton);
      this.chatButton = new c(583.0F, 13.0F, this.chatRegion, this.chatPressRegion, vbo, this.sceneClickListener);
      waitingScene.a((e)this.chatButton);
      waitingScene.c(this.chatButton);
      this.roomConfigButton = new RoomConfigButton(this, this.roomConfigRegion, this.roomConfigClickRegion, vbo);
      this.roomConfigButton.a(this.sceneClickListener);
      waitingScene.c(this.roomConfigButton);
      float seatHeight = this.seatRegion.e();
      // The seat strip spans the full width at the bottom; its y is 480 minus the region height,
      // so it sits flush with the bottom edge.
      waitingScene.c(new f(0.0F, 480.0F - seatHeight, 800.0F, seatHeight, this.seatRegion, vbo));
      this.roomIdText = new TruncatedText(0.0F, 0.0F, this.titleFont, "", 8, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), vbo);
      this.roomIdText.a(0.1764706F, 0.627451F, 0.6666667F);
      this.roomIdText.d(1.3F);
      waitingScene.c(this.roomIdText);
      org.andengine.opengl.c.c.f mapFrameTiles = new org.andengine.opengl.c.c.f(this.waitingAtlasTexture, new b[]{(b)this.textureRegions.get("khung_chon_map_1"), (b)this.textureRegions.get("khung_chon_map_2")});
      // The carousel is centred horizontally and placed 5 above the bottom of the top bar region.
      // Example: a 300-wide frame gets x (800 - 300) * 0.5 = 250.
      float carouselX = (800.0F - mapFrameTiles.d()) * 0.5F;
      float carouselY = this.topBarRegion.e() - mapFrameTiles.e() - 5.0F;
      this.mapCarousel = new org.andengine.c.e.a_2(carouselX, carouselY, mapFrameTiles, vbo);
      this.mapCarousel.a(500L);
      b ornamentRegion = (b)this.textureRegions.get("i_hoa_van_phong_cho");
      float ornamentX = (800.0F - ornamentRegion.d()) * 0.5F;
      float ornamentY = this.mapCarousel.h() - ornamentRegion.e() + 3.0F;
      waitingScene.c(new f(ornamentX, ornamentY, ornamentRegion, vbo));
      waitingScene.c(this.mapCarousel);
      this.mapNameText = new TruncatedText(0.0F, 0.0F, this.titleFont, "", 100, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), vbo);
      this.mapNameText.a(org.andengine.c.f.e.WORDS);
      this.mapNameText.m(mapFrameTiles.d() - 10.0F);
      this.mapNameText.a(0.9647059F, 0.9647059F, 0.7254902F);
      if(!DisplayState.fullscreen) {
         this.mapNameText.l(-15.0F);
      }

      waitingScene.c(this.mapNameText);
      this.betPanel = new BetPanel(this, vbo);
      this.betPanel.a((800.0F - this.betPanel.boxWidth) * 0.5F, this.topBar.E() + 0.5F);
      // betPanel is always created and positioned, since other code reads betPanel.betToggled, but
      // it is attached to the scene only outside premium mode.
      if(!this.premium) {
         waitingScene.c(this.betPanel);
      }

      // The seat arrays line up with seatPlayerIds: index 0 to 3 is the same seat everywhere in
      // this class.
      this.seatPanels = new SeatPanel[4];
      float[] seatX = new float[]{110.0F, 305.0F, 500.0F, 700.0F};
      if(this.premium) {
         seatX[0] = 105.0F;
         seatX[1] = 295.0F;
         seatX[2] = 485.0F;
         seatX[3] = 675.0F;
      }

      // Per-seat offsets passed to each SeatPanel; premium replaces seats 1 to 3 with -10, -20 and
      // -30.
      float[] seatOffsets = new float[]{0.0F, -10.0F, 10.0F, 0.0F};
      if(this.premium) {
         seatOffsets[1] = -10.0F;
         seatOffsets[2] = -20.0F;
         seatOffsets[3] = -30.0F;
      }

      for(int seat = 0; seat < this.seatPanels.length; ++seat) {
         // The boolean is true for every seat in premium mode and for seats 0 and 1 otherwise.
         boolean firstTeam = this.premium || seat < 2;
         this.seatPanels[seat] = new SeatPanel(this, seatX[seat], firstTeam, seatOffsets[seat], vbo);
         waitingScene.c(this.seatPanels[seat]);
      }

      // Outside premium the buttons are centred; in premium they are right-aligned so their right
      // edge is at 790.
      float readyX;
      if(!this.premium) {
         readyX = (800.0F - this.readyRegion.d()) * 0.5F;
      } else {
         readyX = 790.0F - this.readyRegion.d();
      }

      org.andengine.opengl.c.c.f readyTiles = new org.andengine.opengl.c.c.f(this.waitingAtlasTexture, new b[]{this.readyRegion, this.readyClickRegion});
      this.readyButton = new ToggleButton2(readyX, 301.0F, readyTiles, this.bodyFont, "", 1, vbo, this.readyToggleListener);
      waitingScene.c(this.readyButton);
      float startX;
      if(!this.premium) {
         startX = (800.0F - this.startRegion.d()) * 0.5F;
      } else {
         startX = 790.0F - this.startRegion.d();
      }

      org.andengine.opengl.c.c.f startTiles = new org.andengine.opengl.c.c.f(this.waitingAtlasTexture, new b[]{this.startRegion, this.startClickRegion});
      this.startButton = new ToggleButton2(startX, 301.0F, startTiles, this.bodyFont, "", 1, vbo, this.readyToggleListener);
      // startButton starts with a(false) until refreshButtons decides the role.
      this.startButton.a(false);
      waitingScene.c(this.startButton);
      waitingScene.a(new SceneUpdateHandler(this));
      org.andengine.opengl.c.a_2 iconTexture = ((b)this.textureRegions.get("icon_add_friend")).a();
      b menuBackground = (b)this.textureRegions.get("i_nen_menu_style");
      org.andengine.opengl.c.c.f kickTiles = new org.andengine.opengl.c.c.f(iconTexture, new b[]{(b)this.textureRegions.get("icon_kick"), (b)this.textureRegions.get("icon_kick_click")});
      org.andengine.opengl.c.c.f addFriendTiles = new org.andengine.opengl.c.c.f(iconTexture, new b[]{(b)this.textureRegions.get("icon_add_friend"), (b)this.textureRegions.get("icon_add_friend_click")});
      org.andengine.opengl.c.c.f unfriendTiles = new org.andengine.opengl.c.c.f(iconTexture, new b[]{(b)this.textureRegions.get("icon_unfriend"), (b)this.textureRegions.get("icon_unfriend_click")});
      org.andengine.opengl.c.c.f tradeTiles = new org.andengine.opengl.c.c.f(iconTexture, new b[]{(b)this.textureRegions.get("icon_giao_dich"), (b)this.textureRegions.get("icon_giao_dich_click")});
      org.andengine.opengl.c.c.f profileTiles = new org.andengine.opengl.c.c.f(iconTexture, new b[]{(b)this.textureRegions.get("icon_view_profile"), (b)this.textureRegions.get("icon_view_profile_click")});
      this.actionMenu = new ActionMenu(waitingScene, menuBackground, kickTiles, addFriendTiles, unfriendTiles, tradeTiles, profileTiles, this.actionMenuListener, vbo);
      waitingScene.c(this.actionMenu);
      float detailX = ((b)this.textureRegions.get("item_detail_bg")).d() + 5.0F;
      float detailY = ((b)this.textureRegions.get("item_detail_bg")).e();
      this.itemDetail = new ItemDetailPanel(detailX, detailY, this, waitingScene, true, this.textureRegions, this.bodyFont, vbo);
      // The detail panel starts with a(false) and is filled later by showItem.
      this.itemDetail.a(false);
      waitingScene.c(this.itemDetail);
      this.roomListScene = new RoomListScene(this, waitingScene, this.bodyFont, (b)this.textureRegions.get("dialog_bg"), (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("friend_bg"), (b)this.textureRegions.get("button_chi_moi_ban_be_bat"), (b)this.textureRegions.get("button_chi_moi_ban_be_bat_click"), (b)this.textureRegions.get("button_chi_moi_ban_be_tat"), (b)this.textureRegions.get("button_chi_moi_ban_be_tat_click"), (b)this.textureRegions.get("button_cap_nhat_ban"), (b)this.textureRegions.get("button_cap_nhat_ban_click"), (b)this.textureRegions.get("friend_invite"), (b)this.textureRegions.get("friend_invite_click"));
      this.roomListScene.setListener(new RoomListSceneHandler(this));
      this.roomSettingsPanel = new RoomSettingsPanel(this, waitingScene, this.bodyFont, this.dialogBgRegion, (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("i_button_doi_ten_phong"), (b)this.textureRegions.get("button_cap_nhat_ban"), (b)this.textureRegions.get("button_cap_nhat_ban_click"), (b)this.textureRegions.get("i_button_doi_so_luong_2nguoi"), (b)this.textureRegions.get("i_button_doi_so_luong_4nguoi"), (b)this.textureRegions.get("friend_bg"));
      this.roomSettingsPanel.setListener(new RoomSettingsListener(this));
      this.roomSettingsPanel.setFieldListener(new RoomSettingsModeHandler(this));
      this.betDialog = new BetDialog(this, this, waitingScene, this.bodyFont, this.dialogBgRegion, (b)this.textureRegions.get("dialog_title"), (b)this.textureRegions.get("i_button_doi_ten_phong"), (b)this.textureRegions.get("button_cap_nhat_ban_click"), (b)this.textureRegions.get("khung_vang"), (b)this.textureRegions.get("khung_stone"), (b)this.textureRegions.get("npc"));
      this.betDialog.selectItem((b)this.textureRegions.get("npc"), -50.0F);
      this.betDialog.setResultListener(new BetConfirmHandler(this));
      this.betDialog.setInputListener(new BetCancelHandler(this));
      // This is the same active check as tryBackDialog; when set, the room is left before setupHud
      // runs.
      if(this.playerState.active) {
         Intent intent = new Intent(this, BoardListActivity.class);
         intent.setFlags(67108864);
         this.startActivity(intent);
         this.finish();
      } else {
         waitingScene.a(this);
         this.setupHud();
      }

      return waitingScene;
   }

   /**
    * Captures the PlayerState singleton and Session.profile, sets the initial isReady from host
    * status and copies premium. The activity is then reported to the application as active. The
    * cache is cleared and pending chat dropped, so nothing from a previous room is shown.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      boolean debug = false;
      super.onCreate(savedInstanceState);
      this.subtitlesEnabled = true;
      this.playerState = PlayerState.getInstance();
      this.playerState.clearCache();
      // The host starts not ready and everyone else starts ready; updateReadiness and
      // onPlayerReadyChanged correct this later.
      if(this.playerState.rank == Session.profile.id) {
         this.isReady = false;
      } else {
         this.isReady = true;
      }

      this.playerData = Session.profile;
      // Only these three user names turn on debugAccount; any other name leaves it false.
      if(Session.userName.equals("tester_one")) {
         debug = true;
      } else if(Session.userName.equals("tester_two")) {
         debug = true;
      } else if(Session.userName.equals("tester_three")) {
         debug = true;
      }

      this.debugAccount = debug;
      this.premium = this.playerState.premium;
      ((MageStrikeApplication)this.getApplication()).onUserActive();
      this.messageDialog.setCurrentTabEnabled(true);
      ChatCache.getInstance().clearPending();
   }

   /**
    * Reports the activity as inactive, then releases every texture, font, seat panel and dialog
    * that was created. Each is null-checked because m(), n() or the lazy init methods may not have
    * run.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      ((MageStrikeApplication)this.getApplication()).onUserInactive();
      if(this.mapTexture != null) {
         this.mapTexture.g();
      }

      if(this.waitingAtlasTexture != null) {
         this.waitingAtlasTexture.g();
      }

      if(this.buttonAtlasTexture != null) {
         this.buttonAtlasTexture.g();
      }

      if(this.dialogCloseAtlasTexture != null) {
         this.dialogCloseAtlasTexture.g();
      }

      if(this.titleFont != null) {
         this.titleFont.c();
      }

      if(this.bodyFont != null) {
         this.bodyFont.c();
      }

      if(this.smallFont != null) {
         this.smallFont.c();
      }

      if(this.largeFont != null) {
         this.largeFont.c();
      }

      if(this.seatPanels != null) {
         for(int seat = 0; seat < this.seatPanels.length; ++seat) {
            this.seatPanels[seat].clearPanel();
         }
      }

      if(this.baseDialog != null) {
         this.baseDialog.release();
      }

      if(this.addFriendDialog != null) {
         this.addFriendDialog.release();
      }

      if(this.roomSettingsPanel != null) {
         this.roomSettingsPanel.release();
      }

      if(this.roomListScene != null) {
         this.roomListScene.release();
      }

      if(this.itemGridScene != null) {
         this.itemGridScene.release();
      }

      if(this.betDialog != null) {
         this.betDialog.release();
      }

      if(this.infoDialog != null) {
         this.infoDialog.release();
      }

   }

   /**
    * Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the topmost overlay in this order: room
    * settings, room list, bet dialog, open trade, child scene. Only when none is open does it
    * leave the room. While the activity is not running, every key is consumed.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      if(this.isRunning()) {
         switch(keyCode) {
         case 4:
            if(this.roomSettingsPanel != null && this.roomSettingsPanel.c()) {
               this.roomSettingsPanel.a(this.scene);
            } else if(this.roomListScene != null && this.roomListScene.c()) {
               this.roomListScene.hide(this.scene);
            } else if(this.betDialog != null && this.betDialog.c()) {
               this.betDialog.hide(this.scene);
            } else if(this.pauseMenu != null && this.pauseMenu.c() && this.pauseMenu.isAttached()) {
               this.pauseMenu.closeTrade();
            } else if(this.scene != null && this.scene.B()) {
               this.scene.C();
               // After closing the child scene, the grid's current value is passed to
               // seatSelectListener, as a selection made in the grid would be.
               this.seatSelectListener.onItemIndex(this.itemGridScene.getCurrentValue());
            } else {
               this.leaveToBoardList();
            }
            break;
         default:
            handled = super.onKeyDown(keyCode, event);
         }
      }

      return handled;
   }

   /**
    * The back key is always consumed on release, because onKeyDown handles it; other keys go to
    * the superclass only while running.
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean handled;
      if(this.isRunning() && keyCode != 4) {
         handled = super.onKeyUp(keyCode, event);
      } else {
         handled = true;
      }

      return handled;
   }

   /**
    * Restarts background music through the application object each time the activity returns to
    * the foreground.
    */
   @Override
   protected void onResume() {
      super.onResume();
      ((MageStrikeApplication)this.getApplication()).playBackgroundMusic();
   }

   /**
    * Refreshes the money shown on all four seats, unlike onActiveChanged, which only refreshes the
    * local player's seat.
    */
   public final void refreshSeatPanels() {
      if(this.seatPanels != null) {
         for(int seat = 0; seat < this.seatPanels.length; ++seat) {
            this.seatPanels[seat].refreshMoney();
         }
      }

   }

   /**
    * When the room is already active, back leaves for the board list and finishes, as n() does;
    * otherwise the superclass decides.
    */
   @Override
   public final boolean tryBackDialog() {
      boolean handled;
      if(this.playerState.active) {
         Intent intent = new Intent(this, BoardListActivity.class);
         intent.setFlags(67108864);
         this.startActivity(intent);
         this.finish();
         handled = true;
      } else {
         handled = super.tryBackDialog();
      }

      return handled;
   }
}
