/*
 * On submit, the edited text opens its own dialog on the scene's activity; the scene is used for
 * nothing else.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class TabSubmitListener implements SubmitListener {
  final SocialScene owner;
  
  TabSubmitListener(SocialScene activity) {
    owner = activity;
  }
  
  @Override
  public void onSubmit(EditableText comp) {
    comp.openDialog(owner.activity);
  }
}
