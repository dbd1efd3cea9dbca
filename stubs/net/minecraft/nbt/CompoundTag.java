// Stand-in for Minecraft's CompoundTag: named values of the NBT types the mod uses (long 4,
// double 6, string 8, compound 10), written and read in an NBT-like binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return values.keySet();
    }

    /** getString */
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** getDouble */
    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    /** getLong */
    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    /** contains(key, tagType) */
    public boolean m_128425_(String key, int type) {
        // Type 99 never matches here, while Minecraft's contains treats 99 as any numeric tag.
        return values.containsKey(key) && typeOf(values.get(key)) == type;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** put */
    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    private static int typeOf(Object value) {
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        return 10;
    }

    public void write(DataOutput out) throws IOException {
        for (var entry : values.entrySet()) {
            out.writeByte(typeOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            switch (typeOf(entry.getValue())) {
                case 4 -> out.writeLong((Long) entry.getValue());
                case 6 -> out.writeDouble((Double) entry.getValue());
                case 8 -> out.writeUTF((String) entry.getValue());
                default -> ((CompoundTag) entry.getValue()).write(out);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 4 -> in.readLong();
                case 6 -> in.readDouble();
                case 8 -> in.readUTF();
                // Any other nonzero type byte is read as a compound, unlike Minecraft, which reads
                // each NBT type's own payload.
                default -> read(in);
            });
        }
        return tag;
    }
}
