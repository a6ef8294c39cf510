// Stand-in for Minecraft's LevelRenderer: renderLineBox records the box's two corners where the pose puts them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class LevelRenderer {
    /**
     * Only the box's two transformed corners are recorded under a colour label, whereas Minecraft
     * draws all twelve edges as line vertices.
     */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.last().pose();
        String what = String.format("box #%02x%02x%02x", (int) (red * 255), (int) (green * 255), (int) (blue * 255));
        consumer.record(what, pose.transformPosition(new Vector3f((float) box.minX, (float) box.minY, (float) box.minZ)),
                pose.transformPosition(new Vector3f((float) box.maxX, (float) box.maxY, (float) box.maxZ)));
    }
}
