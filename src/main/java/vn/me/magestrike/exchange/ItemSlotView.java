/*
 * Builds a slot cell from four sprites added as children in the order price tag, background,
 * selection frame, icon. setActive moves the background, frame and icon depending on whether the
 * price tag is on, and setHighlighted gives the frame and background opposite flags. The
 * constructor leaves the cell in the inactive layout.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.IconSprite;

public class ItemSlotView 
extends ScrollContainer {
    final ResearchDialog scene;
    /**
     * Starts true so that setActive(false) in the constructor differs from it and runs the layout
     * code.
     */
    protected boolean active;
    protected boolean highlighted;
    protected ButtonSprite priceIcon;
    protected ButtonSprite background;
    protected IconSprite frame;
    protected ButtonSprite iconSprite;
    protected ButtonSprite selectionFrame;
    
    public ItemSlotView(ResearchDialog scene, float x, float y, 
            float mWidth, float mHeight, org.andengine.opengl.d.e bufferMgr) {
        super(x, y, mWidth, mHeight, bufferMgr);
        active = true;
        this.scene = scene;
        a(org.andengine.d.d.a.i);
        org.andengine.opengl.c.c.b priceTexture = (org.andengine.opengl.c.c.b)scene.textures.get("i_gia_do");
        org.andengine.opengl.c.c.b bgTexture = (org.andengine.opengl.c.c.b)scene.textures.get("item_bg");
        org.andengine.opengl.c.c.b frameTexture = (org.andengine.opengl.c.c.b)scene.textures.get("item_selected");
        priceIcon = new ButtonSprite(0.0f, 
                0.0f + bgTexture.e() + 0.0f - priceTexture.e(), priceTexture, bufferMgr);
        background = new ButtonSprite(0.0f, 0.0f, 
                bgTexture.d(), bgTexture.e(), bgTexture, bufferMgr);
        background.a(true);
        frame = new IconSprite(bgTexture);
        iconSprite = new ButtonSprite(0.0f, 0.0f, 75.0f, 75.0f, frame, scene.activity.h());
        iconSprite.a(false);
        selectionFrame = new ButtonSprite(0.0f, 0.0f, 
                frameTexture.d(), frameTexture.e(), frameTexture, bufferMgr);
        selectionFrame.a(false);
        setActive(false);
        c(priceIcon);
        c(background);
        c(selectionFrame);
        c(iconSprite);
    }

    public final void setActive(boolean activeState) {
        if (activeState != active) {
            // In the active case the background and frame return to x = 0.
            float center = 0.0f;
            active = activeState;
            if (activeState) {
                priceIcon.f(true);
            } else {
                // With the price tag hidden, the slot moves to where the tag's right edge was.
                center = priceIcon.D() - 0.0f - background.D();
                priceIcon.f(false);
            }
            background.a(center, background.h());
            selectionFrame.a(center, selectionFrame.h());
            // The icon sits at the background's g/h plus half the gap between their D and E
            // values; a background D of 95 against an icon D of 75 gives an offset of 10.
            iconSprite.a(background.g() + 0.5f * (background.D() - iconSprite.D()), 
                    background.h() + 0.5f * (background.E() - iconSprite.E()));
        }
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        selectionFrame.a(highlighted);
        background.a(!highlighted);
    }
}
