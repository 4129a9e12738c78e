// Stand-in for the Bukkit API: a place in a world. Nothing here reads coordinates, so it holds the
// world alone.
package org.bukkit;

public class Location {

    private final World world;

    public Location(World world) { this.world = world; }

    public World getWorld() { return world; }
}
