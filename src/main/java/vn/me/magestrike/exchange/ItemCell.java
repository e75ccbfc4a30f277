package vn.me.magestrike.exchange;

import java.io.File;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.util.AppUtils;

/**
 * Class ô hiển thị item trong danh sách
 *
 */
public final class ItemCell extends ItemSlotView {

    private Item item;
    final ResearchDialog screen;

    public ItemCell(ResearchDialog interfaceScreen, float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e pVBO) {
        super(interfaceScreen, pX, pY, pWidth, pHeight, pVBO);

        this.screen = interfaceScreen;
    }

    /**
     * @return item
     */
    public final Item getItem() {
        return item;
    }

    /**
     * hàm cập nhật lại thông tin item
     *
     *
     * @param item the item to set
     */
    public final void setItem(Item item) {
        this.item = item;
        // An iconId of -1 counts as no item, and so does null. Both hide the background, the frame
        // and the icon.
        if (this.item != null && this.item.iconId != -1) {
            // The regions are cached per screen by iconId and shared by all cells, so each icon is
            // loaded once.
            org.andengine.opengl.c.c.b itemBackground = (org.andengine.opengl.c.c.b) screen.loadedTextures.get(this.item.iconId);
            if (itemBackground == null) {
                // đường dẫn path     
                String uri = ImageCache.getInstance().buildPath(10, this.item.iconId);

                // lấy path dạng md5 - nếu file tồn tại thì sẽ get vào    
                final File imageFile = new File(AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(uri))));

                if (imageFile.exists()) {
                    // biến cục bộ textureSource để chứa ảnh    
                    final org.andengine.opengl.c.a.a.a.b textureSource = org.andengine.opengl.c.a.a.a.b.a(imageFile);

                    // texture chứa ảnh    
                    a_2 buttonTexture = new a_2(this.screen.activity.i(),
                            textureSource.c(), textureSource.d(), org.andengine.opengl.c.f.b);

                    // tạo region từ ảnh đã tải
                    itemBackground = org.andengine.opengl.c.a.a.b.a(buttonTexture, textureSource, 0);
                    buttonTexture.f();
                } else {
                    // chưa có ảnh thì dùng texture rỗng tạm thời
                    final a_2 buttonTexture = new a_2(this.screen.activity.i(), (int) this.background.D(), (int) this.background.E(), org.andengine.opengl.c.f.b);

                    // tạo region rỗng
                    itemBackground = org.andengine.opengl.c.c.e.a(buttonTexture, 0, 0, 0, 0);
                    buttonTexture.f();
                }

                if (itemBackground != null) {
                    // đẩy background item vừa load lên danh sách đệm loadedTextures của screen
                    this.screen.loadedTextures.put(this.item.iconId, itemBackground);
                }
            }

            if (itemBackground != null) {
                this.frame.setRegion(itemBackground, this.iconSprite);
            }

            // cập nhật lại highlight nếu có  
            this.setHighlighted(this.highlighted);

            // bật lên icon sprite  
            this.iconSprite.a(true);
        } else {
            // This covers the padding row from ItemAdapter and items without an icon.
            this.background.a(false);
            this.selectionFrame.a(false);
            this.iconSprite.a(false);
        }

    }
}
