// Replacement for LowDragLib2's Sprites: the built-in border sprites the mod uses, as named textures.
package com.lowdragmc.lowdraglib2.gui.ui.styletemplate;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;

public final class Sprites {
    public static final IGuiTexture BORDER = new SpriteTexture("border");
    public static final IGuiTexture BORDER1 = new SpriteTexture("border1");

    private Sprites() {
    }
}
