// Stand-in for LibsDisguises: a disguise as the player of that name.
package me.libraryaddict.disguise.disguisetypes;

public class PlayerDisguise {

    private final String name;

    public PlayerDisguise(String name) { this.name = name; }

    public String getName() { return name; }
}
