// Stand-in for Minecraft's WorldData.
package net.minecraft.world.level.storage;

public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        // Main passes the world folder's name, where Minecraft reads the name from level.dat.
        this.levelName = levelName;
    }

    /** getLevelName */
    public String m_5462_() {
        return levelName;
    }
}
