/*
 * Holds the inputs a node tree reads while rendering: player, server, view name and a map of
 * dynamic slot values. Instances are never mutated; withView and withDynamic return new contexts
 * that keep the other fields. The dynamic map is held by reference, not copied, so changes the
 * caller makes to it show up in later renders.
 */
package dev.belsania.text;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Render inputs a {@link TextNode} tree may need: the player whose perspective renders,
 * the server, a view name, and dynamic slot values.
 */
public final class TextRenderContext {
    /** A context with no player, server, view or dynamic values. */
    public static final TextRenderContext EMPTY = new TextRenderContext(null, null, null, Collections.emptyMap());

    private final ServerPlayer player;
    private final MinecraftServer server;
    private final String view;
    private final Map<String, Component> dynamic;

    public TextRenderContext(ServerPlayer player, MinecraftServer server, String view,
            Map<String, Component> dynamic) {
        this.player = player;
        this.server = server;
        this.view = view;
        // A null map becomes the immutable Collections.emptyMap(), so key lookups return null
        // instead of throwing.
        this.dynamic = dynamic == null ? Collections.emptyMap() : dynamic;
    }

    public static TextRenderContext of(ServerPlayer player, MinecraftServer server) {
        return new TextRenderContext(player, server, null, null);
    }

    public static TextRenderContext of(ServerPlayer player, MinecraftServer server, String view) {
        return new TextRenderContext(player, server, view, null);
    }

    public static TextRenderContext withDynamic(ServerPlayer player, MinecraftServer server, Map<String, Component> dynamic) {
        return new TextRenderContext(player, server, null, dynamic);
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    public String view() {
        return view;
    }

    /**
     * An absent key yields null, which DynamicNode takes as the cue to use its fallback.
     */
    public Component dynamic(String key) {
        return dynamic.get(key);
    }

    public Map<String, Component> dynamic() {
        return dynamic;
    }

    /**
     * The same dynamic map instance carries over to the new context.
     */
    public TextRenderContext withView(String newView) {
        return new TextRenderContext(player, server, newView, dynamic);
    }

    public TextRenderContext withDynamic(Map<String, Component> newDynamic) {
        // Unlike the constructor, a null map here becomes a new HashMap rather than the shared
        // empty map.
        return new TextRenderContext(player, server, view, newDynamic == null ? new HashMap<>() : newDynamic);
    }

    public MutableComponent empty() {
        return Component.m_237119_();
    }
}
