// Stand-in for Minecraft's EntityRenderDispatcher: the camera does not turn, so its orientation is the identity.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf cameraOrientation() {
        return new Quaternionf();
    }
}
