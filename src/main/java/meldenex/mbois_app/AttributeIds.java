/*
 * Exposes one public static int array of attribute resource ids for other classes to read.
 */
package meldenex.mbois_app;

// Attribute resource ids.
public final class AttributeIds {
    public static final int[] attrIds = {2130968724, 2130968791, 2130968792, 2130968793, 2130969003};
}
