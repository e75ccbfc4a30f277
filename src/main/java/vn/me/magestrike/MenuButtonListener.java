package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.Settings;

/**
 * Buttons are matched with equals against the stored ones. Each screen that opens finishes the
 * menu. A locked target shows a dialog and re-shows menuScene with the same listener.
 */
final class MenuButtonListener implements d {
    final MenuActivity activity;

    MenuButtonListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c button) {
        Intent intent;
        if (button.equals(this.activity.boardButton)) {
            // loggedIn is a one-shot flag, cleared before the first board visit. That visit goes
            // through the tutorial with IS_GOTO_BOARD = 1; later visits go straight to the board
            // list with FROM_MENU_SCREEN = 1.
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
                if (this.activity.isSocialUnlocked()) {
                    socialIntent = new Intent(this.activity, SocialActivity.class);
                    this.activity.startActivity(socialIntent);
                    this.activity.finish();
                } else {
                    this.activity.showLockedDialog(R.string.friend, "npc_huong_dan", R.string.menu_social_not_enough_level, this.activity.npcs.social);
                    this.activity.menuScene.show(this.activity.buttonListener);
                }
            } else if (button.equals(this.activity.gateButton)) {
                this.activity.prepareGateDialog();
                // The gate dialog is always shown, and its lock depends on level. For example,
                // level 10 with gateLevel 10 is unlocked. Session.profile must be set.
                if (Session.profile.stats.level >= Settings.getInstance(this.activity).gateLevel) {
                    this.activity.gateDialog.setUnlocked(true);
                } else {
                    this.activity.gateDialog.setUnlocked(false);
                }

                this.activity.gateDialog.show(this.activity.buttonListener);
            } else if (button.equals(this.activity.marketButton)) {
                if (this.activity.isMarketUnlocked()) {
                    intent = new Intent(this.activity, ChoTroiActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    this.activity.showLockedDialog(R.string.cho_troi, "npc_fleamarket", R.string.menu_cho_troi_not_enough_level, this.activity.npcs.market);
                    this.activity.menuScene.show(this.activity.buttonListener);
                }
            } else if (button.equals(this.activity.shopButton)) {
                if (MenuActivity.isShopUnlocked()) {
                    intent = new Intent(this.activity, ShopActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    // The shop passes a fixed 127 where the other locked screens pass an npcs
                    // field.
                    this.activity.showLockedDialog(R.string.shop, "npc_shop", R.string.menu_shop_not_enough_level, 127);
                    this.activity.menuScene.show(this.activity.buttonListener);
                }
            } else if (button.equals(this.activity.researchButton)) {
                if (this.activity.isResearchUnlocked()) {
                    intent = new Intent(this.activity, ResearchActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    this.activity.showLockedDialog(R.string.friend, "npc_cuong_hoa", R.string.menu_research_not_enough_level, this.activity.npcs.research);
                    this.activity.menuScene.show(this.activity.buttonListener);
                }
            }

        }
    }
}
