// Stand-in for TextDrawable's ColorGenerator (com.amulyakhare.textdrawable): picks a colour from a
// palette by the key's hash, so the same key always gets the same colour. The palette is dark
// enough for white text.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF283593, 0xFF1565C0,
            0xFF00695C, 0xFF2E7D32, 0xFFEF6C00, 0xFF4E342E, 0xFF37474F});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.floorMod(key.hashCode(), colors.length)];
    }
}
