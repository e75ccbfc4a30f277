package vn.me.magestrike.model;

/** Effect mode. */
public enum EffectMode { normal, pushed }
