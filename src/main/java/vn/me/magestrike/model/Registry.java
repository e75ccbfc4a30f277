package vn.me.magestrike.model;

import java.util.ArrayList;

/** Lazily created shared holder of two sizes and two lists. */
public final class Registry {
    public int height;
    public int width;
    public ArrayList groups = new ArrayList();
    public ArrayList listeners = new ArrayList();

    public static Registry instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static Registry getInstance() {
        if (instance == null) instance = new Registry();
        return instance;
    }
}
