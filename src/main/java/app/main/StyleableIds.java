/*
 * Three constant int arrays of attribute ids, with no logic. Styled lookups return values by array
 * position, so reordering entries changes what each index means.
 */
package app.main;

/* Attribute id arrays used for styled attribute lookups. */
public final class StyleableIds {
    public static final int[] colorAttrs = {2130969416, 2130969417, 2130969418, 2130969419};
    public static final int[] dimenAttrs = {2130969003, 2130969424};
    public static final int[] viewAttrs = {16842901, 16842904, 16842965, 16843014, 16843087, 16843173, 16843782, 16843958,
            2130968748, 2130968823, 2130968976, 2130969233, 2130969328};
}
