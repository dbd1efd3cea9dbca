// Stand-in for Minecraft's HoverEvent.
package net.minecraft.network.chat;

/**
 * The value here is a plain Object; Minecraft ties it to the action's type.
 */
public record HoverEvent(Action<?> action, Object value) {
    public static final class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
