// Replacement for LowDragLib2's TextElement: an element holding a text, which may span several lines.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class TextElement extends UIElement {
    private String text = "";

    public TextElement setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
