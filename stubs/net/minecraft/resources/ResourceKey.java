// Stand-in for Minecraft's ResourceKey.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
