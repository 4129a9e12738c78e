// Stand-in for the Bukkit API: a human, which is what InventoryCloseEvent hands on.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {

    protected HumanEntity(Location location, UUID uniqueId) {
        super(location, uniqueId, 20, 0.1, 1);
    }
}
