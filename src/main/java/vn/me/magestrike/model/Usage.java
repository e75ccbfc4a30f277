package vn.me.magestrike.model;

/** Usage state. */
public enum Usage { none, using, rao_vat }
