/*
 * Callbacks that a TwoOptionDialog raises when one of its two option buttons is clicked.
 */
package vn.me.magestrike.ui;

public interface TwoOptionListener {
    public void onFirstSelected();
    public void onSecondSelected();
}
