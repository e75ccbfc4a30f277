package vn.me.magestrike.ui;

/**
 * A dialog's answer; each implementor overrides the answers it handles.
 */
public interface ActionListener {
	default void onConfirm() {
	}

	default void onCancel() {
	}

	default void onShopAction() {
	}

	default void onShopCancel() {
	}

	default void onPlayNow() {
	}

	default void onSelectBoard() {
	}
}
