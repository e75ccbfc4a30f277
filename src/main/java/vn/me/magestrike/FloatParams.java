/*
 * A mutable holder for start and end coordinates, alpha and rotation, with no behavior of its own.
 */
package vn.me.magestrike;

final class FloatParams {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float alpha;
	public float rotation;	
}
