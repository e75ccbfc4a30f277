/*
 * Click listener that calls exit on the battle activity for any view, without passing on the chat
 * text as SubmitClickListener does.
 */
package vn.me.magestrike;

import android.view.View;

final class MageStrikeClickListener implements View.OnClickListener {
    final MageStrikeActivity activity;

    MageStrikeClickListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.exit();
    }
}
