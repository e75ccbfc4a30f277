/*
 * Shows a bet dialog where the player enters an amount of gold or of stones, with labels and a
 * notice built from limits read from Settings. checkBetError tests the level and minimum holdings
 * of the local profile in Session.profile and of each PlayerState.rooms entry whose id is not -1.
 * goldError and stoneError test one entered amount against the minimum, the player's own holdings
 * and each such entry's holdings. ConfirmClickListener runs these tests on a confirm click and
 * reports through the BetCallback given to setResultListener, while the input fields rerun them as
 * their text changes. show and hide also hand both fields to the scene, and release drops the
 * listeners.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.util.Settings;

public final class BetDialog extends MessageDialog {

    public final EditableText goldInput;
    public final EditableText stoneInput;
    /**
     * Level threshold from Settings.cellD; the player's selection.index and each checked room
     * entry's selection.index must reach it.
     */
    private final long minLevel;
    /**
     * Gold threshold from Settings.retryCount: a nonzero gold bet below it is refused, and anyone
     * with less gold than this and also fewer stones than minStone cannot bet.
     */
    private final long minGold;
    /**
     * Stone threshold from Settings.lastSyncTime, used for stones the way minGold is used for
     * gold.
     */
    private final long minStone;
    /**
     * Limits each input to as many characters as this value has decimal digits, so a cap of 50000
     * allows five.
     */
    private final long betCap;
    /**
     * Chooses the Vietnamese or the English text of every error message.
     */
    private final boolean vietnamese;
    /**
     * Package-visible so ConfirmClickListener can read it; release sets it to null, and after that
     * confirm clicks do nothing.
     */
    BetCallback resultListener = null;
    // The listener last given to setInputListener; the confirm restores this one.
    SubmitListener defaultSubmitListener = null;

    public BetDialog(ISimpleLayoutGameActivity activity,
            final BaseGameActivity gameActivity,
            org.andengine.c.c.b scene,
            a_2 font,
            org.andengine.opengl.c.c.b backgroundRegion,
            org.andengine.opengl.c.c.b frameResource,
            org.andengine.opengl.c.c.b nauResource,
            org.andengine.opengl.c.c.b huyResource,
            org.andengine.opengl.c.c.b goldIconResource,
            org.andengine.opengl.c.c.b stoneIconResource,
            org.andengine.opengl.c.c.b closeRegion) {
        super(activity, scene, font, "", backgroundRegion, frameResource, closeRegion, nauResource, huyResource);
        // The limits are copied into final fields here, so a later change in Settings does not
        // reach a dialog that already exists.
        Settings settings = Settings.getInstance(gameActivity);
        vietnamese = settings.isVietnamese();
        minLevel = settings.cellD;
        minGold = settings.retryCount;
        minStone = settings.lastSyncTime;
        betCap = settings.betCap;
        // Registered before the input fields exist; the listener reads goldInput and stoneInput
        // only when a click arrives.
        confirmButton.a(new ConfirmClickListener(this));
        float fontMarginRight = 0;
        // stoneInputWidth below uses the same formula, so both fields get equal size arguments;
        // fontMarginRight is 0 and changes nothing.
        float goldHeight = goldIconResource.d() - goldIconResource.e() - fontMarginRight;
        final float fieldHeight = goldIconResource.e();
        //Gold challenge
        goldInput = new GoldInputField(this, goldHeight, fieldHeight, gameActivity, font, org.andengine.d.a_2.CENTER);
        goldInput.c(
                new org.andengine.c.e.f(
                        -goldIconResource.e(), 0f,
                        goldIconResource,
                        gameActivity.h()));
        c(goldInput);

        // Because both fields start at "0", a confirm click with nothing typed has stone 0 and is
        // checked through goldError as a gold bet of 0.
        goldInput.setLines(2).setTitle(gameActivity.getString(R.string.Cuoc_vang))
                .setMaxLength(String.valueOf(betCap).length()).replaceText("0");
        goldInput.setTextStyle(new org.andengine.d.d.a(0.96470588235f, 0.96470588235f, 0.7254902f));

        // The stone field's first position argument is read from the gold field, so the gold field
        // must be built first.
        float stoneMarginTop = goldInput.g();
        final float stoneInputWidth = goldIconResource.d() - goldIconResource.e() - fontMarginRight;
        stoneInput = new StoneInputField(this, stoneMarginTop, stoneInputWidth, fieldHeight, gameActivity, font, org.andengine.d.a_2.CENTER);
        stoneInput.c(
                new org.andengine.c.e.f(
                        -goldIconResource.e(), 0f,
                        stoneIconResource,
                        gameActivity.h()));
        c(stoneInput);

        stoneInput.setLines(2).setTitle(gameActivity.getString(R.string.Cuoc_da))
                .setMaxLength(String.valueOf(betCap).length()).replaceText("0");
        stoneInput.setTextStyle(new org.andengine.d.d.a(0.96470588235f, 0.96470588235f, 0.7254902f));
        String title = gameActivity.getString(R.string.thach_dau);
        setTitle(title, 1.2f);

        // The gold, stone and "or" labels are placed from the fields' vertical midpoints (h() plus
        // half of E()) less half of font.d(); the "or" label uses the average of the two
        // midpoints.
        float goldCenterY = goldInput.h() + goldInput.E() / 2f;
        float goldEntityY = goldCenterY - font.d() / 2;
        org.andengine.c.f.a_2 goldEntity = new org.andengine.c.f.a_2(
                359f,
                goldEntityY,
                font,
                gameActivity.getString(R.string.Gold),
                new org.andengine.c.f.d(org.andengine.d.a_2.LEFT),
                K());
        goldEntity.a(textColor.o());
        goldEntity.a(org.andengine.c.f.e.NONE);
        c(goldEntity);
        float stoneCenterY = stoneInput.h() + stoneInput.E() / 2f;
        float stoneEntityY = stoneCenterY - font.d() / 2;
        org.andengine.c.f.a_2 stoneEntity = new org.andengine.c.f.a_2(
                359f,
                stoneEntityY,
                font,
                gameActivity.getString(R.string.stone),
                new org.andengine.c.f.d(org.andengine.d.a_2.LEFT),
                K());
        stoneEntity.a(textColor.o());
        stoneEntity.a(org.andengine.c.f.e.NONE);
        c(stoneEntity);
        // The "or" label starts 5 units to the right of goldInput.g() plus goldInput.D().
        float andEntityX = goldInput.g() + goldInput.D();
        float andEntityY = (goldCenterY + stoneCenterY) / 2f - font.d() / 2;
        org.andengine.c.f.a_2 andEntity = new org.andengine.c.f.a_2(
                andEntityX + 5,
                andEntityY,
                font,
                gameActivity.getString(R.string.or),
                new org.andengine.c.f.d(org.andengine.d.a_2.LEFT),
                K());
        andEntity.a(textColor.o());
        andEntity.a(org.andengine.c.f.e.NONE);
        c(andEntity);
        //Bet notice
        String winningInform = gameActivity.getString(R.string.cau_thong_bao_dialog_cuoc,
                String.valueOf(settings.lastSyncTime),
                String.valueOf(settings.retryCount),
                "5%");
        org.andengine.c.f.a_2 inform = new org.andengine.c.f.a_2(
                300f,
                113f,
                font,
                winningInform,
                new org.andengine.c.f.d(org.andengine.d.a_2.LEFT),
                K());
        inform.a(textColor.o());
        // Only the notice is wrapped by WORDS at width 387; every other label here is set to NONE.
        inform.m(387f);
        inform.a(org.andengine.c.f.e.WORDS);
        c(inform);

        float payFormMarginTop = goldInput.h() - font.d() - 5f;
        org.andengine.c.f.a_2 choosePayForm = new org.andengine.c.f.a_2(
                300f,
                payFormMarginTop,
                font,
                gameActivity.getString(R.string.lua_chon_hinh_thuc_thanh_toan),
                new org.andengine.c.f.d(org.andengine.d.a_2.LEFT),
                K());
        choosePayForm.a(textColor.o());
        choosePayForm.a(org.andengine.c.f.e.NONE);
        // The payment-form label is added only when DisplayState.fullscreen is false.
        if (!DisplayState.fullscreen) {
            this.c(choosePayForm);
        }
    }

    /**
     * Returns the first failing rule as a localized message, or null when betting is allowed; the
     * order is own level, own holdings, then each room entry's level and holdings. Holdings fail
     * only when both are short: with minGold 1000 and minStone 10, a player holding 500 gold and
     * 20 stones passes.
     */
    public String checkBetError() {
        if (Session.profile.selection.index < minLevel) {
            return vietnamese
                    ? "Rất tiếc, bạn chưa đủ lv tối thiểu (lv " + minLevel + ") để đặt cược."
                    : "Not enough level " + minLevel + " for bet.";
        }
        if (Session.profile.gold < minGold && Session.profile.stones < minStone) {
            return vietnamese
                    ? "Bạn cần phải có tối thiểu " + minGold + " vàng, hoặc " + minStone + " đá mới có thể đặt cược."
                    : "You must have " + minGold + " gold or " + minStone + " stone for bet.";
        }
        PlayerState state = PlayerState.getInstance();
        // Entries with id -1 are skipped. The unchecked cast means a non-Mob element fails here
        // with ClassCastException.
        for (Mob master : (ArrayList<Mob>) state.rooms) {
            if (master.id != -1) {
                if (master.selection.index < minLevel) {
                    return vietnamese
                            ? "Người chơi " + master.name + " chưa đủ lv tối thiểu (lv " + minLevel + ") để tham gia đặt cược."
                            : "Player " + master.name + " not enough minimum level (lv" + minLevel + ") for bet.";
                }
                if (master.gold < minGold && master.stones < minStone) {
                    return vietnamese
                            ? "Người chơi " + master.name + " không có đủ tối thiểu " + minGold + " vàng,"
                            + " hoặc " + minStone + " đá để tham gia đặt cược."
                            : "Player " + master.name + " not enough " + minGold + " gold or " + minStone + " stone for bet";
                }
            }
        }
        return null;
    }

    /**
     * Clearing resultListener makes later confirm clicks do nothing; both fields' submit and text
     * listeners are cleared too.
     */
    @Override
    public void release() {
        super.release();
        this.resultListener = null;
        if (this.goldInput != null) {
            this.goldInput.setSubmitListener(null);
            this.goldInput.setTextListener(null);
        }
        if (this.stoneInput != null) {
            this.stoneInput.setSubmitListener(null);
            this.stoneInput.setTextListener(null);
        }
    }

    /**
     * Puts both amounts in as plain decimal text without running goldError or stoneError.
     */
    public void setValues(int gold, int stone) {
        goldInput.replaceText("" + gold);
        stoneInput.replaceText("" + stone);
    }

    @Override
    public synchronized void hide(org.andengine.c.c.b myScene) {
        super.hide(myScene);
        if (goldInput != null) {
            myScene.b((org.andengine.c.c.e) goldInput);
        }
        if (stoneInput != null) {
            myScene.b((org.andengine.c.c.e) stoneInput);
        }
    }

    /**
     * Returns a message for the first failed check on a gold amount, or null. Zero always passes
     * the minimum check, so the bet can be made in stones instead. With minGold 1000, own gold
     * 5000 and a room entry holding 3000: 500 fails the minimum, 6000 fails against own gold, 4000
     * names the entry and 2000 passes.
     */
    public String goldError(int gold) {
        if (gold != 0 && gold < minGold) {
            return vietnamese
                    ? "Lưu ý, số vàng nhập vào phải bằng 0 hoặc lớn hơn giá trị tối thiểu (" + minGold + " vàng)"
                    : "Note, gold must be equal 0 or greater than minimum value (" + minGold + " gold)";
        }
        if (gold <= Session.profile.gold) {
            PlayerState state = PlayerState.getInstance();
            // Each room entry other than id -1 must hold at least the amount; the first one that
            // does not is named in the message.
            for (Mob master : (ArrayList<Mob>) state.rooms) {
                if (master.id != -1) {
                    if (gold > master.gold) {
                        return vietnamese ? "Số vàng nhập lớn hơn số vàng " + master.name + " đang có (" + master.gold + " vàng)"
                                : "Player " + master.name + " only have " + master.gold + " gold, don't have much money as you have just set.";
                    }
                }
            }
            return null;
        }
        // Reached only when the amount exceeds the player's own gold; room entries are then not
        // checked.
        return vietnamese
                ? "Số vàng nhập lớn hơn số vàng bạn đang có (" + Session.profile.gold + " vàng)"
                : "You only have " + Session.profile.gold + " gold, you don't have much money as you have just set.";
    }

    /**
     * Runs the checks of goldError on a stone amount against minStone, the player's stones and
     * each room entry's stones; with minStone 10 and 50 own stones, 5 is refused, 0 and 40 can
     * pass, and 60 is refused against own stones.
     */
    public String stoneError(int stone) {
        if (stone != 0 && stone < minStone) {
            return vietnamese
                    ? "Lưu ý, số đá nhập vào phải bằng 0 hoặc lớn hơn giá trị tối thiểu (" + minStone + " đá)"
                    : "Note, stone must be equal 0 or greater than minimum value (" + minStone + " stone)";
        }
        if (stone <= Session.profile.stones) {
            PlayerState state = PlayerState.getInstance();
            for (Mob master : (ArrayList<Mob>) state.rooms) {
                if (master.id != -1) {
                    if (stone > master.stones) {
                        return vietnamese ? "Số đá nhập lớn hơn số đá " + master.name + " đang có (" + master.stones + " đá)"
                                : "Player " + master.name + " only have " + master.stones + " stone, don't have much money as you have just set.";
                    }
                }
            }
            return null;
        }
        // Reached only when the amount exceeds the player's own stones.
        return vietnamese
                ? "Số đá nhập lớn hơn số đá bạn đang có (" + Session.profile.stones + " đá)"
                : "You only have " + Session.profile.stones + " stone, you don't have much money as you have just set.";
    }

    /**
     * Stores the listener as the default and gives it to both fields; ConfirmClickListener calls
     * this again with the stored default after each accepted bet.
     */
    public void setInputListener(SubmitListener submitListener) {
        defaultSubmitListener = submitListener;
        if (goldInput != null) {
            goldInput.setSubmitListener(submitListener);
        }
        if (stoneInput != null) {
            stoneInput.setSubmitListener(submitListener);
        }
    }

    /**
     * Until a listener is set, confirm clicks do nothing.
     */
    public void setResultListener(BetCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * After super.show, each field is passed to the scene's b and then to its a, in that order;
     * hide calls only b.
     */
    @Override
    public synchronized void show(org.andengine.c.c.b myScene) {
        super.show(myScene);
        if (goldInput != null) {
            myScene.b((org.andengine.c.c.e) goldInput);
            myScene.a((org.andengine.c.c.e) goldInput);
        }
        if (stoneInput != null) {
            myScene.b((org.andengine.c.c.e) stoneInput);
            myScene.a((org.andengine.c.c.e) stoneInput);
        }
    }

}
