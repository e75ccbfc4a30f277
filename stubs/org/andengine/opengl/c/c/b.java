// Stand-in for AndEngine's ITextureRegion: a rectangle on a texture; renders nothing.
package org.andengine.opengl.c.c;

public interface b {
	/** getTexture */
	org.andengine.opengl.c.a_2 a();

	/** set(x, y, width, height) */
	void a(float x, float y, float width, float height);

	/** getTextureX */
	float b();

	/** getTextureY */
	float c();

	/** getWidth */
	float d();

	/** getHeight */
	float e();

	/** getU */
	float f();

	/** getU2 */
	float g();

	/** getV */
	float h();

	/** getV2 */
	float i();

	/** getScale */
	float j();

	/** isRotated */
	boolean k();

	/** deepCopy */
	b l();

	float getWidth();

	float getHeight();
}
