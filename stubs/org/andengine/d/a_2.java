// Stand-in for AndEngine's HorizontalAlign enum; renders nothing.
package org.andengine.d;

public enum a_2 { LEFT, CENTER, RIGHT }
