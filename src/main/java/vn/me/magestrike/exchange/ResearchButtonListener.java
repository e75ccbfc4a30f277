/*
 * One click handler shared by the research screen's buttons, matched with equals against each
 * button field. The four feature buttons and reset fill dialogConfirm with an NPC texture, a byte
 * tag, a title and a hint, then show it, and the feature buttons first call a playerManager send
 * method when their data is missing. The gold button tags the dialog 6 and starts a purchase. The
 * three confirm buttons apply a level gate by mode before showConfirmDialog.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.Settings;

final class ResearchButtonListener implements org.andengine.c.e.d {
    final ResearchDialog scene;
    
    ResearchButtonListener(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c tappedSprite) {
        // Branches are exclusive and tested in this order; a sprite matching none of them does
        // nothing.
        if (tappedSprite.equals(scene.closeButton)) {
            scene.onCloseClicked();
        } else if (tappedSprite.equals(scene.changeStyleButton)) {
            // The request is sent only when styleInfoReceived is false, and the dialog is shown
            // right away either way.
            if (!scene.styleInfoReceived) {
                scene.playerManager.sendSignalN();
            }
            // Fullscreen passes 5 to the content text's l, otherwise 0; every dialog branch below
            // repeats this.
            if (DisplayState.fullscreen) {
                scene.dialogConfirm.contentText.l(5.0f);
            } else {
                scene.dialogConfirm.contentText.l(0.0f);
            }
            scene.dialogConfirm.selectItem((org.andengine.opengl.c.c.b)scene.textures.get("npc_chuyen_hinh_dang"), -50.0f);
            // The tag passed to a differs per button: 1 style, 2 level, 3 cuong hoa, 4 kham nam, 7
            // reset, and 6 for gold.
            scene.dialogConfirm.a(Byte.valueOf((byte)1));
            scene.dialogConfirm.setTitle(scene.activity.getString(R.string.research_change_style_confirm), 1.2f);
            scene.dialogConfirm.setMessage(scene.activity.getString(R.string.research_change_style_hint));
            scene.dialogConfirm.show(scene);
        } else if (tappedSprite.equals(scene.changeLevelButton)) {
            // This branch gates its request on levelStep being 0, not on a received flag.
            if (scene.levelStep == 0) {
                scene.playerManager.sendSignalQ();
            }
            if (DisplayState.fullscreen) {
                scene.dialogConfirm.contentText.l(5.0f);
            } else {
                scene.dialogConfirm.contentText.l(0.0f);
            }
            scene.dialogConfirm.selectItem((org.andengine.opengl.c.c.b)scene.textures.get("npc_chuyen_lv"), -50.0f);
            scene.dialogConfirm.a(Byte.valueOf((byte)2));
            scene.dialogConfirm.setTitle(scene.activity.getString(R.string.research_change_level_confirm), 1.2f);
            scene.dialogConfirm.setMessage(scene.activity.getString(R.string.research_change_level_hint));
            scene.dialogConfirm.show(scene);
        } else if (tappedSprite.equals(scene.cuongHoaButton)) {
            if (!scene.levelInfoReceived) {
                scene.playerManager.sendSignalO();
            }
            if (DisplayState.fullscreen) {
                scene.dialogConfirm.contentText.l(5.0f);
            } else {
                scene.dialogConfirm.contentText.l(0.0f);
            }
            scene.dialogConfirm.selectItem((org.andengine.opengl.c.c.b)scene.textures.get("npc_cuong_hoa"), -50.0f);
            scene.dialogConfirm.a(Byte.valueOf((byte)3));
            scene.dialogConfirm.setTitle(scene.activity.getString(R.string.research_cuong_hoa_confirm), 1.2f);
            scene.dialogConfirm.setMessage(scene.activity.getString(R.string.research_cuong_hoa_hint));
            scene.dialogConfirm.show(scene);
        } else if (tappedSprite.equals(scene.khamNamButton)) {
            if (!scene.khamNamInfoReceived) {
                scene.playerManager.sendSignalP();
            }
            if (DisplayState.fullscreen) {
                scene.dialogConfirm.contentText.l(5.0f);
            } else {
                scene.dialogConfirm.contentText.l(0.0f);
            }
            scene.dialogConfirm.selectItem((org.andengine.opengl.c.c.b)scene.textures.get("npc_kham_nam"), -50.0f);
            scene.dialogConfirm.a(Byte.valueOf((byte)4));
            scene.dialogConfirm.setTitle(scene.activity.getString(R.string.research_kham_nam_confirm), 1.2f);
            scene.dialogConfirm.setMessage(scene.activity.getString(R.string.research_kham_nam_hint));
            scene.dialogConfirm.show(scene);
        } else if (tappedSprite.equals(scene.resetButton)) {
            if (DisplayState.fullscreen) {
                scene.dialogConfirm.contentText.l(5.0f);
            } else {
                scene.dialogConfirm.contentText.l(0.0f);
            }
            scene.dialogConfirm.selectItem((org.andengine.opengl.c.c.b)scene.textures.get("npc_reset"), -50.0f);
            scene.dialogConfirm.a(Byte.valueOf((byte)7));
            scene.dialogConfirm.setTitle(scene.activity.getString(R.string.research_reset_magic_confirm), 1.2f);
            scene.dialogConfirm.setMessage(scene.activity.getString(R.string.research_reset_hint));
            scene.dialogConfirm.show(scene);
        } else if (tappedSprite.equals(scene.purchaseGoldButton)) {
            // Only tags the confirm dialog and sets the item dialog's a value to 1;
            // startGoldPurchase does the rest.
            scene.dialogConfirm.a(Byte.valueOf((byte)6));
            scene.dialogItem.a(Integer.valueOf((int)1));
            scene.startGoldPurchase();
        } else if (tappedSprite.equals(scene.confirmButton) || tappedSprite.equals(scene.cuongHoaConfirmButton) || tappedSprite.equals(scene.resetConfirmButton)) {
            Settings settings = Settings.getInstance(scene.activity);

            // Each mode needs the player to have reached a minimum level first.
            if (scene.mode == 3 && Session.profile.selection.index < settings.cellF) {
                // A failed level check reuses the confirm dialog to show the message, and
                // showConfirmDialog is not called. Modes other than 3 and 4 have no level gate here.
                scene.dialogConfirm.setMessage(scene.activity.getString(R.string.level_increase_item_stat));
                scene.dialogConfirm.show(scene);
            } else if (scene.mode == 4 && Session.profile.selection.index < settings.cellG) {
                scene.dialogConfirm.setMessage(scene.activity.getString(R.string.level_add_magic_item));
                scene.dialogConfirm.show(scene);
            } else {
                // Reached, for example, in mode 3 when selection.index equals cellF, since the
                // gate tests strictly less than.
                scene.showConfirmDialog();
            }
        }
    }
}
