// Replacement for LowDragLib2's UIElement: a plain element tree; layout and style are kept, not computed.
package com.lowdragmc.lowdraglib2.gui.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public class UIElement {
    private final List<UIElement> children = new ArrayList<>();
    private final Layout layout = new Layout();
    private final Style style = new Style();
    // Style sheet properties set by name, e.g. "flex-direction" -> "column".
    private final Map<String, Object> lss = new LinkedHashMap<>();

    public UIElement layout(Consumer<Layout> setter) {
        setter.accept(layout);
        return this;
    }

    public UIElement style(Consumer<Style> setter) {
        setter.accept(style);
        return this;
    }

    public UIElement lss(String property, Object value) {
        // The value is only stored here; nothing reads it back to style the element, as the
        // library's style sheets do.
        lss.put(property, value);
        return this;
    }

    public UIElement addChild(UIElement child) {
        children.add(child);
        return this;
    }

    public UIElement addChildren(UIElement... elements) {
        Collections.addAll(children, elements);
        return this;
    }

    public List<UIElement> getChildren() {
        return Collections.unmodifiableList(children);
    }

    // Layout values as set; no layout is computed from them.
    public static class Layout {
        private float width;
        private float height;
        private float padding;
        private float gap;
        private float flex;

        public Layout width(float width) {
            this.width = width;
            return this;
        }

        public Layout height(float height) {
            this.height = height;
            return this;
        }

        public Layout paddingAll(float padding) {
            this.padding = padding;
            return this;
        }

        public Layout gapAll(float gap) {
            this.gap = gap;
            return this;
        }

        public Layout flex(float flex) {
            this.flex = flex;
            return this;
        }
    }

    // Style values as set; nothing is drawn from them.
    public static class Style {
        private IGuiTexture background;

        public Style background(IGuiTexture background) {
            this.background = background;
            return this;
        }
    }
}
