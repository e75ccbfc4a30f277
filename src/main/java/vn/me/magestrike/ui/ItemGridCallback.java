package vn.me.magestrike.ui;

/**
 * Told of an ItemsView's events; it declares none.
 */
public interface ItemGridCallback {
}
