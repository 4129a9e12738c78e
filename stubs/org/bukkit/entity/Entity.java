// Stand-in for the Bukkit API: an entity in the world, with its UUID and custom name. A removed
// entity is dead and no longer valid, and one in an unloaded chunk is not valid either.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID uniqueId;
    private final Location location;
    private String customName;
    private boolean removed;

    public Entity(Location location, UUID uniqueId) {
        this.location = location;
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() { return uniqueId; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    /** The custom name, or else the type's name. */
    public String getName() { return customName != null ? customName : getClass().getSimpleName(); }

    public void setCustomName(String name) { customName = name; }

    public void setCustomNameVisible(boolean visible) {}

    public void setPersistent(boolean persistent) {}

    public void setGravity(boolean gravity) {}

    public boolean isDead() { return removed; }

    public boolean isValid() {
        return !isDead() && getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public void remove() { removed = true; }
}
