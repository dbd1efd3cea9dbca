package dev.belsania.config;

import dev.belsania.SPLConstants;
import dev.belsania.access.PlayerListViewerHolder;
import dev.belsania.config.data.ConfigData;
import dev.belsania.config.data.StyleData;
import dev.belsania.config.data.legacy.LegacyConfigData;
import dev.belsania.config.data.legacy.LegacyStyleData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Loads {@code config.json} and {@code styles/<id>.json} from the config directory and holds what
 * is in force. A failed load keeps what was loaded before.
 */
public final class ConfigManager {
    private ConfigManager() {}

    /**
     * The underscore naming policy maps fields such as configVersion to keys such as
     * "config_version". Disabling HTML escaping keeps the '<' and '>' of formats like "<gray>"
     * readable in the written files.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Null until the first successful load; isEnabled and getDefault test for that.
     */
    private static Config config;
    /**
     * Style ids in file-name order. The map is replaced as a whole on reload and never changed in
     * place.
     */
    private static Map<String, PlayerListStyle> styles = new LinkedHashMap<>();

    public static Path configDirectory() {
        return FMLPaths.CONFIGDIR.get().resolve(SPLConstants.MOD_ID);
    }

    /** Reads config and styles, writing the defaults on a first start and converting a legacy config. */
    public static boolean loadConfig() {
        Path dir = configDirectory();
        Path configFile = dir.resolve("config.json");
        Path stylesDir = dir.resolve("styles");
        // Follows the file being read, so the error log names the file that failed.
        Path current = configFile;
        try {
            Files.createDirectories(stylesDir);
            // Defaults are written only when config.json is missing, and default.json only when it
            // is missing too, so an existing style is never overwritten.
            if (!Files.exists(configFile)) {
                write(configFile, new ConfigData());
                if (!Files.exists(stylesDir.resolve("default.json"))) {
                    write(stylesDir.resolve("default.json"), DefaultValues.exampleStyleData());
                }
            }
            JsonObject json = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
            ConfigData configData;
            // A missing version or a version below 2 selects the legacy path, for example a config
            // holding only update_rate.
            if (!json.has("config_version") || json.get("config_version").getAsInt() < ConfigData.VERSION) {
                configData = convertLegacy(GSON.fromJson(json, LegacyConfigData.class), stylesDir);
                // The converted config is written back with version 2, so the next load takes the
                // normal branch.
                write(configFile, configData);
            } else {
                configData = GSON.fromJson(json, ConfigData.class);
            }

            Map<String, PlayerListStyle> loaded = new LinkedHashMap<>();
            for (Path file : styleFiles(stylesDir)) {
                current = file;
                String id = file.getFileName().toString();
                StyleData data = GSON.fromJson(Files.readString(file), StyleData.class);
                // The id is the file name without ".json", so "fancy.json" becomes "fancy".
                loaded.put(id.substring(0, id.length() - ".json".length()), new PlayerListStyle(data));
            }

            // Reached only after every file has parsed; until then the previous config and styles
            // stay in force.
            config = new Config(configData);
            styles = loaded;
            return true;
        } catch (Exception e) {
            SPLConstants.LOGGER.error("Couldn't load config file {}: {}", current, e.toString());
            return false;
        }
    }

    /** Converts every legacy style file, written back in the new format under its legacy id. */
    @SuppressWarnings("deprecation")
    private static ConfigData convertLegacy(LegacyConfigData legacy, Path stylesDir) throws IOException {
        SPLConstants.LOGGER.info("Converting the legacy config in {}", stylesDir.getParent());
        // The file list is built before the loop, so the files written inside it are not read
        // again as legacy files.
        for (Path file : styleFiles(stylesDir)) {
            LegacyStyleData style = GSON.fromJson(Files.readString(file), LegacyStyleData.class);
            // The old file is removed because the converted style goes to a path named after its
            // legacy id, for example old.json with id "vip" becomes vip.json.
            Files.delete(file);
            write(stylesDir.resolve(style.id + ".json"), style.convert(legacy));
        }
        // The legacy root values are handed to each style's convert, so the new config starts from
        // defaults.
        return new ConfigData();
    }

    private static List<Path> styleFiles(Path stylesDir) throws IOException {
        try (Stream<Path> files = Files.list(stylesDir)) {
            // Closing the stream releases the directory handle. Sorting makes the style order, and
            // the order of legacy conversion, follow the file names.
            return files.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().toList();
        }
    }

    private static void write(Path file, Object value) throws IOException {
        Files.writeString(file, GSON.toJson(value));
    }

    public static Map<String, PlayerListStyle> getStyles() {
        // Returns the live map, so a caller holding it keeps the old map after a reload.
        return styles;
    }

    /** The default style id; "default" before any load. */
    public static String getDefault() {
        return config == null ? "default" : config.configData.defaultStyle;
    }

    public static boolean styleExist(String id) {
        return styles.containsKey(id);
    }

    /** True once a config has loaded; a later failed load keeps it in force. */
    public static boolean isEnabled() {
        return config != null;
    }

    public static Config getConfig() {
        return config;
    }

    /** The style, else the default style, else {@link DefaultValues#EMPTY_STYLE}. */
    public static PlayerListStyle getStyle(String id) {
        // Lookup goes id, then the configured default id, then EMPTY_STYLE, so the result is never
        // null.
        PlayerListStyle style = styles.get(id);
        if (style == null) {
            style = styles.get(getDefault());
        }
        return style == null ? DefaultValues.EMPTY_STYLE : style;
    }

    /** The name of the player's active style. */
    public static String getStyleNameOf(ServerPlayer player) {
        return ((PlayerListViewerHolder) player.f_8906_).styledPlayerList$getStyleObject().name;
    }
}
