// Stand-in for Minecraft's DimensionDataStorage: saved data read from <world>/data/<name>.dat on
// first use and written back, when dirty, on save.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent(load, create, fileName) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = folder.resolve(n + ".dat");
            if (!Files.exists(file)) {
                return create.get();
            }
            try (var in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                return load.apply(CompoundTag.read(in).m_128469_("data"));
            } catch (IOException e) {
                // A damaged file throws here, unlike Minecraft, which logs the error and creates
                // fresh data.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (var entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            // No DataVersion is written beside data, unlike Minecraft, whose saved files carry
            // one.
            root.m_128365_("data", entry.getValue().m_7176_(new CompoundTag()));
            Files.createDirectories(folder);
            try (var out = new DataOutputStream(new GZIPOutputStream(
                    Files.newOutputStream(folder.resolve(entry.getKey() + ".dat"))))) {
                root.write(out);
            }
            entry.getValue().setDirty(false);
        }
    }
}
