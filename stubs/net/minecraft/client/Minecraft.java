// Stand-in for Minecraft's client: one per joined player. getInstance() answers the client the host
// is acting for, which execute(Runnable) sets while the task runs.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final User user;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(User user) {
        this.user = user;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        Minecraft previous = instance;
        instance = this;
        try {
            task.run();
        } finally {
            instance = previous;
        }
    }

    public User getUser() {
        return user;
    }

    // The GUI-scaled size of an 854 x 480 window.
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
