/*
 * Receives either the parsed gold and stone bet or an error message.
 */
package vn.me.magestrike.ui;

public interface BetCallback {

    void onValuesReady(int gold, int stone);

    void onError(String err);
    
}
