/*
 * Maps a character's position in a text to a packed 0xRRGGBB color, so each caller asks once per
 * character with its index and the text's total length. The gradient factory interpolates between
 * fixed stops across the whole length using blend, while rainbow steps the hue per character
 * through hsvToRgb at full brightness.
 */
package dev.belsania.text;

/**
 * Assigns a color to the {@code i}-th character of {@code total}. Colors are packed 0xRRGGBB.
 */
@FunctionalInterface
public interface ColorSource {

    /**
     * Receives a zero-based index i and the character count total; gradient handles total of 0 or
     * 1 without dividing by zero.
     */
    int colorAt(int i, int total, char c);

    /** Interpolates evenly between the colors, stretched across the whole text. */
    static ColorSource gradient(int[] colors) {
        // With no stops every character is white.
        if (colors.length == 0) {
            return (i, total, c) -> 0xFFFFFF;
        }
        if (colors.length == 1) {
            int only = colors[0];
            return (i, total, c) -> only;
        }
        int segments = colors.length - 1;
        return (i, total, c) -> {
            // Scaled position along the stops. For 3 colors and total 5, i = 3 gives t = 0.75 and
            // scaled = 1.5, so seg = 1 and local = 0.5, halfway from colors[1] to colors[2].
            double t = total <= 1 ? 0.0 : (double) i / (total - 1);
            double scaled = t * segments;
            int seg = (int) Math.floor(scaled);
            // The last character has scaled == segments, so it is clamped into the final segment
            // with local = 1 and colors[seg + 1] stays in bounds.
            if (seg < 0) seg = 0; else if (seg > segments - 1) seg = segments - 1;
            double local = scaled - seg;
            if (local < 0.0) local = 0.0; else if (local > 1.0) local = 1.0;
            return blend(colors[seg], colors[seg + 1], local);
        };
    }

    /** HSV rainbow. {@code speed} hue turns per 20 characters, {@code saturation} 0..1, {@code phase} 0..1. */
    static ColorSource rainbow(float speed, float saturation, float phase) {
        return (i, total, c) -> {
            // Example: speed 1, phase 0, i = 10 gives hue 0.5, which hsvToRgb turns into 0x00FFFF
            // at full saturation.
            double h = (phase + (speed * i) / 20.0) % 1.0;
            // Java's % keeps the sign, so negative phase or speed is wrapped back into 0..1.
            if (h < 0.0) h += 1.0;
            return hsvToRgb(h, Math.max(0.0f, Math.min(1.0f, saturation)));
        };
    }

    static int blend(int a, int b, double t) {
        // Each channel is interpolated separately and rounded; blend(0xFF0000, 0x0000FF, 0.5)
        // gives 0x800080.
        int r = (int) Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    static int hsvToRgb(double h, double s) {
        // f selects the 60-degree hue sector; value is fixed at 255, and saturation lowers the
        // other two channels.
        int f = (int) Math.floor(h * 6);
        double t = h * 6.0 - f;
        int p = (int) Math.round((1.0 - s) * 255.0);
        int q = (int) Math.round((1.0 - s * t) * 255.0);
        int tt = (int) Math.round((1.0 - s * (1.0 - t)) * 255.0);
        int r, g, b;
        switch (f % 6) {
            case 0 -> { r = 255; g = tt; b = p; }
            case 1 -> { r = q; g = 255; b = p; }
            case 2 -> { r = p; g = 255; b = tt; }
            case 3 -> { r = p; g = q; b = 255; }
            case 4 -> { r = tt; g = p; b = 255; }
            default -> { r = 255; g = p; b = q; }
        }
        return (r << 16) | (g << 8) | b;
    }
}
