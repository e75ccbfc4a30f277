/*
 * Handles Message.what codes for the login screen on the thread it was built on, since the
 * no-argument Handler constructor binds to the creating thread's Looper. Codes 1 and 2 swap
 * between the login and register layouts: tab order and values, the a(boolean) flags on slotThree,
 * repassLabel and hintLabel, the activity's mode, which Android frame is visible, and label text
 * copied from the matching EditText fields. Codes 3 to 5 move focus to the name, password or
 * repeat-password field of the current mode and open the soft keyboard; any other code is ignored.
 */
package vn.me.magestrike;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.andengine.c.c.e;

final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// Bring the login tab to the front
			activity.scene.b((e) activity.loginTab);
			// Both tabs go through scene.b before registerTab alone goes to scene.a; code 2 does
			// the same with loginTab.
			activity.scene.b((e) activity.registerTab);
			activity.scene.a((e) activity.registerTab);
			// loginTab gets 200 and registerTab 100; code 2 swaps these values.
			activity.loginTab.a(200);
			activity.registerTab.a(100);
			activity.menuLayer.s();
			activity.slotThree.a(false);
			activity.repassLabel.a(false);
			activity.hintLabel.a(true);
			LoginActivity.setLoginMode(activity);
			activity.registerFrame.setVisibility(View.GONE);
			activity.loginFrame.setVisibility(View.VISIBLE);
			// An empty name field shows the login_name string; otherwise the typed name is copied
			// into nameLabel.
			if (TextUtils.isEmpty(activity.loginUserName.getText()
					.toString())) {
				activity.nameLabel
						.a(activity.getString(R.string.login_name));
			} else {
				activity.nameLabel.a(activity.loginUserName.getText()
						.toString());
			}
			// The password label never shows raw text: it gets maskPassword of the field, or
			// login_pass when the field is empty.
			if (TextUtils.isEmpty(activity.loginPass.getText().toString())) {
				activity.passLabel
						.a(activity.getString(R.string.login_pass));
			} else {
				activity.passLabel.a(LoginActivity
						.maskPassword(activity.loginPass.getText()
								.toString()));
			}
			break;
		}
		case 2: {
			// Bring the register tab to the front
			activity.scene.b((e) activity.loginTab);
			activity.scene.b((e) activity.registerTab);
			activity.scene.a((e) activity.loginTab);
			activity.loginTab.a(100);
			activity.registerTab.a(200);
			activity.menuLayer.s();
			activity.slotThree.a(true);
			activity.repassLabel.a(true);
			activity.hintLabel.a(false);
			LoginActivity.setRegisterMode(activity);
			activity.registerFrame.setVisibility(View.VISIBLE);
			activity.loginFrame.setVisibility(View.GONE);
			if (TextUtils.isEmpty(activity.registerUserName.getText()
					.toString())) {
				activity.nameLabel.a(activity
						.getString(R.string.reg_name));
			} else {
				activity.nameLabel.a(activity.registerUserName
						.getText().toString());
			}
			if (TextUtils.isEmpty(activity.registerPass.getText()
					.toString())) {
				// The register branch also uses login_pass for an empty password, while its empty
				// name uses reg_name.
				activity.passLabel.a(activity
						.getString(R.string.login_pass));
			} else {
				activity.passLabel.a(LoginActivity
						.maskPassword(activity.registerPass.getText()
								.toString()));
			}
			if (TextUtils.isEmpty(activity.registerRePass.getText()
					.toString())) {
				activity.repassLabel.a(activity
						.getString(R.string.login_repass));
			} else {
				activity.repassLabel.a(LoginActivity
						.maskPassword(activity.registerRePass.getText()
								.toString()));
			}
			break;
		}
		case 3:
			// The InputMethodManager is looked up again in each of codes 3 to 5 and kept on the
			// activity.
			activity.inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.mode == 2) {
				activity.registerUserName.requestFocus();
				// selectAll before showing the keyboard means typing replaces the field's existing
				// text.
				activity.registerUserName.selectAll();
				activity.inputMethodManager.showSoftInput(
						activity.registerUserName, 0);
			} else {
				activity.loginUserName.requestFocus();
				activity.loginUserName.selectAll();
				activity.inputMethodManager.showSoftInput(
						activity.loginUserName, 0);
			}
			break;
		case 4:
			activity.inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.mode == 2) {
				activity.registerPass.requestFocus();
				activity.registerPass.selectAll();
				activity.inputMethodManager.showSoftInput(
						activity.registerPass, 0);
			} else {
				activity.loginPass.requestFocus();
				activity.loginPass.selectAll();
				activity.inputMethodManager.showSoftInput(activity.loginPass,
						0);
			}
			break;
		case 5:
			activity.inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Outside mode 2 code 5 does nothing, because only registerRePass is handled.
			if (activity.mode == 2) {
				activity.registerRePass.requestFocus();
				activity.registerRePass.selectAll();
				activity.inputMethodManager.showSoftInput(
						activity.registerRePass, 0);
			}
			break;
		default:
			break;
		}
	}
}
