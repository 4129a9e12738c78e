// Stand-in for the Bukkit API: one attribute of an entity. There are no modifiers, so its value
// is its base value.
package org.bukkit.attribute;

public class AttributeInstance {

    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    public double getValue() { return baseValue; }
}
