/*
 * Base for selectable list entries with a display label. The label is empty here, and subclasses
 * return their own name.
 */
package detail;

public class ChoiceItem {

    public String getLabel() {
        return "";
    }
}
