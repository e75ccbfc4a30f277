/*
 * Routes main-menu presses. The pressed object is compared with five stored buttons in turn, and
 * the first match decides the action. Battle goes to the tutorial once after a login and otherwise
 * to the board list. The gate always shows the boss dialog, and the other four screens each depend
 * on a MenuActivity check. A press matching none of the buttons does nothing.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.Settings;

/**
 * Buttons are matched with equals against the stored ones. Each screen that opens finishes the
 * menu. A locked target shows the NPC message dialog.
 */
final class MenuButtonListener implements d {
    final MenuActivity activity;

    MenuButtonListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c button) {
        Intent intent;
        if (button.equals(this.activity.battleButton)) {
            // Session.loggedIn is a one-shot flag. It is cleared here, so only the next battle
            // press goes to the tutorial with IS_GOTO_BOARD 1. Later presses open the board list
            // with FROM_MENU_SCREEN 1.
            if (Session.loggedIn) {
                Session.loggedIn = false;
                intent = new Intent(this.activity, TutorialActivity.class);
                Bundle tutorialBundle = new Bundle();
                tutorialBundle.putInt("IS_GOTO_BOARD", 1);
                intent.putExtras(tutorialBundle);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                intent = new Intent(this.activity, BoardListActivity.class);
                Bundle boardBundle = new Bundle();
                boardBundle.putInt("FROM_MENU_SCREEN", 1);
                intent.putExtras(boardBundle);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {
            Intent socialIntent;
            if (button.equals(this.activity.socialButton)) {
                // A passing meetsTierA opens SocialActivity and finishes the menu.
                if (this.activity.meetsTierA()) {
                    socialIntent = new Intent(this.activity, SocialActivity.class);
                    this.activity.startActivity(socialIntent);
                    this.activity.finish();
                } else {
                    // Otherwise prepareNpcDialog receives a title, an NPC resource name, a message
                    // and the Settings cellA value, and messageDialog3 is then shown on
                    // activity.scene, which keeps the menu open.
                    MenuActivity.prepareNpcDialog(this.activity, R.string.friend, "npc_huong_dan", R.string.menu_social_not_enough_level, Settings.getInstance(this.activity).cellA);
                    this.activity.messageDialog3.show(this.activity.scene);
                }
            } else if (button.equals(this.activity.gateButton)) {
                MenuActivity.prepareBossDialog(this.activity);
                // The gate dialog is always shown, and its lock depends on level. For example,
                // level 10 with cellE 10 is unlocked. Session.profile must be set.
                if (Session.profile.selection.index >= Settings.getInstance(this.activity).cellE) {
                    this.activity.bossDialog.setPassportOwned(true);
                } else {
                    this.activity.bossDialog.setPassportOwned(false);
                }

                this.activity.bossDialog.show(this.activity.scene);
            } else if (button.equals(this.activity.choTroiButton)) {
                // The flea market follows the same pattern as social, with meetsTierB and cellB.
                if (this.activity.meetsTierB()) {
                    intent = new Intent(this.activity, ChoTroiActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    MenuActivity.prepareNpcDialog(this.activity, R.string.cho_troi, "npc_fleamarket", R.string.menu_cho_troi_not_enough_level, Settings.getInstance(this.activity).cellB);
                    this.activity.messageDialog3.show(this.activity.scene);
                }
            } else if (button.equals(this.activity.marketButton)) {
                // The shop is gated by the static hasProgress rather than an instance tier check.
                if (MenuActivity.hasProgress()) {
                    intent = new Intent(this.activity, ShopActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    // The shop passes a fixed 127 where the other locked screens pass a level.
                    MenuActivity.prepareNpcDialog(this.activity, R.string.shop, "npc_shop", R.string.menu_shop_not_enough_level, 127);
                    this.activity.messageDialog3.show(this.activity.scene);
                }
            } else if (button.equals(this.activity.researchButton)) {
                // Research reuses the R.string.friend title, with meetsTierC and cellC for its
                // check and dialog.
                if (this.activity.meetsTierC()) {
                    intent = new Intent(this.activity, ResearchActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    MenuActivity.prepareNpcDialog(this.activity, R.string.friend, "npc_cuong_hoa", R.string.menu_research_not_enough_level, Settings.getInstance(this.activity).cellC);
                    this.activity.messageDialog3.show(this.activity.scene);
                }
            }

        }
    }
}
