package com.yahoo.mobile.client.share.sidebar;

import java.util.List;

/**
 * A node of the sidebar menu tree: the menu, its sections, items and footer.
 */
public abstract class SidebarNode {

    private SidebarNode parent;

    private SidebarMenu menuRoot;

    /** Index of the selected sub item within an expanded item, -1 when none. */
    private int subSelectionIndex = -1;

    public SidebarNode() {
    }

    public SidebarNode(SidebarNode parent) {
        this.parent = parent;
        if (parent instanceof SidebarMenu) {
            this.menuRoot = (SidebarMenu) parent;
        } else if (parent != null) {
            this.menuRoot = parent.getMenuRoot();
        }
    }

    public SidebarNode getParent() {
        return parent;
    }

    public void setParent(SidebarNode parent) {
        this.parent = parent;
    }

    public SidebarMenu getMenuRoot() {
        return menuRoot;
    }

    public void setMenuRoot(SidebarMenu menuRoot) {
        this.menuRoot = menuRoot;
    }

    public int getSubSelectionIndex() {
        return subSelectionIndex;
    }

    public void setSubSelectionIndex(int subSelectionIndex) {
        this.subSelectionIndex = subSelectionIndex;
    }

    public void clearSubSelectionIndex() {
        subSelectionIndex = -1;
    }

    /** @return the child nodes, or null when this node has none. */
    public abstract List<? extends SidebarNode> getChildren();

    /**
     * @return the list position that is to be checked after this node is toggled, given the
     * checked position before and the position of this node; -3 when the node changes nothing.
     */
    public abstract int getSelectionAfter(int previousPosition, int newPosition);
}
