/*
 * Input callbacks for the social search field. Each text change passes to searchIcon.e whether the
 * text is non-empty. Submitting empty text restores the hint in overlayColor. Submitting other
 * text sets textColor; unless the label holds the hint or the detail player's name, it pulses the
 * icon, shows loading, sends the search and puts the keywords back in the field.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.R;
import vn.me.magestrike.policy.InputListener;

final class SearchTextListener implements InputListener {
  final SocialScene owner;
  
  SearchTextListener(SocialScene activity) {
    owner = activity;
  }

  @Override
  public void onTextChanged(String text) {
    owner.searchIcon.e(!TextUtils.isEmpty(text));
  }

  @Override
  public void onSubmit(String text) {
    if (TextUtils.isEmpty(text)) {
      // Reset search input hint text
      owner.searchField.setText((owner.activity.getString(R.string.search_hint)),
          false);
      owner.searchField.getLabel().a(owner.overlayColor);
      owner.searchIcon.e(false);
    } else {
      owner.searchField.getLabel().a(owner.textColor);
      // Only search for text that is not the hint and not the current player's name
      String keywords = (String) owner.searchField.getLabel().M();
      if (!TextUtils.isEmpty(keywords) &&
          !keywords.equalsIgnoreCase(owner.activity.getString(R.string.search_hint)) &&
          (owner.detailPlayer == null || !keywords.equalsIgnoreCase(owner.detailPlayer.name))) {
        owner.searchIcon.e(true);
        org.andengine.c.a.u pulse = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15f, 1f, 1.2f),
            new org.andengine.c.a.t(0.15f, 1.2f, 1f));
        owner.searchIcon.u();
        owner.searchIcon.a(pulse);
        owner.activity.showLoading();
        // The request sends the submitted text, while the checks above used the label's keywords.
        owner.playerService.sendText(text);
        // The field is set to "" with true, then to the keywords with false, so the label ends up
        // showing the searched keywords.
        owner.searchField.setText("", true);
        owner.searchField.setText(keywords, false);
      } else {
        // The hint text or the detail player's own name passes false to searchIcon.e and sends
        // nothing.
        owner.searchIcon.e(false);
      }
    }
  }
}
