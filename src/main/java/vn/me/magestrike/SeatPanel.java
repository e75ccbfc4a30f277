/*
 * One seat of the waiting room: a character panel holding the chat bubble, name and level labels,
 * icons from the ready and room-owner regions, an invite button and a money bar, all laid out
 * around the seat's anchor. setSelectedBoard fills or empties the seat from a Mob, using
 * playerState.rank as the owner's id; showChat stores bubbles that SceneUpdateHandler draws
 * through seatPanels; refreshMoney follows the bet panel's toggle.
 */
package vn.me.magestrike;

import android.text.TextUtils;

import org.andengine.c.e.c;
import org.andengine.c.e.d;
import org.andengine.c.e.f;
import org.andengine.opengl.d.e;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.ui.CharacterPanel;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.ui.WrappedText;

/**
 * Show information of a player
 */
final class SeatPanel extends org.andengine.c.a_2 {
    final WaitingActivity activity;

    /**
     * Given to the invite button built in the constructor.
     */
    private final d clickListener = new ResumeClickListener(this);

    f iconSprite;
    /**
     * The chat bubble text, attached inside the character panel; SceneUpdateHandler writes to it.
     */
    WrappedText avatar;

    private f statusIcon;

    private org.andengine.c.f.a_2 nameLabel;

    private TextButton levelLabel;

    private c boardButton;

    /**
     * The seated player; null or an id of -1 means an empty seat.
     */
    Mob selectedBoard;

    private float offsetX;

    private CharacterPanel panel;

    private MoneyBar moneyBar;

    /**
     * isBoss flips the character panel; a flipped slot puts the chat bubble at x 130 instead of
     * -23. offsetX only shifts the seat button.
     */
    public SeatPanel(WaitingActivity activity, float x, boolean isBoss, float offsetX, e vbo) {
        super(0f, 0f);
        this.activity = activity;

        this.offsetX = offsetX;
        panel = new CharacterPanel(0f, 0f, 199.80469f, 330f, activity.selectFrameRegion, activity, 0, activity.shadowRegion);
        avatar = new WrappedText(activity.chatNoteRegion, vbo, activity.smallFont);
        avatar.a(200);
        panel.c(avatar);

        panel.f(isBoss);
        c(panel);
        if (isBoss) {
            avatar.a(130f, -8f);
        } else {
            avatar.a(-23f, -8f);
        }

        iconSprite = new f(0, 0, activity.readyRegion, vbo);
        iconSprite.a(false);
        c(iconSprite);

        statusIcon = new f(0, 0, activity.roomOwnerRegion, vbo);
        statusIcon.a(false);
        c(statusIcon);

        // The placeholder texts "Name" and "Lv" are replaced by setSelectedBoard for a seated
        // player.
        nameLabel = new TruncatedText(0f, 0f, activity.bodyFont, "Name", 15, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), vbo);
        nameLabel.a(1.0f, 241.0f / 255.0f, 205.0f / 255.0f);
        c(nameLabel);

        levelLabel = new TextButton(0f, 0f, new org.andengine.opengl.c.c.f(activity.waitingAtlasTexture, (org.andengine.opengl.c.c.b) activity.textureRegions.get("i_khung_ghi_lv")),
                activity.bodyFont, "Lv", 10, vbo);
        levelLabel.a(new org.andengine.d.d.a(197f / 255.0f, 152f / 255.0f, 83f / 255.0f));
        c(levelLabel);

        // shown on an empty slot to the room owner
        boardButton = new WaitingButton(this, activity.inviteRegion, activity.invitePressRegion, vbo, clickListener, activity);
        boardButton.a(false);
        c(boardButton);
        // Unlike the other children, the invite button is also passed to the activity's scene.
        activity.scene.a((org.andengine.c.c.e) boardButton);

        moneyBar = new MoneyBar(activity, vbo);
        moneyBar.a(false);
        c(moneyBar);

        // This a call runs the override below, so every child is placed once the seat is anchored
        // at (x, 480).
        a(x, 480f);
    }

    /**
     * Needs a seated player and the bet toggle on; otherwise the bar gets the same false call
     * an empty seat gets.
     */
    public final void refreshMoney() {
        if (selectedBoard == null || !activity.betPanel.betToggled) {
            moneyBar.a(false);
        } else {
            moneyBar.setMoney(selectedBoard.gold, selectedBoard.stones);
        }
    }

    public final Mob getSelectedBoard() {
        return selectedBoard;
    }

    /**
     * Restarts this player's 7 second chat bubble; SceneUpdateHandler shows and counts it down.
     */
    public final void showChat(String text) {
        // Needs a seated player, as selectedBoard's id keys the cache; an existing bubble is
        // reused, so a new message replaces the old text and restarts the 7 seconds.
        BubbleMessage bubble = (BubbleMessage) activity.sparseCache.get(selectedBoard.id);
        if (bubble == null) {
            bubble = new BubbleMessage();
            activity.sparseCache.put(selectedBoard.id, bubble);
        }
        bubble.text = text;
        bubble.remainingTime = 7.0F;
    }

    public final void clearPanel() {
        panel.dispose();
    }

    @Override
    public final void a(float x, float y) {
        super.a(x, y);

        // Children are placed from the anchor and from each other: the level label is shifted left
        // by half its D(), the name label is set from the level label's h(), then the status icon,
        // panel, ready icon and invite button from the name label's, so this order must hold.
        levelLabel.a(0f - levelLabel.D() * 0.5f, 0f - levelLabel.E() - 1);
        nameLabel.a(0f - nameLabel.D() * 0.5f, levelLabel.h() - nameLabel.E());
        statusIcon.a(nameLabel.g() - 3f - statusIcon.D(), nameLabel.h());
        panel.a(0f - panel.D() * 0.5f, nameLabel.h() - panel.E() + 10f);
        iconSprite.a(0f - iconSprite.D() * 0.5f, nameLabel.h() - iconSprite.E() + 10f);
        boardButton.a(0f - (boardButton.D() * 0.5f) + offsetX, nameLabel.h() - activity.shadowRegion.e() - boardButton.E());
        // The money bar centres on its own width field at a fixed y of -200.
        moneyBar.a(0f - moneyBar.width * 0.5f, -200);
    }

    public final void setPlayerNames(String names) {
        // Splits on underscores: "a_b_c" gives three parts for the panel's pending data.
        panel.setPendingData(names.split("_"));
    }

    public final void setSelectedBoard(Mob unit) {
        this.selectedBoard = unit;
        // An empty seat hides its contents; the invite button shows only when the local player is
        // the room owner.
        if (unit == null || unit.id == -1) {
            panel.a(false);
            avatar.a(false);
            iconSprite.a(false);
            statusIcon.a(false);
            nameLabel.a(false);
            levelLabel.a(false);
            boardButton.a(activity.playerState.rank == Session.profile.id);
            moneyBar.a(false);
        } else {
            // An empty or null avatar falls back to the default character instead of being split.
            if (!TextUtils.isEmpty(unit.avatar)) {
                panel.a(true);
                panel.setPendingData(unit.avatar.split("_"));
            } else {
                panel.a(true);
                panel.reset();
            }
            nameLabel.a(true);
            levelLabel.a(true);
            nameLabel.a(unit.name);
            // Index 12 gives "Lv 12".
            levelLabel.setText("Lv " + unit.selection.index);
            // The owner gets the owner icon and never the ready icon; any other player shows the
            // ready icon only when visible is set.
            boolean isMaster = activity.playerState.rank == unit.id;
            if (isMaster || !unit.visible) {
                iconSprite.a(false);
            } else {
                iconSprite.a(true);
            }
            statusIcon.a(isMaster);

            boardButton.a(false);

            if (activity.betPanel.betToggled) {
                moneyBar.setMoney(unit.gold, unit.stones);
            } else {
                moneyBar.a(false);
            }

            // Calling a with g() and h() re-runs the layout, so labels whose text just changed are
            // placed again.
            a(g(), h());
        }
    }
}
