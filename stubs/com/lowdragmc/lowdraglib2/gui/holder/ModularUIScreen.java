// Replacement for LowDragLib2's ModularUIScreen: a Screen that draws a UI tree's texts and presses its buttons.
package com.lowdragmc.lowdraglib2.gui.holder;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModularUIScreen extends Screen {
    private static final int LINE_HEIGHT = 10;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final ModularUI modularUI;

    public ModularUIScreen(ModularUI modularUI, Component title) {
        super(title);
        this.modularUI = modularUI;
    }

    public ModularUI getModularUI() {
        return modularUI;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        draw(guiGraphics, modularUI.getUI().getRoot(), 0);
    }

    // Draws texts and buttons in tree order, one line below the other; returns the next y.
    private int draw(GuiGraphics guiGraphics, UIElement element, int y) {
        if (element instanceof TextElement textElement) {
            for (String line : textElement.getText().split("\n", -1)) {
                // Each line is drawn at x 0, one fixed line height apart; the library places
                // elements by their computed layout instead.
                guiGraphics.drawString(font, line, 0, y, TEXT_COLOR);
                y += LINE_HEIGHT;
            }
        } else if (element instanceof Button button) {
            guiGraphics.drawString(font, "[" + button.getText() + "]", 0, y, TEXT_COLOR);
            y += LINE_HEIGHT;
        }
        for (UIElement child : element.getChildren()) {
            y = draw(guiGraphics, child, y);
        }
        return y;
    }

    /**
     * Vanilla Minecraft's Screen has no press(String), so buttons there are clicked only through
     * mouse events.
     */
    @Override
    public boolean press(String text) {
        Button button = findButton(modularUI.getUI().getRoot(), text);
        if (button == null) {
            return false;
        }
        button.click();
        return true;
    }

    // The first button in tree order whose text contains the given text, or null.
    private static Button findButton(UIElement element, String text) {
        if (element instanceof Button button && button.getText().contains(text)) {
            return button;
        }
        for (UIElement child : element.getChildren()) {
            Button found = findButton(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
