/*
 * Shows a LoadingView as its whole content in the Dialog style; the context must be an Activity,
 * because LoadingView casts it to one.
 */
package vn.me.magestrike.view;

import android.app.Dialog;
import android.content.Context;

import vn.me.magestrike.R;

public final class LoadingDialog extends Dialog {
  public LoadingDialog(Context context) {
    super(context, R.style.Dialog);
    setContentView(new LoadingView(context));
  }
}
