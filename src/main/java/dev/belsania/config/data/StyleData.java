package dev.belsania.config.data;

import dev.belsania.predicate.BuiltinPredicates;

import java.util.ArrayList;
import java.util.List;

/**
 * One style file, {@code styles/<id>.json}; the id is the file name.
 */
public class StyleData {
    public String name = "";
    public boolean hidden = false;
    public Frames header = new Frames();
    public Frames footer = new Frames();
    /** Ticks between two sends of header and footer; 0 or less sends nothing. */
    public int updateRate = 20;
    /** Null when every player may use the style. */
    public BuiltinPredicates.Permission require = null;
    /** Set on styles converted from the legacy format; kept as written. */
    public Boolean legacyJoinBehaviour = null;

    /** Animation frames; each frame is a list of lines. */
    public static class Frames {
        public List<List<String>> values = new ArrayList<>();
    }
}
