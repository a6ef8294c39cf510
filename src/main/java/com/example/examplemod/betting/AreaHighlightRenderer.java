/*
 * Draws the betting area of the player's current level as a yellow line box on the client. Once
 * per frame, at the after-translucent-blocks stage, it looks the area up, keeps it in a static
 * field that clearOutlines empties, and renders that box relative to the camera.
 */
package com.example.examplemod.betting;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * 竞猜区域轮廓渲染器
 * 在客户端绘制当前维度竞猜区域的边框
 */
@EventBusSubscriber(modid = "rivalchannelminecraftcity", value = Dist.CLIENT)
public class AreaHighlightRenderer {
    /**
     * The area whose outline is drawn. clearOutlines drops it; the next synced area replaces it.
     */
    private static BettingAreaSelectorItem.AreaData outlinedArea = null;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // 每帧只在一个阶段绘制一次
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while no level or player exists, such as before joining a world,
        // because the area lookup needs a level.
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Only the client's area for its current dimension is drawn.
        BettingAreaSelectorItem.AreaData area = BettingAreaSelectorItem.getAreaForWorld(mc.level);
        if (area == null) {
            return;
        }
        // Each frame that finds an area writes it here again, so clearOutlines only empties the
        // field until the next such frame.
        outlinedArea = area;

        // Camera-relative, as PlayerTeamRenderer places its labels.
        PoseStack poseStack = new PoseStack();
        // The box is in world coordinates. Shifting by the negated camera position makes it
        // camera-relative: with the camera at (5, 65, 5), the corner (0, 63, 0) lands at (-5, -2,
        // -5).
        poseStack.translate(
            -event.getCamera().getPosition().x,
            -event.getCamera().getPosition().y,
            -event.getCamera().getPosition().z
        );

        // 黄色边框
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        // The colour arguments are red, green, blue and alpha, so 1, 1, 0, 1 gives opaque yellow,
        // which the tests read as #ffff00.
        LevelRenderer.renderLineBox(poseStack, bufferSource.getBuffer(RenderType.lines()), outlinedArea.getBoundingBox(), 1.0F, 1.0F, 0.0F, 1.0F);
        // Flushing here draws the lines during this stage rather than leaving them queued in the
        // shared buffer.
        bufferSource.endBatch();
    }

    /**
     * 清除区域轮廓
     * Clear area outlines
     */
    public static void clearOutlines() {
        outlinedArea = null;
    }
}
