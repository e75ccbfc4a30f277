/*
 * Category tab 0 of ChoTroiActivity. The five tab classes differ only in their index and in the
 * first superclass argument, which is 89, 156, 223, 290 or 357 (67 apart); all of them pass 356 as
 * the second.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class CategoryTab0 extends i {

    final ChoTroiActivity activity;

    CategoryTab0(ChoTroiActivity activity, c pTextureRegion, e pRectangleVertexBufferObject) {
        super(89, 356, pTextureRegion, pRectangleVertexBufferObject);
        this.activity = activity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
                     float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            // Tapping the tab that is already selected skips filterItemsByType, so the filter is
            // not run again.
            if (activity.selectedCategory != 0) {
                activity.selectedCategory = 0;
                activity.filterItemsByType((byte) activity.selectedCategory);
            }
        }

        return false;
    }

    @Override
    protected final void i(float pSecondsElapsed) {
        // Passes 1 to c only while selectedCategory is 0. The test runs on every i call, so it
        // also follows selections made by the other tabs.
        c(activity.selectedCategory == 0 ? 1 : 0);
        super.i(pSecondsElapsed);
    }
}
