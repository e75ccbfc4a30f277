/*
 * Runnable that loads the captured player's id and info into the activity's player info dialog and
 * shows it. The player is fixed at construction and must be non-null by run time, since player.id
 * is read without a check.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.PlayerData;

final class ShowScreenTask implements Runnable {
  final SocialScene owner;
  final PlayerData player;
  
  ShowScreenTask(SocialScene activity, PlayerData aPlayer) {
    owner = activity;
    player = aPlayer;
  }
  
  @Override
  public void run() {
    owner.activity.getPlayerInfoDialog().setPlayer(player.id, player.info);
    owner.activity.getPlayerInfoDialog().show();
  }
}
