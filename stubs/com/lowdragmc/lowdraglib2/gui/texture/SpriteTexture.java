// Replacement for a LowDragLib2 sprite texture: a named sprite; the name is kept, nothing is drawn.
package com.lowdragmc.lowdraglib2.gui.texture;

public class SpriteTexture implements IGuiTexture {
    private final String name;

    public SpriteTexture(String name) {
        this.name = name;
    }
}
