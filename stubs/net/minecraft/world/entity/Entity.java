// Stand-in for Minecraft's Entity: identity, position, air and the op-level check.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid;
    protected double x;
    protected double y = 64.0;
    protected double z;

    protected Entity(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getAirSupply */
    public int m_20146_() {
        return 300;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** hasPermissions(opLevel) */
    public boolean m_20310_(int level) {
        return getPermissionLevel() >= level;
    }

    protected int getPermissionLevel() {
        return 0;
    }
}
