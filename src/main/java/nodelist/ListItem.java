package nodelist;

import community.Node;

/**
 * One row of the node directory: two nodes side by side (right is null for an odd last node).
 */
public final class ListItem {
    public final Node left;
    public final Node right;

    /**
     * Both fields are final: a row is rebuilt, never changed.
     */
    public ListItem(Node left, Node right) {
        this.left = left;
        this.right = right;
    }
}
