// Replacement for LowDragLib2's IGuiTexture: the common type of textures; nothing is drawn.
package com.lowdragmc.lowdraglib2.gui.texture;

public interface IGuiTexture {
}
