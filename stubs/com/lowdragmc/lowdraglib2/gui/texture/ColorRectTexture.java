// Replacement for LowDragLib2's ColorRectTexture: a plain colored rectangle; the color is kept, not drawn.
package com.lowdragmc.lowdraglib2.gui.texture;

public class ColorRectTexture implements IGuiTexture {
    private final int color;

    public ColorRectTexture(int color) {
        this.color = color;
    }
}
