// Stand-in for Minecraft's Font: fixed 6 px glyphs; drawInBatch records the text where the pose puts it.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    /**
     * Drop shadow, display mode, background colour and packed light are ignored here, while
     * Minecraft's Font uses them when drawing.
     */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        String what = String.format("\"%s\" #%06x", text.getString(), color & 0xFFFFFF);
        bufferSource.getBuffer(RenderType.text()).record(what, pose.transformPosition(new Vector3f(x, y, 0)));
        return (int) x + width(text.getString());
    }

    public enum DisplayMode {
        NORMAL
    }
}
