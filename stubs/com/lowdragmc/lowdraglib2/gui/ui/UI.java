// Replacement for LowDragLib2's UI: holds the root element of a tree.
package com.lowdragmc.lowdraglib2.gui.ui;

public class UI {
    private final UIElement root;

    private UI(UIElement root) {
        this.root = root;
    }

    public static UI of(UIElement root) {
        return new UI(root);
    }

    public UIElement getRoot() {
        return root;
    }
}
