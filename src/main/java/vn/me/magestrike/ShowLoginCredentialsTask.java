package vn.me.magestrike;

/**
 * Fills the login fields from given credentials; a null value leaves its field untouched.
 */
final class ShowLoginCredentialsTask implements Runnable {
	final LoginActivity activity;
	final String username;
	final String password;

	ShowLoginCredentialsTask(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		if (username != null) {
			activity.loginUserName.setText(username);
			activity.nameLabel.a(activity.loginUserName
					.getText().toString());
		}
		if (password != null) {
			activity.loginPass.setText(password);
			activity.passLabel.a(LoginActivity
					.maskPassword(activity.loginPass.getText()
							.toString()));
		}
		// With autoLogin, login is attempted only if both values are present; auto-login is then
		// turned off either way.
		if (activity.autoLogin) {
			if (username != null && password != null) {
				activity.attemptLogin();
			}
			LoginActivity.disableAutoLogin(activity);
		}
	}
}
