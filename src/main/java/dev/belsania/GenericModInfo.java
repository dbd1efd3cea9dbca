/*
 * Builds two versions of the mod's about text in build() and keeps them in static arrays that the
 * two getters return. The plain three-line block is saved for the console. readLogo then turns the
 * bundled image into one text row per pixel row. If that gives any rows, chat gets a second layout
 * that sets a narrower, word-wrapped text block beside the logo; otherwise chat gets the plain
 * block too. Both getters return empty arrays until build() runs.
 */
package dev.belsania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraftforge.fml.ModList;

/**
 * Builds the mod info text for chat and for the console. Reads
 * {@code assets/styledplayerlistforge/logo.png} and renders it as rows of coloured block
 * characters, with the mod info laid out next to it.
 *
 * <p>Any failure in the logo step degrades to the plain text block instead of crashing
 * mod setup. The results are exposed via the static getters.</p>
 */
public final class GenericModInfo {
    private GenericModInfo() {}

    private static final int BRAND_COLOR = 0x3D8EFF;
    private static final String LOGO = "logo.png";

    private static Component[] icon = new Component[0];
    private static Component[] about = new Component[0];
    private static Component[] consoleAbout = new Component[0];

    public static void build() {
        List<String> contributors = new ArrayList<>();
        contributors.add("Kestrel (original author)");
        contributors.add("Morrow (Forge port)");

        String version = modVersion();

        // This local list has the same name as the static field, so the assignments below write
        // the field through the class name.
        List<Component> about = new ArrayList<>();

        // Both layouts reuse this dark grey line. Hovering "[Contributors]" shows the names one
        // per line, because they are joined with newlines. "[GitHub]" opens SOURCE_URL on click
        // and also shows it on hover.
        Component extra = Component.m_237119_()
                .m_7220_(Component.m_237113_("[").m_7220_(
                        Component.m_237113_("Contributors").m_6270_(Style.f_131099_
                                .m_131140_(ChatFormatting.AQUA)
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(String.join("\n", contributors)))))
                )).m_130946_("] ")
                .m_7220_(Component.m_237113_("[").m_7220_(
                        Component.m_237113_("GitHub").m_6270_(Style.f_131099_
                                .m_131140_(ChatFormatting.BLUE)
                                .m_131162_(true)
                                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, SPLConstants.SOURCE_URL))
                                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(SPLConstants.SOURCE_URL))))
                ).m_130946_("]")).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY));

        about.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(SPLConstants.MOD_NAME + " ").m_6270_(Style.f_131099_.m_178520_(BRAND_COLOR).m_131136_(true)))
                .m_7220_(Component.m_237113_(version).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)))
        );
        about.add(Component.m_237113_("> Forge port of Styled Player List. Restyle the tab list header, footer and player names.").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        about.add(extra);

        // The three lines are copied into an array before the list is replaced, so the console
        // always gets the layout without the logo.
        consoleAbout = about.toArray(new Component[0]);

        icon = readLogo();
        if (icon.length == 0) {
            GenericModInfo.about = consoleAbout;
        } else {
            // Next to the logo, the name and version go on separate lines and the description is
            // wrapped, which keeps every line narrow.
            about = new ArrayList<>();
            about.add(Component.m_237113_(SPLConstants.MOD_NAME).m_6270_(Style.f_131099_
                    .m_178520_(BRAND_COLOR)
                    .m_131136_(true)
                    .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, SPLConstants.SOURCE_URL))
            ));
            about.add(Component.m_237113_("Version: ").m_6270_(Style.f_131099_.m_178520_(0xF7E1A7))
                    .m_7220_(Component.m_237113_(version).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)))
            );
            about.add(extra);
            about.add(Component.m_237119_());
            List<String> words = new ArrayList<>(List.of("Restyle", "the", "tab", "list", "header,", "footer,", "and", "player", "names", "on", "your", "server."));
            List<Component> wrapped = new ArrayList<>();
            StringBuilder part = new StringBuilder();
            // Wrap the description into short lines so it fits beside the logo
            while (!words.isEmpty()) {
                if (!part.isEmpty()) {
                    part.append(' ');
                }
                part.append(words.remove(0));
                // The length is checked only after a word is added, so a line can be longer than
                // 16 characters. For example, "Restyle the tab" is 15 characters, so "list" is
                // added first and the 20-character line is emitted. The twelve words become four
                // lines, and the last one, "server.", is emitted by the flush below.
                if (part.length() > 16) {
                    wrapped.add(Component.m_237113_(part.toString()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
                    part = new StringBuilder();
                }
            }
            if (!part.isEmpty()) {
                wrapped.add(Component.m_237113_(part.toString()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            }

            about.addAll(wrapped);
            var output = new ArrayList<Component>();
            // The text goes beside the logo only when the logo has at least three more rows than
            // the text. With the eight text lines here, that means 11 or more rows; otherwise the
            // text is placed below the logo.
            if (icon.length > about.size() + 2) {
                // Vertically centre the text next to the logo rows
                int consumed = 0;
                // For 16 logo rows and 8 text lines, target = (16 - 8 - 1) / 2 = 3, so the text
                // fills rows 3 to 10.
                var target = (icon.length - about.size() - 1) / 2;
                for (int i = 0; i < icon.length; i++) {
                    // Starting at target, each row gets two spaces and the next text line until
                    // the text runs out. The rows after that show only the logo.
                    if (i == (target + consumed) && consumed < about.size()) {
                        output.add(icon[i].m_6881_().m_130946_("  ").m_7220_(about.get(consumed++)));
                    } else {
                        output.add(icon[i]);
                    }
                }
            } else {
                Collections.addAll(output, icon);
                output.addAll(about);
            }
            GenericModInfo.about = output.toArray(new Component[0]);
        }
    }

    private static Component[] readLogo() {
        // If the resource is missing, the stream is null and the method returns an empty array,
        // which build() treats as no logo.
        try (var stream = GenericModInfo.class.getResourceAsStream("/assets/" + SPLConstants.MOD_ID + "/" + LOGO)) {
            if (stream == null) {
                return new Component[0];
            }

            // ImageIO.read returns null for data it cannot decode. The exception that follows is
            // caught below, so that case also gives an empty array.
            var img = ImageIO.read(stream);
            var body = "\u2588";
            var ret = new ArrayList<MutableComponent>();
            // Each row merges runs of equal colour into one component
            for (int y = 0; y < img.getHeight(); y++) {
                var text = Component.m_237113_("");
                int count = 0;
                // Masking with 0xFFFFFF drops the alpha byte, so pixels are grouped and coloured
                // by RGB alone.
                var last = img.getRGB(0, y) & 0xFFFFFF;
                for (int x = 0; x < img.getWidth(); x++) {

                    var current = img.getRGB(x, y) & 0xFFFFFF;
                    if (current == last) {
                        count += 1;
                    } else {
                        // Take a row coloured A, A, B: the change at x = 2 emits two blocks in A,
                        // and the count starts again at one for B.
                        text.m_7220_(block(body.repeat(count), last));
                        last = current;
                        count = 1;
                    }
                }

                // The last run of each row is never closed inside the loop, so it is emitted here.
                text.m_7220_(block(body.repeat(count), last));
                ret.add(text);
            }

            return ret.toArray(new Component[0]);
        } catch (Throwable exception) {
            SPLConstants.LOGGER.debug("Could not render the mod logo as text", exception);
            return new Component[0];
        }
    }

    private static MutableComponent block(String text, int rgb) {
        return Component.m_237113_(text).m_6270_(Style.f_131099_.m_178520_(rgb));
    }

    /**
     * Returns "unknown" when no mod container matches MOD_ID.
     */
    private static String modVersion() {
        return ModList.get().getModContainerById(SPLConstants.MOD_ID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }

    public static Component[] aboutFull() {
        return about;
    }

    public static Component[] aboutConsole() {
        return consoleAbout;
    }
}
