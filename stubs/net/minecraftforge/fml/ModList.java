// Stand-in for Forge's ModList: the mods declared by the [[mods]] entries of every
// META-INF/mods.toml on the class path.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern VERSION = Pattern.compile("version\\s*=\\s*\"([^\"]+)\"");

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader()
                    .getResources("META-INF/mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                for (String entry : toml.split("\\[\\[mods]]")) {
                    Matcher id = MOD_ID.matcher(entry);
                    if (id.find()) {
                        Matcher version = VERSION.matcher(entry);
                        // A ${file.jarVersion} value is kept as written, unlike Forge, which puts
                        // the jar's version in its place.
                        String v = version.find() ? version.group(1) : "0.0NONE";
                        mods.put(id.group(1), new ModContainer(() -> v));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Read afresh from the class path of the calling thread. */
    public static ModList get() {
        return new ModList();
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
