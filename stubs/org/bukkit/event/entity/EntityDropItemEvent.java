// Stand-in for the Bukkit API: an entity is about to drop an item.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Holds the dropping entity, its item and a settable cancel flag.
 */
public class EntityDropItemEvent extends Event implements Cancellable {

    private final Entity entity;
    private final Item drop;
    private boolean cancelled;

    public EntityDropItemEvent(Entity entity, Item drop) {
        this.entity = entity;
        this.drop = drop;
    }

    public Entity getEntity() { return entity; }

    public Item getItemDrop() { return drop; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
