/*
 * Holds a user's name, level, rank, email, age and active flag.
 */
package vn.me.magestrike.model;

/** User profile. */
public final class Profile {
    public String name;
    public int level;
    public int rank;
    public String email;
    public int age;
    public boolean active;
}
