/*
 * On each submit, opens the field's dialog through the owning scene's activity, whatever the text
 * holds.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class SearchInputListener implements SubmitListener {
  final SocialScene owner;
  
  SearchInputListener(SocialScene activity) {
    owner = activity;
  }

  @Override
  public void onSubmit(EditableText comp) {
    comp.openDialog(owner.activity);
  }
}
