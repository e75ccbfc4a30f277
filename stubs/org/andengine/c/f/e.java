// Stand-in for AndEngine's AutoWrap enum; renders nothing.
package org.andengine.c.f;

public enum e { NONE, WORDS, LETTERS }
