/*
 * Shows a reward-choice popup with up to three reward slots taken from a queue of pending packs.
 * loadTextures must run before buildDialog, because buildDialog and buildHeader read the fonts,
 * atlases and the regions map that it fills. buildDialog takes the first pending pack, sorts its
 * records and gives each of the first three records a slot built according to its kind. It then
 * adds a header picked from the pack mode and the profile's unlocked feature, and a title also
 * picked from the mode. When a slot is picked, selectReward reveals every filled slot and sends
 * the claim for the chosen record through NetworkClient. It then clears the pack, so each pack is
 * claimed at most once.
 */
package vn.me.magestrike.exchange;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Storage;
import vn.me.magestrike.model.Token;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

/**
 * Class popup thưởng sau khi lên cấp
 *
 */
public final class AwardDialog extends org.andengine.c.c.b {

    // dữ liệu để hiển thị
    private org.andengine.opengl.a.a_2 font;
    private org.andengine.opengl.a.a_2 smallFont;
    private a_2 shopAtlas;
    private org.andengine.opengl.c.c.b bgRegion;
    private a_2 awardAtlas;
    /**
     * Name-to-region lookup. loadTextures builds it from the award atlas text file and then merges
     * in the close-atlas entries, so both sets of names share one map.
     */
    private HashMap regions;
    private a_2 closeAtlas;
    private a_2 awardImageAtlas;
    /**
     * The five arrays below are parallel and indexed by slot. buildDialog recreates them with
     * length 3, and any slot past the pack's record count keeps null in rewards, rewardNodes and
     * selectionFrames.
     */
    private org.andengine.c.e.c[] itemButtons;
    private org.andengine.c.e.f[] selectionFrames;
    private org.andengine.c.e.f[] checkmarks;
    /**
     * Holds the pack being shown. selectReward sets it to null after sending a claim, and that is
     * what stops a second send.
     */
    private Storage pack;	/** packe chứa phần thưởng đưa lên */
    private Token[] rewards;
    private org.andengine.c.a_2[] rewardNodes;

    // đã dựng xong dialog hay chưa
    private boolean built;
    ISimpleLayoutGameActivity activity;
    private NetworkClient rewardManager;
    /**
     * Queue of packs still to be shown. Each buildDialog call removes at most one pack from its
     * front.
     */
    private ArrayList pendingPacks;

    // hàm khởi tạo object này
    public AwardDialog(ISimpleLayoutGameActivity pActivity, ArrayList pendingRewards) {
        this.activity = pActivity;
        this.rewardManager = NetworkClient.getInstance(pActivity);

        // The caller's list is kept by reference, so the removal in buildDialog also shortens the
        // caller's list.
        this.pendingPacks = pendingRewards;
    }

    // hàm tạo header 
    private void buildHeader(final String pId, String pTitle) {
        // khung header - *********
        final org.andengine.opengl.c.c.b openingBgRegion = (org.andengine.opengl.c.c.b) regions.get("nen");
        // x is half of what is left of 800 after the region's d() value. For example, a d() of 500
        // gives (800 - 500) / 2 = 150.
        final float openingBgX = (400f * 2 - openingBgRegion.d()) / 2;
        final float openingBgY = 364f;
        final org.andengine.c.e.f openingBg = new org.andengine.c.e.f(openingBgX, openingBgY, openingBgRegion, this.activity.h());
        this.c(openingBg);
        /*
         *  Ảnh thì cũng tương tự
         * Thực chất là dự báo trước để khởi tạo ảnh cho chuẩn
         */
        final BitmapFactory.Options imageDimensions = AppUtils.readImageOptions(activity, "gfx/award/" + pId + ".png");
        org.andengine.opengl.c.a.a.b.a();
        awardImageAtlas = new a_2(activity.i(), imageDimensions.outWidth, imageDimensions.outHeight,
                org.andengine.opengl.c.f.b);
        /*
         * Khởi tạo xong texture
         * Khởi tạo hình ảnh xong
         */
        final org.andengine.opengl.c.c.b imageRegion = org.andengine.opengl.c.a.a.b.a(awardImageAtlas,
                activity, "gfx/award/" + pId + ".png", 0);
        awardImageAtlas.f();

        // tính lại kích cỡ ảnh
        final float imageWidth = 150f;
        // Height is scaled by the same factor as the fixed width of 150. For example, e() = 200
        // and d() = 300 gives 200 * 150 / 300 = 100.
        final float imageHeight = imageRegion.e() * imageWidth / imageRegion.d();
        final float imageX = (openingBg.D() - imageWidth) / 2;
        // The image sits 26 units below openingBg's E() value, minus its own scaled height. With
        // E() = 300 and a height of 100, y = 174.
        final float imageY = openingBg.E() - 26f - imageHeight;
        final org.andengine.c.e.f image = new org.andengine.c.e.f(imageX, imageY, imageWidth, imageHeight, imageRegion, activity.h());
        // cập nhật xong ảnh vào trong nền
        openingBg.c(image);

        // khởi tạo chỗ để chứa chữ
        final org.andengine.c.f.a_2 heading = new TruncatedText(
                0, openingBg.E() - 30f, font, pTitle, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), activity.h());
        heading.a(org.andengine.c.f.e.WORDS);
        heading.m(openingBg.D());
        // This RGB triple (about 250, 224, 174 out of 255) is shared by the title and every amount
        // label in this file.
        heading.a(0.98f, 0.878f, 0.682f);
        openingBg.c(heading);

        // ********* khung unlock
        final org.andengine.opengl.c.c.b unlockRegion = (org.andengine.opengl.c.c.b) regions.get("unlock");
        // The unlock region is stretched unevenly: twice its d() value across and 1.5 times its
        // e() value down.
        final float unlockWidth = unlockRegion.d() * 2;
        final float unlockHeight = unlockRegion.e() * 1.5f;
        final float unlockX = (openingBg.D() - unlockWidth) / 2;
        final float unlockY = -70;
        final org.andengine.c.e.f unlock = new org.andengine.c.e.f(unlockX, unlockY, unlockWidth, unlockHeight, unlockRegion, activity.h());

        // y is half the gap between unlock's E() value and the font's d() value. For example, 60
        // and 20 give 20.
        final org.andengine.c.f.a_2 unlockLabel = new TruncatedText(0, (unlock.E() - font.d()) / 2,
                font, "Unlock", new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), activity.h());
        unlockLabel.a(org.andengine.c.f.e.WORDS);
        unlockLabel.m(unlock.D());
        // This is the same brown triple as the instruction text in buildDialog.
        unlockLabel.a(175f / 255, 67f / 255, 18f / 255);
        unlock.c(unlockLabel);

        // cập nhật lại unlosk vào đáy
        openingBg.c(unlock);
    }

    // hàm load toàn bộ texture cho dùng chung
    public final void loadTextures() {
        // khởi tạo loại texture
        org.andengine.opengl.c.e textureManager = activity.i();
        org.andengine.opengl.a.b.a("font/");
        final a_2 fontTexture = new a_2(textureManager,
                256, 256, org.andengine.opengl.c.f.b);
        // The normal font uses size 20 on its own 256 by 256 texture. The small font below uses
        // size 18 on a second texture of the same size.
        font = FontManager.createFont(fontTexture, activity.getAssets(), activity.j(), 20);

        final a_2 smallFontTexture = new a_2(textureManager,
                256, 256, org.andengine.opengl.c.f.b);
        smallFont = FontManager.createCustomFont(smallFontTexture, activity.getAssets(), activity.j(), 18);

        // khởi tạo lại tick hiệu
        final BitmapFactory.Options closeDimensions = AppUtils.readImageOptions(activity, "gfx/general/dialog_close_atlas.png");
        org.andengine.opengl.c.a.a.b.a("gfx/general/");
        closeAtlas = new a_2(textureManager, closeDimensions.outWidth, closeDimensions.outHeight, org.andengine.opengl.c.f.b);
        // The close image is passed by file name only, after the call that takes "gfx/general/".
        // The later loads pass full paths, and each is preceded by the call without arguments.
        org.andengine.opengl.c.a.a.b.a(closeAtlas, activity, "dialog_close_atlas.png", 0);
        closeAtlas.f();

        // tạo lại background toàn bộ bắt để người ta ko bấm được
        org.andengine.opengl.c.a.a.b.a();
        // As with the close atlas, the shop background atlas is sized from the image's own
        // outWidth and outHeight.
        final BitmapFactory.Options shopDimensions = AppUtils.readImageOptions(activity, "gfx/shop/bg.png");
        shopAtlas = new a_2(textureManager, shopDimensions.outWidth, shopDimensions.outHeight, org.andengine.opengl.c.f.b);
        bgRegion = org.andengine.opengl.c.a.a.b.a(shopAtlas, activity, "gfx/shop/bg.png", 0);
        shopAtlas.f();


        org.andengine.opengl.c.a.a.b.a();
        final BitmapFactory.Options dimensions = AppUtils.readImageOptions(activity, "gfx/award/award_atlas.png");
        awardAtlas = new a_2(textureManager, dimensions.outWidth, dimensions.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(awardAtlas, activity, "gfx/award/award_atlas.png", 0);
        awardAtlas.f();

        // An IOException is only printed. If the first open fails, regions keeps its earlier
        // value, which is null before any load has succeeded.
        try {
            regions = AppUtils.loadFontMap(awardAtlas, activity.getAssets().open("gfx/award/award_atlas.txt"));
            AppUtils.loadFontMap(regions, closeAtlas, activity.getAssets().open("gfx/general/dialog_close_atlas.txt"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hàm build dialog thưởng sau shop gồm cả header về ảnh vs tên vs hỗ trợ
     */
    public final void buildDialog() {
        F();
        E();
        A();

        // One buffer is shared by every sprite and text built in this method.
        org.andengine.opengl.d.e buffer = activity.h();
        // khởi tạo nền background
        org.andengine.c.e.f bg = new org.andengine.c.e.f(0, 0, 400f, 480f, this.bgRegion, buffer);
        this.c(bg);

        // vẽ thêm viền phải cho background bên phải
        org.andengine.c.e.f vienPhaiBg = new org.andengine.c.e.f(399f, 0, 401f, 480f, this.bgRegion, buffer);
        this.c(vienPhaiBg);
        vienPhaiBg.f(true);
        // tạo viền phải
        final org.andengine.opengl.c.c.b vienTexture = (org.andengine.opengl.c.c.b) regions.get("khung_to");
        // x is 400 minus the region's d() value and y is fixed at 100. The copy at 188 is attached
        // to this sprite, 2 units left of its D() value.
        final org.andengine.c.e.f vien = new org.andengine.c.e.f(400f - vienTexture.d(), 100f, vienTexture, buffer);
        this.c(vien);

        // vẽ thêm 1 cái viền nữa cho nóo react góc 2 bên
        final org.andengine.c.e.f vienD = new org.andengine.c.e.f(vien.D() - 2f, 0f, vienTexture, buffer);
        vienD.f(true);
        vien.c(vienD);

        // khởi tạo str hướng dẫn
        final org.andengine.c.f.a_2 tenThuongHoTro = new TruncatedText(280.5f, 132, font, activity.getString(R.string.hay_chon_cho_minh_mot_phan_thuong), new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), buffer);
        tenThuongHoTro.a(org.andengine.c.f.e.WORDS);
        tenThuongHoTro.m(239f);
        tenThuongHoTro.a(175f / 255, 67f / 255, 18f / 255);
        this.c(tenThuongHoTro);

        // khởi tạo lại button lấy thưởng
        this.itemButtons = new org.andengine.c.e.c[3];
        this.rewards = new Token[itemButtons.length];
        this.rewardNodes = new org.andengine.c.a_2[itemButtons.length];
        this.selectionFrames = new org.andengine.c.e.f[itemButtons.length];
        this.checkmarks = new org.andengine.c.e.f[itemButtons.length];


        // With no pending pack, only the backgrounds and the instruction text are built, pack
        // keeps its earlier value, and built is still set.
        if (pendingPacks.size() > 0) {
            pack = (Storage) pendingPacks.remove(0);

            // sort lại reward
            Collections.sort(this.pack.records, new UnitOrderComparator(this));

            // lấy 2 background cho item và item select
            final org.andengine.opengl.c.c.b itemBorderRegion = (org.andengine.opengl.c.c.b) regions.get("khung_vat_pham_level");
            final org.andengine.opengl.c.c.b itemButtonRegion = (org.andengine.opengl.c.c.b) regions.get("khung_vat_pham_click");
            final org.andengine.opengl.c.c.b itemHitRegion = (org.andengine.opengl.c.c.b) regions.get("khung_vat_pham_chon");
            final org.andengine.opengl.c.c.b checkmarkRegion = (org.andengine.opengl.c.c.b) regions.get("i_cham_hoi");


            final float w = itemBorderRegion.d();
            final float h = itemBorderRegion.e();
            final float margin = 10;
            final float hs = 10;
            final float itemY = vien.h() + 72;
            // căn giữa hàng button trên toàn bộ chiều rộng 800
            final float itemX = (800f - (itemButtons.length * (margin + w) + hs)) / 2;

            // vẽ 3 cái button cho thưởng
            for (int i = 0; i < itemButtons.length; i++) {
                itemButtons[i] = new org.andengine.c.e.c(itemX + hs + (i * (margin + w)), itemY, itemBorderRegion, itemButtonRegion, buffer);
                itemButtons[i].j(w);
                itemButtons[i].k(h);
                this.c(itemButtons[i]);
                this.a((org.andengine.c.c.e) itemButtons[i]);

                // ************************khởi tạo check cho button
                checkmarks[i] = new org.andengine.c.e.f((itemButtons[i].D() - checkmarkRegion.d()) / 2, (itemButtons[i].E() - checkmarkRegion.e()) / 2, checkmarkRegion, buffer);
                itemButtons[i].c(checkmarks[i]);

                // Each listener carries its slot index i.
                itemButtons[i].a(new IndexedClickListener(this, i));

                // nếu như trong cái rewards còn tồn tại index
                if (i < pack.records.size()) {
                    // chắc là cứ list từ trên vẽ xuống thôi
                    rewards[i] = (Token) pack.records.get(i);
                    rewardNodes[i] = new org.andengine.c.a_2(0, 0);
                    // The node starts with a(false). selectReward later calls a(true) on every
                    // filled node at the same time.
                    rewardNodes[i].a(false);

                    // x is the amount for kinds 0 to 2 and the image id for kind 3.
                    final int id = rewards[i].x;

                    // There is no default branch, so a kind outside 0 to 3 gives a node that holds
                    // only the selection frame.
                    switch (rewards[i].kind) {

                        case 0: // vàng
                            final org.andengine.opengl.c.c.b coinRegion = (org.andengine.opengl.c.c.b) regions.get("icon_vang");
                            final org.andengine.c.e.f coin = new org.andengine.c.e.f((w - coinRegion.d()) / 2, (h - coinRegion.e()) / 2, coinRegion, buffer);
                            rewardNodes[i].c(coin);

                            final org.andengine.c.f.a_2 coinLabel = new TruncatedText(0, 0, font, "" + id, 20, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), buffer);
                            // The label is placed at x = (w minus its D() value) / 2 and y = h
                            // minus its E() value. For example, w = 180 and D() = 40 give x = 70.
                            coinLabel.a((w - coinLabel.D()) / 2, h - coinLabel.E());
                            coinLabel.a(0.98f, 0.878f, 0.682f);
                            rewardNodes[i].c(coinLabel);
                            break;

                        case 1: // đá
                            final org.andengine.opengl.c.c.b diaRegion = (org.andengine.opengl.c.c.b) regions.get("icon_da");
                            final org.andengine.c.e.f dia = new org.andengine.c.e.f((w - diaRegion.d()) / 2, (h - diaRegion.e()) / 2, diaRegion, buffer);
                            rewardNodes[i].c(dia);

                            final org.andengine.c.f.a_2 diaLabel = new TruncatedText(0, 0, font, "" + id, 20, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), buffer);
                            diaLabel.a((w - diaLabel.D()) / 2, h - diaLabel.E());
                            diaLabel.a(0.98f, 0.878f, 0.682f);
                            rewardNodes[i].c(diaLabel);
                            break;

                        case 2: // exp
                            final org.andengine.opengl.c.c.b expRegion = (org.andengine.opengl.c.c.b) regions.get("exp");
                            final org.andengine.c.e.f exp = new org.andengine.c.e.f((w - expRegion.d()) / 2, (h - expRegion.e()) / 2, expRegion, buffer);
                            rewardNodes[i].c(exp);

                            final org.andengine.c.f.a_2 expLabel = new TruncatedText(0, 0, font, "" + id, 20, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), buffer);
                            expLabel.a((w - expLabel.D()) / 2, h - expLabel.E());
                            expLabel.a(0.98f, 0.878f, 0.682f);
                            rewardNodes[i].c(expLabel);
                            break;

                        case 3: // item
                            org.andengine.opengl.c.c.b itemRegion = null;

                            // lấy đường dẫn thông qua ImageCache.buildPath
                            ImageCache cache = ImageCache.getInstance();
                            // The cached file is located by taking the MD5 hex of buildPath(10,
                            // id) and passing it through getImagePath. Nothing is fetched here, so
                            // if the file is missing, itemRegion stays null and the slot gets no
                            // item image or count.
                            String uri = cache.buildPath(10, id);

                            // dùng string build xong thì mới băm md5
                            final File imageFile = new File(AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(uri))));

                            if (imageFile.exists()) {
                                final org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(imageFile);
                                // This atlas is sized from the file's c() and d() values, and a
                                // new one is made for each item slot.
                                final a_2 imageAtlas = new a_2(activity.i(),
                                        source.c(), source.d(), org.andengine.opengl.c.f.b);
                                itemRegion = org.andengine.opengl.c.a.a.b.a(imageAtlas, source, 0);
                                imageAtlas.f();
                            }

                            if (itemRegion != null) {
                                final org.andengine.c.e.f expItem = new org.andengine.c.e.f(0, 0, w, h, itemRegion, buffer);
                                rewardNodes[i].c(expItem);

                                // The count label is added only when y is above 1, so a single
                                // item shows just its image.
                                if (rewards[i].y > 1) {
                                    final org.andengine.c.f.a_2 itemIndex = new TruncatedText(0, 0, font, "" + rewards[i].y, 20, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), buffer);
                                    itemIndex.a((w - itemIndex.D()) / 2, h - itemIndex.E());
                                    itemIndex.a(0.98f, 0.878f, 0.682f);
                                    rewardNodes[i].c(itemIndex);
                                }
                            }
                            break;
                    }

                    // The selection frame covers the whole w by h cell. It is added last and
                    // starts with a(false), and selectReward calls a(true) only on the chosen
                    // slot.
                    selectionFrames[i] = new org.andengine.c.e.f(0, 0, w, h, itemHitRegion, buffer);
                    rewardNodes[i].c(selectionFrames[i]);

                    selectionFrames[i].a(false);
                    itemButtons[i].c(rewardNodes[i]);
                }
            }

            // kiểm tra tính năng vừa mở khoá để hiển thị header phù hợp
            if (pack.mode == 1 && Session.profile.unlockedFeature < 127) {
                final byte currrentMapId = (byte) Session.profile.unlockedFeature;
                // The cells are checked in this order and the first match wins. cellC, cellF and
                // cellG all use the "khu_nghien_cuu" image with different titles, and a value
                // matching no cell gets no header.
                if (currrentMapId == Settings.getInstance(activity).cellA) {
                    buildHeader("social", activity.getString(R.string.friend));
                } else if (currrentMapId == Settings.getInstance(activity).cellB) {
                    buildHeader("cho_troi", activity.getString(R.string.cho_troi));
                } else if (currrentMapId == Settings.getInstance(activity).cellC) {
                    buildHeader("khu_nghien_cuu", activity.getString(R.string.research));
                } else if (currrentMapId == Settings.getInstance(activity).cellD) {
                    buildHeader("arena_1", activity.getString(R.string.thach_dau));
                } else if (currrentMapId == Settings.getInstance(activity).cellF) {
                    buildHeader("khu_nghien_cuu", activity.getString(R.string.research_cuong_hoa));
                } else if (currrentMapId == Settings.getInstance(activity).cellG) {
                    buildHeader("khu_nghien_cuu", activity.getString(R.string.research_kham_nam));
                } else if (currrentMapId == Settings.getInstance(activity).cellE) {
                    buildHeader("gate", activity.getString(R.string.boss));
                }
            }

            // tìm khung text để hiển thị coi là gì ?
            String text;
            // Mode 2 gives the daily text and mode 4 the exchange text. Every other mode, mode 1
            // included, falls back to the level-up text.
            if (pack.mode == 2) {
                text = activity.getString(R.string.daily_rewards);
            } else if (pack.mode == 4) {
                text = activity.getString(R.string.exchange_rewards);
            } else {
                text = activity.getString(R.string.lv_rewards);
            }

            // tạo button hiển thị về phần thưởng
            final org.andengine.c.f.a_2 tenThuong = new TruncatedText(0, 48, font, text, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), buffer);
            tenThuong.a(org.andengine.c.f.e.WORDS);
            tenThuong.m(800f);
            tenThuong.a(0.98f, 0.878f, 0.682f);
            this.c(tenThuong);
        }


        // Set even when no pack was available.
        built = true;
    }

    // hàm đóng dialog - gọi sendDismissMessage của activity
    public final void closeDialog() {

        // Dismissal goes through the activity first, and H() is called after it.
        activity.sendDismissMessage();

        H();
    }

    public final void setPendingPacks(ArrayList pendingRewards) {
        // Replaces the queue reference. The next buildDialog reads from the new list, and the pack
        // already shown is not affected.
        this.pendingPacks = pendingRewards;
    }

    // hàm click để làm gì đó liên quan đến lấy thưởng
    public final void selectReward(int rewardId) {
        // An empty slot holds no reward to claim or reveal.
        if (rewardId < itemButtons.length && rewards[rewardId] == null) {
            return;
        }


        // Every button goes through this.b, and every filled slot gets a(true) on its node and
        // a(false) on its checkmark, so a single valid pick reveals all three filled slots at
        // once.
        for (int i = 0; i < itemButtons.length; i++) {
            this.b((org.andengine.c.c.e) itemButtons[i]);
            if (rewardNodes[i] != null) {
                rewardNodes[i].a(true);
                checkmarks[i].a(false);
            }
        }

        if (rewardId < itemButtons.length) {
            // bật check actiy lên
            selectionFrames[rewardId].a(true);
            Token tmp = rewards[rewardId];
            // Only the first pick per pack sends a claim. Later picks only change which frames
            // have a(true).
            if (pack != null) {
                // gửi để lấy phần thưởng
                rewardManager.sendTargetAction(pack.mode, tmp.kind, tmp.x);
                // pack is cleared before RefreshListener is attached, so a repeat click made
                // before that listener runs cannot send a second claim.
                pack = null;

                this.a(new org.andengine.c.a.b(new RefreshListener(this)));

            }
        } else {
            // Any index of 3 or more runs SplashDialogTask on the Android UI thread instead of
            // claiming.
            activity.runOnUiThread(new SplashDialogTask(this));
        }
    }

   
}
