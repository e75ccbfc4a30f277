/*
 * Callback contract that receives a single integer index.
 */
package vn.me.magestrike.exchange;

public interface ItemIndexListener {
    void onItemIndex(int index);
}
