/*
 * Routes clicks on any of the dialog's three tab views to onTabSelected, and ignores clicks from
 * any other view.
 */
package vn.me.magestrike.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final ChatDialog chatDialog;
    TabClickListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onClick(View v) {
        if (v == chatDialog.globalTab || v == chatDialog.currentTab || v == chatDialog.privateTab) {
            chatDialog.onTabSelected(v);
        }
    }
}
