package vn.me.magestrike.battle;

/** Told which item slot of an ItemGrid was pressed. */
interface SelectionListener {
    void onSelect(ItemButton button);
}
