package vn.me.magestrike.model;

import java.util.ArrayList;

/** A list of jobs with count, kind and range values. */
public final class Batch {
    /**
     * jobs starts empty, and the counts and bounds start at zero.
     */
    public ArrayList jobs = new ArrayList();
    public int count;
    public byte kind;
    public int limit;
    public int start;
    public int end;
    public int priority;
}
