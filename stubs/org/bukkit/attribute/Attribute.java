// Stand-in for the Bukkit API: the attributes the plug-in sets.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH, MOVEMENT_SPEED, ATTACK_DAMAGE }
