// Stand-in for AndEngine's VertexBufferObjectManager; renders nothing.
package org.andengine.opengl.d;

public class e {
}
