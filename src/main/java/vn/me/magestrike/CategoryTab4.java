/*
 * Fifth category tab of ChoTroiActivity, with index 4, built with 357 and 356, the last of five
 * positions spaced 67 apart. A tap selects category 4 and refilters the list.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class CategoryTab4 extends i {

    final ChoTroiActivity activity;

    CategoryTab4(ChoTroiActivity activity, c pTextureRegion, e pRectangleVertexBufferObject) {
        super(357, 356, pTextureRegion, pRectangleVertexBufferObject);
        this.activity = activity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
                     float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            // When selectedCategory is already 4, the filter is not requested again. In every case
            // the method returns false.
            if (activity.selectedCategory != 4) {
                activity.selectedCategory = 4;
                activity.filterItemsByType((byte) activity.selectedCategory);
            }
        }

        return false;
    }

    @Override
    protected final void i(float pSecondsElapsed) {
        // Gives c a 1 only while selectedCategory is 4. Any other index, including one set by a
        // different tab, yields 0 on the next i call.
        c(activity.selectedCategory == 4 ? 1 : 0);
        super.i(pSecondsElapsed);
    }
}
