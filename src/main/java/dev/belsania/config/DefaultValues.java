package dev.belsania.config;

import dev.belsania.config.data.StyleData;

import java.util.List;

/**
 * The style used when no style is loaded, and the style the first start writes.
 */
public final class DefaultValues {
    private DefaultValues() {}

    /** Renders an empty header and footer. */
    public static final PlayerListStyle EMPTY_STYLE = new PlayerListStyle(new StyleData());

    /** The {@code default} style written on the first start. */
    public static StyleData exampleStyleData() {
        StyleData style = new StyleData();
        style.name = "Default";
        style.header.values.add(List.of(
                "<gradient:#3d8eff:#a3d0ff><b>Styled Player List</b></gradient>",
                "<gray>Welcome, <white>%player:name%</color>!",
                ""));
        style.header.values.add(List.of(
                "<gradient:#a3d0ff:#3d8eff><b>Styled Player List</b></gradient>",
                "<gray>Have fun, <white>%player:name%</color>!",
                ""));
        style.footer.values.add(List.of(
                "",
                "<gray>TPS: %server:tps_colored% <dark_gray>|</color> MSPT: %server:mspt_colored%",
                "<gray>Online: <white>%server:online%/%server:max_players%</color> <dark_gray>|</color> Playtime: <white>%player:playtime%"));
        return style;
    }
}
