// Stand-in for AndEngine's resolution policy: no state; renders nothing.
package org.andengine.b.c.a;

public class c {
}
