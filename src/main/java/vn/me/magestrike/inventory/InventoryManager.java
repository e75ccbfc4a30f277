/*
 * Keeps the player's items in one shared, lazily created list and keeps Session.profile in step
 * with what is worn. equip, unequip and updateItem subtract an item's twelve bonus values when it
 * stops being worn and add them when it starts, so the profile carries the sum of worn bonuses as
 * long as usage changes go through these methods. The quantity methods find an item by id or by
 * typeId and drop it from the list once its count reaches zero or less. The list getters build new
 * filtered lists, while getItems returns the live list itself.
 */
package vn.me.magestrike.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.util.LoadState;

public final class InventoryManager {
  /**
   * Created by the first getInstance call and then shared by every later caller.
   */
  private static InventoryManager instance;

  /**
   * Holds Item objects. Duplicate ids or typeIds are allowed, and each method decides whether the
   * first or the last match wins.
   */
  private ArrayList items = new ArrayList();
  private LoadState loadState = LoadState.NORMAL;

  private InventoryManager() {
  }

  public static InventoryManager getInstance() {
    if (instance == null) {
      instance = new InventoryManager();
    }
    return instance;
  }

  // Unequips every item of the chosen item's category, then equips the chosen item.
  public final Item equip(int id) {
    int index = 0;
    int size = items.size();
    int position = 0;
    int category;
    boolean found;
    // The first pass finds the category of the first item with this id. If there is none, null is
    // returned and no item or stat changes.
    while (true) {
      if (position >= size) {
        category = 0;
        found = false;
        break;
      }
      Item item = (Item) items.get(position);
      if (item.id == id) {
        category = item.category;
        found = true;
        break;
      }
      position++;
    }

    Item result;
    if (!found) {
      result = null;
    } else {
      // Only the first index with the id is remembered, so with duplicate ids only that entry is
      // worn again and the others stay unworn.
      int selected = -1;
      for (; index < size; index++) {
        Item other = (Item) items.get(index);
        if (other.category == category) {
          if (other.id == id && selected == -1) {
            selected = index;
          }

          // Every worn item of the category, the chosen one included, loses its bonuses before the
          // chosen one is worn again. Re-equipping a worn +5 attack item therefore goes 5 → 0 → 5.
          // The twelve stats added below must match the twelve removed here.
          if (other.usage == Usage.using) {
            Session.profile.hitpoint -= other.bonusHealth;
            Session.profile.attack -= other.bonusAttack;
            Session.profile.defense -= other.bonusDefense;
            Session.profile.speed -= other.bonusSpeed;
            Session.profile.critical -= other.bonusCrit;
            Session.profile.evasion -= other.bonusDodge;
            Session.profile.magic -= other.bonusMagic;
            Session.profile.luck -= other.bonusLuck;
            Session.profile.resistance -= other.bonusResist;
            Session.profile.exp -= other.bonusExp;
            Session.profile.charm -= other.bonusCharm;
            Session.profile.gold -= other.bonusGold;
          }

          // Every item of the category ends as Usage.none, worn or not, so only the chosen item is
          // using afterwards. Example: sword A is worn and sword B is not, both in category 2;
          // equip(B) subtracts A's bonuses, sets both to none, then wears B and adds B's bonuses.
          other.usage = Usage.none;
        }
      }

      if (selected != -1) {
        result = (Item) items.get(selected);
        result.usage = Usage.using;
        Session.profile.hitpoint += result.bonusHealth;
        Session.profile.attack += result.bonusAttack;
        Session.profile.defense += result.bonusDefense;
        Session.profile.speed += result.bonusSpeed;
        Session.profile.critical += result.bonusCrit;
        Session.profile.evasion += result.bonusDodge;
        Session.profile.magic += result.bonusMagic;
        Session.profile.luck += result.bonusLuck;
        Session.profile.resistance += result.bonusResist;
        Session.profile.exp += result.bonusExp;
        Session.profile.charm += result.bonusCharm;
        Session.profile.gold += result.bonusGold;
      } else {
        result = null;
      }
    }

    return result;
  }

  /**
   * Subtracts amount from the first item with this id. At zero or below the item is removed from
   * the list but still returned, so the caller sees the final quantity, for example 3 minus 5
   * gives -2. Returns null when no id matches.
   */
  public final Item useItemById(int id, int amount) {
    int size = items.size();
    int index = 0;
    Item item;
    while (index < size) {
      item = (Item) items.get(index);
      if (item.id != id) {
        index++;
        continue;
      }

      item.quantity -= amount;
      if (item.quantity <= 0) {
        items.remove(index);
      }

      return item;
    }

    item = null;
    return item;
  }

  /**
   * Appends without checking for duplicates. A second entry with the same id is only reached by
   * the methods that search from the end.
   */
  public final void addItem(Item item) {
    items.add(item);
  }

  public final void setLoadState(LoadState state) {
    this.loadState = state;
  }

  /**
   * Copies the source's fields onto the first item with the same id and returns true, or returns
   * false if there is none. Bonuses change in three steps: remove the old ones, copy the new ones,
   * then add them back if still worn. Example: a worn item with bonusAttack 5 updated to 8 changes
   * attack by -5 then +8, a net +3. If source.usage is none, the net change is -5.
   */
  public final boolean updateItem(Item source, boolean copyRecords) {
    boolean updated;
    for (Item target : (ArrayList<Item>) items) {
      if (target.id != source.id) {
        continue;
      }

      target.typeId = source.typeId;
      target.iconId = source.iconId;
      target.name = source.name;
      target.category = source.category;
      target.level = source.level;
      target.attack = source.attack;
      target.defense = source.defense;
      target.magic = source.magic;
      target.speed = source.speed;
      target.strength = source.strength;
      target.evasion = source.evasion;
      // The old bonuses must come off before they are overwritten below, or the previous values
      // would stay in the player stats. Twelve stats are adjusted here, as in equip and unequip.
      if (target.usage == Usage.using) {
        Session.profile.hitpoint -= target.bonusHealth;
        Session.profile.attack -= target.bonusAttack;
        Session.profile.defense -= target.bonusDefense;
        Session.profile.speed -= target.bonusSpeed;
        Session.profile.critical -= target.bonusCrit;
        Session.profile.evasion -= target.bonusDodge;
        Session.profile.magic -= target.bonusMagic;
        Session.profile.luck -= target.bonusLuck;
        Session.profile.resistance -= target.bonusResist;
        Session.profile.exp -= target.bonusExp;
        Session.profile.charm -= target.bonusCharm;
        Session.profile.gold -= target.bonusGold;
      }

      target.usage = source.usage;
      target.boost = source.boost;
      target.bonusAttack = source.bonusAttack;
      target.bonusHealth = source.bonusHealth;
      target.bonusDefense = source.bonusDefense;
      target.bonusSpeed = source.bonusSpeed;
      target.bonusCrit = source.bonusCrit;
      target.bonusDodge = source.bonusDodge;
      target.bonusMagic = source.bonusMagic;
      target.bonusResist = source.bonusResist;
      target.bonusLuck = source.bonusLuck;
      target.bonusGold = source.bonusGold;
      target.bonusExp = source.bonusExp;
      target.bonusCharm = source.bonusCharm;
      if (target.usage == Usage.using) {
        Session.profile.hitpoint += target.bonusHealth;
        Session.profile.attack += target.bonusAttack;
        Session.profile.defense += target.bonusDefense;
        Session.profile.speed += target.bonusSpeed;
        Session.profile.critical += target.bonusCrit;
        Session.profile.evasion += target.bonusDodge;
        Session.profile.magic += target.bonusMagic;
        Session.profile.luck += target.bonusLuck;
        Session.profile.resistance += target.bonusResist;
        Session.profile.exp += target.bonusExp;
        Session.profile.charm += target.bonusCharm;
        Session.profile.gold += target.bonusGold;
      }

      // Enhancement and socket fields are copied only on request; otherwise the target keeps its
      // own values.
      if (copyRecords) {
        target.enhanceLevel = source.enhanceLevel;
        target.enhanceExp = source.enhanceExp;
        target.socketCount = source.socketCount;
        target.socketFilled = source.socketFilled;
      }

      updated = true;
      return updated;
    }

    updated = false;
    return updated;
  }

  /**
   * Matches only an item that is both worn and has this id, so an unworn item gives null and the
   * stats stay untouched. Its bonuses are subtracted exactly once because usage becomes none
   * first.
   */
  public final Item unequip(int id) {
    int size = items.size();
    int index = 0;
    Item item;
    while (index < size) {
      item = (Item) items.get(index);
      if (item.usage != Usage.using || item.id != id) {
        index++;
        continue;
      }

      item.usage = Usage.none;
      Session.profile.hitpoint -= item.bonusHealth;
      Session.profile.attack -= item.bonusAttack;
      Session.profile.defense -= item.bonusDefense;
      Session.profile.speed -= item.bonusSpeed;
      Session.profile.critical -= item.bonusCrit;
      Session.profile.evasion -= item.bonusDodge;
      Session.profile.magic -= item.bonusMagic;
      Session.profile.luck -= item.bonusLuck;
      Session.profile.resistance -= item.bonusResist;
      Session.profile.exp -= item.bonusExp;
      Session.profile.charm -= item.bonusCharm;
      Session.profile.gold -= item.bonusGold;
      return item;
    }

    item = null;
    return item;
  }

  public final LoadState getLoadState() {
    return loadState;
  }

  /**
   * Searches from the end, so the last item of this typeId is set. A count of zero or less removes
   * it. Returns true whenever an item of the kind exists, even if it was removed.
   */
  public final boolean setCountByKind(int kind, int count) {
    int index = items.size() - 1;
    boolean found;
    while (index >= 0) {
      Item item = (Item) items.get(index);
      if (item.typeId != kind) {
        index--;
        continue;
      }

      item.quantity = count;
      if (item.quantity <= 0) {
        items.remove(index);
      }

      found = true;
      return found;
    }

    found = false;
    return found;
  }

  public final ArrayList getItems() {
    return items;
  }

  /**
   * Looks only at the first item of the kind. If that entry has quantity 0, the result is false
   * even when a later entry of the same kind holds stock.
   */
  public final boolean hasItem(int kind) {
    boolean available;
    for (Item item : (ArrayList<Item>) items) {
      if (item.typeId == kind) {
        available = item.quantity > 0;
        return available;
      }
    }

    available = false;
    return available;
  }

  /**
   * Works like setCountByKind but subtracts. amount is not checked against the quantity, so using
   * 5 of 3 removes the item and still returns true.
   */
  public final boolean useItemByKind(int kind, int amount) {
    int index = items.size() - 1;
    boolean found;
    while (index >= 0) {
      Item item = (Item) items.get(index);
      if (item.typeId != kind) {
        index--;
        continue;
      }

      item.quantity -= amount;
      if (item.quantity <= 0) {
        items.remove(index);
      }

      found = true;
      return found;
    }

    found = false;
    return found;
  }

  /**
   * Leaves out items whose usage is Usage.rao_vat and keeps the list order.
   */
  public final ArrayList getVisibleItems() {
    ArrayList list = new ArrayList();
    for (Item item : (ArrayList<Item>) items) {
      if (item.usage != Usage.rao_vat) {
        list.add(item);
      }
    }

    return list;
  }

  // Maps an action code to the item kind it consumes and uses up one of that item.
  public final boolean consumeForCode(int code) {
    int kind;
    switch (code) {
      case 101:
        kind = 199;
        break;
      case 102:
        kind = 204;
        break;
      case 103:
        kind = 203;
        break;
      case 104:
        kind = 205;
        break;
      case 105:
        kind = 241;
        break;
      default:
        kind = -1;
        break;
    }

    // Codes outside the switch map to -1 and return false without touching the list. Only the last
    // item of the mapped kind is examined: if its quantity is already zero or less the loop breaks
    // and false is returned. Example: code 102 maps to kind 204, and an item with quantity 1 drops
    // to 0, is removed, and true is returned.
    if (kind != -1) {
      int index = items.size() - 1;
      while (index >= 0) {
        Item item = (Item) items.get(index);
        if (item.typeId != kind) {
          index--;
          continue;
        }

        if (item.quantity > 0) {
          item.quantity--;
          if (item.quantity == 0) {
            items.remove(index);
          }

          return true;
        }
        break;
      }

      return false;
    }

    return false;
  }

  /**
   * Returns the quantity of the first item of the kind, or 0 when there is none. Duplicate entries
   * are not summed.
   */
  public final int getCount(int kind) {
    int count = 0;
    for (int index = 0; index < items.size(); index++) {
      Item item = (Item) items.get(index);
      if (item.typeId == kind) {
        count = item.quantity;
        break;
      }
    }

    return count;
  }

  /**
   * Excludes worn items and category 4, then sorts by category and then order through
   * ItemComparator.
   */
  public final ArrayList getUnequippedItems() {
    ArrayList list = new ArrayList();
    for (Item item : (ArrayList<Item>) items) {
      if (item.usage != Usage.using && item.category != 4) {
        list.add(item);
      }
    }

    Collections.sort(list, new ItemComparator(this));
    return list;
  }

  /**
   * Excludes category 4 and rao_vat items but keeps worn ones, in list order without sorting.
   */
  public final ArrayList getBagItems() {
    ArrayList list = new ArrayList();
    for (Item item : (ArrayList<Item>) items) {
      if (item.category != 4 && item.usage != Usage.rao_vat) {
        list.add(item);
      }
    }

    return list;
  }

  /**
   * Collects every item whose usage is Usage.using, in list order.
   */
  public final ArrayList getEquippedItems() {
    ArrayList list = new ArrayList();
    for (Item item : (ArrayList<Item>) items) {
      if (item.usage == Usage.using) {
        list.add(item);
      }
    }

    return list;
  }

  /**
   * Empties the shared list and puts the load state back to NORMAL without touching profile stats.
   */
  public final void clear() {
    items.clear();
    loadState = LoadState.NORMAL;
  }

  /**
   * Same rule as consumeForCode, fixed to typeId 200: only the last entry of that kind is tried,
   * and it is removed when it reaches zero.
   */
  public final boolean consumeKind200() {
    int index = items.size() - 1;
    while (index >= 0) {
      Item item = (Item) items.get(index);
      if (item.typeId != 200) {
        index--;
        continue;
      }

      if (item.quantity > 0) {
        item.quantity--;
        if (item.quantity == 0) {
          items.remove(index);
        }

        return true;
      }
      break;
    }

    return false;
  }

  /**
   * Returns the first item with typeId 223 in list order, or null.
   */
  public final Item findSpecialItem() {
    Iterator iterator = items.iterator();
    Item item;
    while (iterator.hasNext()) {
      item = (Item) iterator.next();
      if (item.typeId == 223) {
        return item;
      }
    }

    item = null;
    return item;
  }
}
