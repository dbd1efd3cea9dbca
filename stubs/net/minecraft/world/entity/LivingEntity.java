// Stand-in for Minecraft's LivingEntity: health.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    protected float health = 20f;

    protected LivingEntity(UUID uuid) {
        super(uuid);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** getMaxHealth */
    public float m_21233_() {
        // Fixed at 20, unlike Minecraft, which reads the max-health attribute.
        return 20f;
    }
}
