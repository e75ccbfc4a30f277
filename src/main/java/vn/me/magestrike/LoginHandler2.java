/*
 * Handles login-screen network messages. A message first goes to messageDialog2.onServerMessage
 * when that dialog exists, and the switch runs only if the dialog does not consume it. Cases 4,
 * 10, 21 and 61 act only while activity.resumed is true, so their results are dropped while the
 * screen is not resumed. Login proceeds in two steps: case 21 stores stateFlag, and case 61 later
 * uses it to choose between MenuActivity and SexActivity.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.net.Client;
import vn.me.magestrike.util.AppUtils;

final class LoginHandler2 extends Handler {
    final LoginActivity activity;

    LoginHandler2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.messageDialog2 == null || !this.activity.messageDialog2.onServerMessage(message)) {
            switch (message.what) {
                // Info fetch failed: hides loading and shows a long Toast.
                case 2:
                    this.activity.hideLoading();
                    Toast.makeText(this.activity.getApplicationContext(), R.string.login_get_info_failed, Toast.LENGTH_LONG).show();
                    break;
                // Dialog 12 is shown only when obj is non-null, but the Client is disconnected
                // whenever this case runs while resumed.
                case 4:
                    if (this.activity.resumed) {
                        this.activity.hideLoading();
                        if (message.obj != null) {
                            this.activity.showDialog(12);
                        }

                        Client.getInstance().disconnect();
                    }
                    break;
                case 5:
                    // Resets the content view even when the activity is not resumed.
                    LoginActivity.resetContentView(this.activity);
                    break;
                case 10:
                    if (this.activity.resumed) {
                        this.activity.hideLoading();
                        // obj is the message text; it is stored in dialogMessage for either the
                        // Toast or dialog 10.
                        this.activity.dialogMessage = (String) message.obj;
                        NetworkClient.getInstance(this.activity);
                        boolean loggedIn;
                        // getInstance's result is not kept because isConnected is static. A
                        // session counts as logged in only when connected and profile id is above
                        // 0; otherwise dialog 10 shows.
                        if (NetworkClient.isConnected() && Session.profile != null && Session.profile.id > 0) {
                            loggedIn = true;
                        } else {
                            loggedIn = false;
                        }

                        if (loggedIn) {
                            Toast.makeText(this.activity, this.activity.dialogMessage, Toast.LENGTH_LONG).show();
                        } else {
                            this.activity.showDialog(10);
                        }
                    }
                    break;
                case 21:
                    if (this.activity.resumed) {
                        // arg1 is narrowed to a byte, so 257 becomes 1. Value 1 sends a refresh
                        // and keeps this screen; any other value hides loading, opens SexActivity
                        // and finishes.
                        this.activity.stateFlag = (byte) message.arg1;
                        if (this.activity.stateFlag == 1) {
                            this.activity.eventManager.sendRefresh();
                        } else {
                            this.activity.hideLoading();
                            Intent sexIntent = new Intent(this.activity, SexActivity.class);
                            this.activity.startActivity(sexIntent);
                            this.activity.finish();
                        }
                    }
                    break;
                case 45:
                    this.activity.hideLoading();
                    break;
                case 48:
                    this.activity.hideLoading();
                    // A flush is sent only if performHandshake returns true; obj must be a
                    // String[], or the cast throws before dialog 11 is shown.
                    if (this.activity.eventManager.performHandshake()) {
                        this.activity.eventManager.sendFlush();
                    }

                    this.activity.updateUrls = (String[]) message.obj;
                    this.activity.showDialog(11);
                    break;
                // Login accepted: the Session user name and token are remembered first. stateFlag
                // from the earlier case 21 then picks MenuActivity (value 1, after markExiting) or
                // SexActivity.
                case 61:
                    if (this.activity.resumed) {
                        this.activity.hideLoading();
                        this.activity.sessionManager.rememberLogin(Session.userName, Session.token);
                        if (this.activity.stateFlag == 1) {
                            LoginActivity.markExiting(this.activity);
                            Intent menuIntent = new Intent(this.activity, MenuActivity.class);
                            this.activity.startActivity(menuIntent);
                            this.activity.finish();
                        } else {
                            Intent sexIntent = new Intent(this.activity, SexActivity.class);
                            this.activity.startActivity(sexIntent);
                            this.activity.finish();
                        }
                    }
                    break;
                case 102:
                    this.activity.hideLoading();
                    // Dialog 13 needs arg1 1, arg2 1 and isVietnamCarrier, and obj is then a
                    // CardItem. Otherwise obj is shown as a String Toast, and arg1 1 still logs in
                    // with the registered account.
                    if (message.arg1 == 1 && AppUtils.isVietnamCarrier(this.activity) && message.arg2 == 1) {
                        this.activity.cardItem = (CardItem) message.obj;
                        this.activity.showDialog(13);
                    } else {
                        Toast.makeText(this.activity, (String) message.obj, Toast.LENGTH_LONG).show();
                        if (message.arg1 == 1) {
                            LoginActivity.loginWithRegisteredAccount(this.activity);
                        }
                    }
                    break;
                // ServerConnectThread posts 113 to messageHandler2 when the handshake leaves no
                // connection.
                case 113:
                    this.activity.hideLoading();
                    Toast.makeText(this.activity, R.string.login_connection_failed, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    }
}
