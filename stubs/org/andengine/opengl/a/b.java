// Stand-in for AndEngine's FontFactory: keeps the font asset base path; renders nothing.
package org.andengine.opengl.a;

public class b {
	public static String assetBasePath = "";

	/** setAssetBasePath */
	public static void a(String path) {
		assetBasePath = path;
	}
}
