/*
 * Compares Token rewards by subtracting their kind values, so a smaller kind sorts first.
 */
package vn.me.magestrike.exchange;

import java.util.Comparator;

import vn.me.magestrike.model.Token;

/**
 * Orders an award's rewards by kind, lowest first.
 */
final class UnitOrderComparator implements Comparator {
    final AwardDialog dialog;

    UnitOrderComparator(AwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Equal kinds give 0, and a non-Token argument fails the cast.
        return ((Token) left).kind - ((Token) right).kind;
    }
}
