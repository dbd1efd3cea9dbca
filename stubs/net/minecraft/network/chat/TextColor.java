// Stand-in for Minecraft's TextColor.
package net.minecraft.network.chat;

public record TextColor(int value) {
    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }
}
