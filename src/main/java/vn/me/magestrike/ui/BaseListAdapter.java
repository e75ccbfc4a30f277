/*
 * An abstract base for grid adapters that adds nothing to GridTouchListener.
 */
package vn.me.magestrike.ui;

public abstract class BaseListAdapter implements GridTouchListener {
}
