package com.yahoo.mobile.client.share.sidebar.gui;

/**
 * Marks the parts that make up a sidebar (its menu view and the fragment that holds it).
 */
public interface SidebarComponent {
}
