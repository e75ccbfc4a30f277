/*
 * Card provider entry parsed from the payment config. It holds its own list of Denomination
 * amounts.
 */
package vn.me.magestrike.inventory;

import java.util.ArrayList;

public final class CardOption {
    public boolean useDefault = true;
    public String name;
    public String thumb;
    public String message;
    public ArrayList values;
}
