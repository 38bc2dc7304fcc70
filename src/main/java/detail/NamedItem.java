/*
 * Base for named list entries with a selected flag that starts false. The name is empty unless a
 * subclass overrides getName.
 */
package detail;

public class NamedItem {
    public boolean selected = false;

    public String getName() {
        return "";
    }
}
