/*
 * Passes a close-button press to the owning SocialScene's onCloseClicked, ignoring which button
 * was pressed.
 */
package vn.me.magestrike.exchange;

final class CloseButtonListener implements org.andengine.c.e.d {
  final SocialScene owner;
  
  CloseButtonListener(SocialScene activity) {
    owner = activity;
  }
  
  @Override
  public void a(org.andengine.c.e.c pButton) {
    owner.onCloseClicked();
  }
}
