// Stand-in for Minecraft's Level: its dimension, clock and weather.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Level {
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    protected long dayTime;

    protected Level(String dimension) {
        this.dimension = new ResourceKey<>(new ResourceLocation("minecraft", dimension));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** isThundering */
    public boolean m_46470_() {
        // Weather is always clear here, unlike Minecraft, where it follows the rain and thunder
        // levels.
        return false;
    }

    /** isRaining */
    public boolean m_46471_() {
        return false;
    }
}
