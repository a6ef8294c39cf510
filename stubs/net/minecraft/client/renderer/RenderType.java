// Stand-in for Minecraft's RenderType: only a name.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType TEXT = new RenderType("text");
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /**
     * Minecraft's text() takes a font texture; this takes none.
     */
    public static RenderType text() {
        return TEXT;
    }

    public static RenderType lines() {
        return LINES;
    }

    @Override
    public String toString() {
        return name;
    }
}
