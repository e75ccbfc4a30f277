package vn.me.magestrike.util;

/**
 * Loading state enum.
 * 0 = normal, 1 = loading, 2 = loaded, 3 = end.
 */
public enum LoadState {
    NORMAL(0),
    LOADING(1),
    LOADED(2),
    END(3);

    private final int code;

    LoadState(int code) {
        this.code = code;
    }
}
