// Stand-in for the Bukkit API: the one world, holding the entities spawned into it. Its chunks are
// loaded until the console unloads one.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {

    private final Server server;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();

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

    /** The entities in loaded chunks; removed and dead ones leave the world. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return entities.stream().filter(Entity::isValid).toList();
    }

    public boolean isChunkLoaded(int x, int z) { return !unloadedChunks.contains(List.of(x, z)); }

    /** The entities in the chunk stay in the world, but are not valid until it loads again. */
    public boolean unloadChunk(int x, int z) { return unloadedChunks.add(List.of(x, z)); }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    /** Every player in the world hears it. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getPlayers().forEach(p -> p.playSound(location, sound, volume, pitch));
    }
}
