// Stand-in for the Bukkit API: an entity with attributes, health, AI, equipment and a killer. It
// is dead once its health is 0.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment();
    private double health;
    private boolean ai = true;
    private Player killer;

    public LivingEntity(Location location, UUID uniqueId, double maxHealth, double speed, double attack) {
        super(location, uniqueId);
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(maxHealth));
        attributes.put(Attribute.MOVEMENT_SPEED, new AttributeInstance(speed));
        attributes.put(Attribute.ATTACK_DAMAGE, new AttributeInstance(attack));
        health = maxHealth;
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    public double getHealth() { return health; }

    /** Refuses health below 0 or above the current maximum, as Bukkit does. */
    public void setHealth(double health) {
        double max = getAttribute(Attribute.MAX_HEALTH).getValue();
        if (health < 0 || health > max)
            throw new IllegalArgumentException("Health must be between 0 and " + max + "(" + health + ")");
        this.health = health;
    }

    @Override
    public boolean isDead() { return super.isDead() || health <= 0; }

    public boolean hasAI() { return ai; }

    public void setAI(boolean ai) { this.ai = ai; }

    /**
     * Does nothing in this stub, unlike Bukkit, where it decides whether the entity despawns when
     * far from players.
     */
    public void setRemoveWhenFarAway(boolean remove) {}

    public EntityEquipment getEquipment() { return equipment; }

    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }
}
