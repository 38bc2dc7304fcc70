/*
 * Holds a fixed table of nine integer attribute identifiers in one shared static array.
 */
package app.attrs;

public final class StyleAttrs {
    public static final int[] attrIds = { 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278 };
}
