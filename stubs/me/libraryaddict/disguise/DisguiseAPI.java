// Stand-in for LibsDisguises: remembers which entity wears which disguise. Nothing is shown to
// clients.
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.WeakHashMap;

import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;
import org.bukkit.entity.Entity;

public final class DisguiseAPI {

    private static final Map<Entity, PlayerDisguise> DISGUISES = new WeakHashMap<>();

    private DisguiseAPI() {}

    public static void disguiseToAll(Entity entity, PlayerDisguise disguise) { DISGUISES.put(entity, disguise); }

    public static boolean undisguiseToAll(Entity entity) { return DISGUISES.remove(entity) != null; }

    /** The disguise the entity wears, or null. */
    public static PlayerDisguise getDisguise(Entity entity) { return DISGUISES.get(entity); }
}
