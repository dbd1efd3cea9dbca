// Stand-in for Minecraft's PlayerChatMessage: the text a player sent.
package net.minecraft.network.chat;

public record PlayerChatMessage(String text) {
}
