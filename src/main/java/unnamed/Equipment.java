/*
 * Tracks five stat-bearing equipment slots (weapon, armour, helm and two rings) plus two spare
 * weapons, and keeps a StatBlock in step with them. equip and unequip move an item into or out of
 * a slot, then adjust the stat block by that item's bonuses; a displaced item's bonuses are
 * subtracted before the new item's are added. An item's bonuses are gathered by statsOf from its
 * enchantments and modifiers, and totalBonus sums the same over every filled slot. The primary and
 * secondary unequip helpers read the player's StatBlock from the GameState singleton instead of
 * taking one as a parameter.
 */
package unnamed;

public final class Equipment {

    /**
     * Only these five slots count toward stats, isEquipped and totalBonus.
     */
    public Enchantable weaponSlot;
    public Enchantable armourSlot;
    public Enchantable helmSlot;
    public Enchantable ringSlot1;
    public Enchantable ringSlot2;
    /**
     * Spare weapons that unequipPrimary and unequipSecondary swap into weaponSlot; they add
     * nothing to stats while held here, and unequip clears them by reference without touching
     * stats.
     */
    public Weapon quickWeapon;
    public Weapon backupWeapon;

    /**
     * Swaps quickWeapon into weaponSlot through equip, so the weapon in hand loses its bonuses,
     * and quickWeapon stays set afterwards; with no quick weapon it empties weaponSlot and
     * subtracts that weapon's bonuses directly.
     */
    public void unequipPrimary() {
        if (quickWeapon != null) {
            equip(quickWeapon, GameState.getInstance().player.stats);
        } else if (weaponSlot != null) {
            // just remove the attacking weapon

            AttributeSet enchantSet = statsOf(weaponSlot);
            // The bonuses are read before the slot is cleared, since statsOf on null gives an
            // empty set.
            weaponSlot = null;

            if (enchantSet != null) {
                StatBlock st = GameState.getInstance().player.stats;
                int[] keys = enchantSet.getKeys();
                for (int i = 0; i < keys.length; i++) {
                    st.addValue(keys[i], -enchantSet.get(keys[i]));
                }
            }
        }
    }

    /**
     * Same as unequipPrimary, but the weapon swapped in is backupWeapon.
     */
    public void unequipSecondary() {
        if (backupWeapon != null) {
            equip(backupWeapon, GameState.getInstance().player.stats);
        } else if (weaponSlot != null) {
            // just remove the attacking weapon

            AttributeSet enchantSet = statsOf(weaponSlot);
            weaponSlot = null;

            if (enchantSet != null) {
                StatBlock st = GameState.getInstance().player.stats;
                int[] keys = enchantSet.getKeys();
                for (int i = 0; i < keys.length; i++) {
                    st.addValue(keys[i], -enchantSet.get(keys[i]));
                }
            }
        }
    }

    /**
     * Picks the slot from the item's runtime type and, for MagicalJewellery, its power (3 for the
     * helm slot, 4 for a ring), remembers the displaced item's bonuses, then applies old-out and
     * new-in to st. Because the displaced item is subtracted first, re-equipping the weapon
     * already in weaponSlot leaves st unchanged.
     */
    public void equip(Enchantable item, StatBlock st) {

        AttributeSet enchantSetOld = null;
        AttributeSet enchantSet = statsOf(item);

        if (item instanceof Weapon) {

            if (weaponSlot != null) {
                enchantSetOld = statsOf(weaponSlot);
            }

            weaponSlot = item;

        } else if (item instanceof Armour) {

            if (armourSlot != null) {
                enchantSetOld = statsOf(armourSlot);
            }

            armourSlot = item;

        } else if (item instanceof MagicalJewellery) {
            MagicalJewellery jewl = (MagicalJewellery) item;

            if (jewl.power == 3) {

                if (helmSlot != null) {
                    enchantSetOld = statsOf(helmSlot);
                }

                helmSlot = item;
            } else if (jewl.power == 4) {

                // both ring slots full: drop the oldest ring
                if (ringSlot1 == null) {
                    ringSlot1 = item;
                } else if (ringSlot2 == null) {
                    ringSlot2 = item;
                } else {
                    // Shifting ringSlot2 down keeps ringSlot1 as the older ring; e.g. rings A, B,
                    // then C leaves ringSlot1 B and ringSlot2 C, and only A's bonuses are
                    // subtracted.
                    enchantSetOld = statsOf(ringSlot1);
                    ringSlot1 = ringSlot2;
                    ringSlot2 = item;
                }
            }
        }

        if (enchantSetOld != null) {
            int[] keys = enchantSetOld.getKeys();
            for (int i = 0; i < keys.length; i++) {
                st.addValue(keys[i], -enchantSetOld.get(keys[i]));
            }
        }

        if (enchantSet != null) {
            int[] keys = enchantSet.getKeys();
            for (int i = 0; i < keys.length; i++) {
                st.addValue(keys[i], enchantSet.get(keys[i]));
            }
        }
    }

    /**
     * Clears only the first slot that holds this exact object and subtracts its bonuses from st;
     * an item in no slot changes no stats. The spare-weapon references are checked separately, so
     * an item held there is dropped without any stat change.
     */
    public void unequip(Enchantable item, StatBlock st) {
        AttributeSet enchantSetOld = null;

        if (item == weaponSlot) {
            enchantSetOld = statsOf(weaponSlot);
            weaponSlot = null;
        } else if (item == armourSlot) {
            enchantSetOld = statsOf(armourSlot);
            armourSlot = null;
        } else if (item == helmSlot) {
            enchantSetOld = statsOf(helmSlot);
            helmSlot = null;
        } else if (item == ringSlot1) {
            enchantSetOld = statsOf(ringSlot1);
            ringSlot1 = null;
        } else if (item == ringSlot2) {
            enchantSetOld = statsOf(ringSlot2);
            ringSlot2 = null;
        }
        if (item == quickWeapon) {
            quickWeapon = null;
        } else if (item == backupWeapon) {
            backupWeapon = null;
        }

        if (enchantSetOld != null) {
            int[] keys = enchantSetOld.getKeys();
            for (int i = 0; i < keys.length; i++) {
                st.addValue(keys[i], -enchantSetOld.get(keys[i]));
            }
        }
    }

    /**
     * Compares by reference against the five slots only, so a spare weapon reports false; a null
     * argument matches any empty slot.
     */
    public boolean isEquipped(Enchantable item) {
        if (item == weaponSlot) {
            return true;
        } else if (item == armourSlot) {
            return true;
        } else if (item == helmSlot) {
            return true;
        } else if (item == ringSlot1) {
            return true;
        } else if (item == ringSlot2) {
            return true;
        }

        return false;
    }

    /**
     * Visits the slots by index 0 to 4 and merges each filled slot's enchantments and modifiers;
     * an item that is both a Consumable and an IdentifiableItem contributes both sets. A new set
     * is built on every call.
     */
    public AttributeSet totalBonus() {
        AttributeSet total = new AttributeSet();
        for (int i = 0; i < 5; i++) {
            Enchantable itm = null;
            if (i == 0) {
                itm = weaponSlot;
            } else if (i == 1) {
                itm = armourSlot;
            } else if (i == 2) {
                itm = helmSlot;
            } else if (i == 3) {
                itm = ringSlot1;
            } else if (i == 4) {
                itm = ringSlot2;
            }

            if (itm != null) {
                if (itm instanceof Consumable) {
                    Consumable c = (Consumable) itm;
                    total.addAll(c.getEnchantments());
                }
                if (itm instanceof IdentifiableItem) {
                    IdentifiableItem c = (IdentifiableItem) itm;
                    total.addAll(c.getModifiers());
                }
            }
        }
        return total;
    }

    /**
     * Returns a new set every time, empty when itm is null or neither kind, so callers read its
     * keys without a null check.
     */
    private static AttributeSet statsOf(Enchantable itm) {
        AttributeSet set = new AttributeSet();
        if (itm != null) {
            if (itm instanceof Consumable) {
                Consumable c = (Consumable) itm;
                set.addAll(c.getEnchantments());
            }
            if (itm instanceof IdentifiableItem) {
                IdentifiableItem c = (IdentifiableItem) itm;
                set.addAll(c.getModifiers());
            }
        }
        return set;
    }
}
