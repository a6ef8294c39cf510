// Replacement for LowDragLib2's Button: an element with a label and a click callback.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import java.util.function.Consumer;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;

public class Button extends UIElement {
    private String text = "";
    private Consumer<UIEvent> onClick = e -> { };

    public Button setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public Button setOnClick(Consumer<UIEvent> onClick) {
        this.onClick = onClick;
        return this;
    }

    // Runs the click callback, as a mouse click on the button would.
    public void click() {
        onClick.accept(new UIEvent(this));
    }
}
