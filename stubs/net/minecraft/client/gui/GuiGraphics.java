// Stand-in for Minecraft's GuiGraphics: draws nothing, records the text drawn so the host can print a screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> text = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public int drawString(Font font, String string, int x, int y, int color) {
        text.add(string);
        return x + font.width(string);
    }

    public void drawCenteredString(Font font, String string, int x, int y, int color) {
        drawString(font, string, x - font.width(string) / 2, y, color);
    }
}
