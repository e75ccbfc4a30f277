/*
 * A plain data holder with public, mutable fields and no constructor or logic, so every screen
 * that holds a reference reads and writes the same object directly.
 */
package vn.me.magestrike.model;

/** An item, as the server sends it and the screens show it. */
public final class Item {
    /**
     * Starts null until assigned, so readers must check it before use.
     */
    public Usage usage;
    /**
     * Each name variant is a separate string that nothing here keeps in step, and each starts
     * null.
     */
    public String abilityName, code, description, elementName, localizedName, name, nameEn, nameVi, sellerName;
    /**
     * Every int starts at 0, so a stat of 0 cannot be told apart from one that was never filled
     * in; anyone comparing or summing these fields should treat 0 as possibly unset.
     */
    public int abilityBonus, abilityType, abilityValue, accuracy, accuracyBonus, accuracyMax, accuracyPercent,
        agility, askGold, askStone, attack, attackBonus, attackMax, attackPercent, baseIconId, bonusAttack,
        bonusCharm, bonusCrit, bonusDefense, bonusDodge, bonusExp, bonusGold, bonusHealth, bonusLuck,
        bonusMagic, bonusPercent, bonusResist, bonusSpeed, bonusType, bonusValue, boost, category, classId,
        cost, count, critical, cuong, defaultValue, defend, defendBonus, defendMax, defendPercent, defense,
        durability, duration, elementBonus, elementRate, elementType, energy, enhanceExp, enhanceLevel,
        equipIndex, evade, evadeBonus, evadeMax, evadePercent, evasion, expireTime, extraBonusPercent, gems,
        gender, gold, goldCost, goldPrice, grade, health, healthBonus, healthMax, healthPercent, hitpoint,
        hitpointBonus, iconId, id, imageId, index, instanceId, itemId, itemType, khamNamLevel,
        khamNamOption, kind, layer, level, listingId, listingOrder, luck, magic, magicDefense, mode,
        oneHandValue, order, ownerId, ownerSlot, position, power, premiumPrice, price, quality, quantity,
        range, rank, rarity, recordA, recordB, recordC, recordD, requiredLevel, saleGold, saleStone,
        secondPrice, sellerId, slot, socketCount, socketFilled, speed, status, statusFrame, stoneCost,
        stonePrice, strength, strengthBonus, strengthMax, strengthPercent, textureId, tier,
        tierBonusPercent, tierPercent, tierScore, twoHandValue, type, typeId, uid, value, variant, vitality,
        weight, wisdom;
}
