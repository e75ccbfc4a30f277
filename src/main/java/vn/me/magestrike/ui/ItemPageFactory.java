/*
 * Builds the widget for each list cell, given its position, size and rendering resources.
 */
package vn.me.magestrike.ui;

import org.andengine.ui.activity.BaseGameActivity;

public interface ItemPageFactory
{
    ValueWidget createPage(float x, float y, float width, float height,
            org.andengine.opengl.d.e vertexBufferObjectManager, BaseGameActivity activity);
}
