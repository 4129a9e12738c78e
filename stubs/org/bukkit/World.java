// Stand-in for the Bukkit API: the one world, holding the entities spawned into it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {

    private final Server server;
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server) { this.server = server; }

    /** Creates the entity, runs setup on it, and only then adds it to the world. */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> setup) {
        T entity;
        try {
            entity = type.getConstructor(Location.class).newInstance(location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
        setup.accept(entity);
        entities.add(entity);
        return entity;
    }

    /** The entities still in the world; removed and dead ones leave it. */
    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isValid());
        return List.copyOf(entities);
    }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    /** Every player in the world hears it. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getPlayers().forEach(p -> p.playSound(location, sound, volume, pitch));
    }
}
