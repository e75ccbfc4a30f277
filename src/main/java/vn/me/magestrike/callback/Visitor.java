/*
 * Single-method callback that receives one Slot per call.
 */
package vn.me.magestrike.callback;

public interface Visitor {
    void accept(Slot slot);
}
