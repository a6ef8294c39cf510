// Replacement for LowDragLib2's Label: a plain text element.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

public class Label extends TextElement {
}
