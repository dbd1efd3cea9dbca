package dev.belsania.config.data.legacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Root config of the legacy format (no {@code config_version}), converted on load.
 */
@Deprecated
public class LegacyConfigData {
    public int updateRate = 20;
    public List<PermissionNameFormat> permissionNameFormat = new ArrayList<>();

    public static class PermissionNameFormat {
        public String permission = "";
        public int opLevel = 0;
    }
}
