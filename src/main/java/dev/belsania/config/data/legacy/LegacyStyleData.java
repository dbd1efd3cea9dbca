package dev.belsania.config.data.legacy;

import dev.belsania.config.data.StyleData;
import dev.belsania.predicate.BuiltinPredicates;

import java.util.ArrayList;
import java.util.List;

/**
 * Style entry of the legacy config format, converted into a {@link StyleData}. A non-empty
 * {@code permission} becomes a permission predicate whose op level comes from the matching
 * {@code permission_name_format} entry of the legacy root config.
 */
@Deprecated
public class LegacyStyleData {

    // Default values used when a field is missing.
    public String id = "default";
    public String name = "Default";
    public List<String> header = new ArrayList<>();
    public List<String> footer = new ArrayList<>();
    public boolean hidden = false;
    public String permission = "";

    public StyleData convert(LegacyConfigData legacyConfig) {
        StyleData style = new StyleData();
        // The legacy header list becomes a single entry of the new header values, copied so later
        // edits to this list do not reach the converted style.
        style.header.values.add(List.copyOf(header));
        style.footer.values.add(List.copyOf(footer));
        style.name = name;
        style.hidden = hidden;
        // Converted styles keep the legacy join behaviour.
        style.legacyJoinBehaviour = Boolean.TRUE;
        // A permission-gated legacy style becomes a permission(node, opLevel) predicate; the op level
        // is taken from the first legacy permission_name_format entry with the same permission.
        if (permission != null && !permission.isEmpty()) {
            // Stays 0 when there is no legacy config or no permission_name_format entry names this
            // permission.
            int opLevel = 0;
            if (legacyConfig != null) {
                for (LegacyConfigData.PermissionNameFormat entry : legacyConfig.permissionNameFormat) {
                    if (permission.equals(entry.permission)) {
                        // Only the first matching entry counts, and a negative op level is raised
                        // to 0.
                        opLevel = Math.max(0, entry.opLevel);
                        break;
                    }
                }
            }
            style.require = BuiltinPredicates.permission(permission, opLevel);
        }
        // Without a legacy config, the update rate keeps the StyleData default.
        if (legacyConfig != null) {
            // The update rate is taken from the legacy root config.
            style.updateRate = legacyConfig.updateRate;
        }
        return style;
    }
}
