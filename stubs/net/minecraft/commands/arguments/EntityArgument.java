// Stand-in for Minecraft's EntityArgument, for players: a name or @a, @s, @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    /** players() */
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    /** getPlayers(ctx, name) */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.m_81377_().m_6846_().m_11314_();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> online;
            case "@s" -> source.m_230896_() == null ? List.of() : List.of(source.m_230896_());
            // Takes the first online player, where Minecraft's @p picks the player nearest the
            // source's position.
            case "@p" -> online.isEmpty() ? List.of() : List.of(online.get(0));
            default -> online.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
