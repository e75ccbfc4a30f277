/*
 * Applies results that reach ChoTroiActivity as Android Messages, dispatching on what and, for
 * what 126, on arg1. Progress is hidden for what 10 and 126. For 22 and 126, the gold and stone
 * values on the tutorial overlay are re-read from Session.profile. Outcomes appear in the shared
 * dialog or in a Toast, and several branches end by calling filterItemsByType again with the
 * current selectedCategory.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Log2;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.model.Queue;

final class ChoTroiMessageHandler extends Handler {

    /**
     * The activity whose dialog, grid, overlay, mode and selection fields every branch reads or
     * writes.
     */
    final ChoTroiActivity activity;

    ChoTroiMessageHandler(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                // For what 10, progress is hidden before obj is checked, so it ends even when obj
                // is null or empty and no Toast appears.
                activity.hideProgress();
                String message = (String) msg.obj;
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 19:
                switch (msg.arg1) {
                    case 2: {
                        Note note = (Note) msg.obj;
                        if (note != null && activity.messageDialog != null) {
                            int author = note.author;
                            int userId = Session.profile.id;
                        }
                        break;
                    }

                    default:
                        break;
                }
                break;

            // Cập nhật tiền, kim hoàn
            case 22:
                // The values come from Session.profile when the message is handled, not from the
                // message itself, so the profile must already be updated when this arrives. A null
                // tutorialOverlay skips the refresh.
                if (activity.tutorialOverlay != null) {
                    activity.tutorialOverlay.setValues(Session.profile.gold, Session.profile.stones);
                }
                break;

            case 126:
                if (activity.tutorialOverlay != null) {
                    activity.tutorialOverlay.setValues(Session.profile.gold, Session.profile.stones);
                }
                // Every 126 reply hides progress before its arg1 branch runs, including arg1
                // values that have no branch.
                activity.hideProgress();
                switch (msg.arg1) {
                    // Rao bán
                    case 53:
                        // markListDirty runs before arg2 is examined, so it runs on failure as
                        // well as on success.
                        activity.itemGrid.markListDirty();
                        // In 53, 54 and 56, arg2 0 marks a failure and obj carries its text. A
                        // null or empty text means no dialog is shown at all.
                        if (msg.arg2 == 0) {
                            String text = (String) msg.obj;
                            if (!TextUtils.isEmpty(text)) {
                                activity.dialog.setMessage(text);
                                activity.dialog.show(activity.scene);
                            }
                            break;
                        }
                        // A successful 53 shows its message but does not refilter, unlike 54, 55
                        // and 57.
                        activity.dialog.setMessage(activity.getString(R.string.rao_ban_thanh_cong));
                        activity.dialog.show(activity.scene);
                        break;

                    // Gỡ món đồ
                    case 54:
                        activity.itemGrid.markListDirty();
                        if (msg.arg2 == 0) {
                            String text = (String) msg.obj;
                            if (!TextUtils.isEmpty(text)) {
                                activity.dialog.setMessage(text);
                                activity.dialog.show(activity.scene);
                            }
                        } else {
                            activity.dialog.setMessage(activity.getString(R.string.Go_mon_do_thanh_cong));
                            activity.dialog.show(activity.scene);
                        }
                        // Cập nhật lại danh sách
                        activity.filterItemsByType((byte) activity.selectedCategory);
                        break;

                    // Mua vật phẩm
                    case 55: {
                        // obj is a Log2. id 1 means success, other ids show log.text, and null
                        // shows a generic failure. This case does not stop the grid's loading
                        // indicator itself.
                        Log2 log = (Log2) msg.obj;
                        if (log != null) {
                            if (log.id == 1) {
                                activity.dialog.setMessage(activity.getString(R.string.shop_buy_succeed));
                                activity.dialog.show(activity.scene);
                            } else {
                                activity.dialog.setMessage(log.text);
                                activity.dialog.show(activity.scene);
                            }
                        } else {
                            activity.dialog.setMessage(activity.getString(R.string.shop_buy_failed));
                            activity.dialog.show(activity.scene);
                        }
                        // Cập nhật lại danh sách
                        activity.filterItemsByType((byte) activity.selectedCategory);
                        break;
                    }

                    case 56:
                        activity.itemGrid.markListDirty();
                        if (msg.arg2 == 0) {
                            String text = (String) msg.obj;
                            if (!TextUtils.isEmpty(text)) {
                                activity.dialog.setMessage(text);
                                activity.dialog.show(activity.scene);
                            }
                            break;
                        }
                        // instanceof is false for null, so any obj that is not a Queue leaves the
                        // list unchanged.
                        if (msg.obj != null && msg.obj instanceof Queue) {
                            Queue queue = (Queue) msg.obj;
                            // A Queue is applied only in cho_troi mode, and only if its kind still
                            // equals selectedCategory. For example, a kind 2 reply that arrives
                            // after the user moved to tab 3 is dropped, so a late reply cannot
                            // overwrite the newer tab.
                            if (activity.shopMode == ChoTroiState.cho_troi && activity.selectedCategory == queue.kind) {
                                activity.currentItems = queue.items;
                                activity.showItems(queue.items);
                            }
                        }
                        break;

                    case 57:
                        // Tải lại category
                        activity.filterItemsByType((byte) activity.selectedCategory);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

}
