// Stand-in for the Bukkit API: what an entity wears and holds, with each slot's drop chance.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps each slot's item and drop chance in two maps, and the named setters forward to setItem and
 * setDropChance.
 */
public class EntityEquipment {

    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    /**
     * An empty slot gives null here, where Bukkit returns an air item.
     */
    public ItemStack getItem(EquipmentSlot slot) { return items.get(slot); }

    public void setItem(EquipmentSlot slot, ItemStack item) { items.put(slot, item); }

    /** A mob's default chance to drop what it wears is 8.5%. */
    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085f); }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public void clear() { items.clear(); }

    public void setHelmet(ItemStack item) { setItem(EquipmentSlot.HEAD, item); }

    public void setChestplate(ItemStack item) { setItem(EquipmentSlot.CHEST, item); }

    public void setLeggings(ItemStack item) { setItem(EquipmentSlot.LEGS, item); }

    public void setBoots(ItemStack item) { setItem(EquipmentSlot.FEET, item); }

    public void setItemInOffHand(ItemStack item) { setItem(EquipmentSlot.OFF_HAND, item); }

    public void setItemInMainHand(ItemStack item) { setItem(EquipmentSlot.HAND, item); }

    public void setHelmetDropChance(float chance) { setDropChance(EquipmentSlot.HEAD, chance); }

    public void setChestplateDropChance(float chance) { setDropChance(EquipmentSlot.CHEST, chance); }

    public void setLeggingsDropChance(float chance) { setDropChance(EquipmentSlot.LEGS, chance); }

    public void setBootsDropChance(float chance) { setDropChance(EquipmentSlot.FEET, chance); }

    public void setItemInOffHandDropChance(float chance) { setDropChance(EquipmentSlot.OFF_HAND, chance); }

    public void setItemInMainHandDropChance(float chance) { setDropChance(EquipmentSlot.HAND, chance); }
}
