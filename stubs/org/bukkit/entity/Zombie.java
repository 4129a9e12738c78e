// Stand-in for the Bukkit API: a zombie, with a zombie's base attributes and a target to chase
// while its AI is on.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Zombie extends LivingEntity {

    private LivingEntity target;

    public Zombie(Location location) {
        super(location, UUID.randomUUID(), 20, 0.23, 3);
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setBaby(boolean baby) {}

    public void setShouldBurnInDay(boolean burn) {}
}
