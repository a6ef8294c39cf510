// Replacement for LowDragLib2's UI event: passed to a click callback; it names the element clicked.
package com.lowdragmc.lowdraglib2.gui.ui.event;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public record UIEvent(UIElement target) {
}
