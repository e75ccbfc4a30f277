/*
 * Category tab 2 of ChoTroiActivity, built with 223 and 356. A matching tap stores 2 as
 * selectedCategory and refilters the item list, and every i call feeds the current selection state
 * to c.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class CategoryTab2 extends i {

    final ChoTroiActivity activity;

    CategoryTab2(ChoTroiActivity activity, c pTextureRegion, e pRectangleVertexBufferObject) {
        super(223, 356, pTextureRegion, pRectangleVertexBufferObject);
        this.activity = activity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
                     float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            // The guard keeps a repeated tap on tab 2 from calling filterItemsByType again. The
            // method returns false whether or not it acted.
            if (activity.selectedCategory != 2) {
                activity.selectedCategory = 2;
                activity.filterItemsByType((byte) activity.selectedCategory);
            }
        }

        return false;
    }

    @Override
    protected final void i(float pSecondsElapsed) {
        // Uses 1 when this tab's index 2 is the one selected and 0 otherwise, so only one of the
        // five tabs gets 1 at a time.
        c(activity.selectedCategory == 2 ? 1 : 0);
        super.i(pSecondsElapsed);
    }

}
