// Stand-in for Minecraft's ServerLevel: ticks its clock and owns the saved data of the world.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(String dimension, Path dataFolder) {
        super(dimension);
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public void tick() {
        gameTime++;
        dayTime++;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
