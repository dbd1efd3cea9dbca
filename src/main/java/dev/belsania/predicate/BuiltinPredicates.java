package dev.belsania.predicate;

import dev.belsania.Permissions;

import net.minecraft.server.level.ServerPlayer;

/**
 * Requirements a style can carry in its {@code require} field.
 */
public final class BuiltinPredicates {
    private BuiltinPredicates() {}

    /** A requirement on a permission node, passed by players with at least {@code opLevel}. */
    public static Permission permission(String node, int opLevel) {
        return new Permission(node, opLevel);
    }

    /** Read and written by Gson as {@code {"node": ..., "op_level": ...}}. */
    public static final class Permission {
        public String node;
        public int opLevel;

        public Permission(String node, int opLevel) {
            this.node = node;
            this.opLevel = opLevel;
        }

        /** The node is kept for the config; only the op level is checked. */
        public boolean test(ServerPlayer player) {
            return Permissions.check(player, opLevel);
        }
    }
}
