// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

/**
 * No character check on either part, unlike Minecraft, which rejects invalid ones.
 */
public record ResourceLocation(String namespace, String path) {
    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
