/*
 * Shows the owner's dialog seeded with its pendingText, lineCount, maxLength and title, then
 * selects all text.
 */
package vn.me.magestrike.ui;

final class ShowDialogTask implements Runnable {
    final EditableText owner;

    ShowDialogTask(EditableText owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dialog.showInput(owner.pendingText, owner.lineCount, owner.maxLength, owner.title);
        owner.dialog.selectAll();
    }
}
