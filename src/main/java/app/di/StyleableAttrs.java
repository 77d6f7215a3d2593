/*
 * Holds three fixed integer arrays, grouped under color, icon and view attribute names.
 */
package app.di;

public final class StyleableAttrs{
    public static final int[] colorAttrs = {2130969063};
    public static final int[] iconAttrs = {2130969792};

    public static final int[] viewAttrs = {
            16842927,
            2130968648,
            2130968654,
            2130969068,
            2130969184,
            2130969248,
            2130969255,
            2130969329,
            2130969691,
            2130969692,
            2130969733,
            2130969917,
            2130970020,
            2130970021,
            2130970217
    };
}
