/*
 * Draws a floating team tag above each player and mob that has a team registered here: P1/P2 for
 * players and T1/T2 for mobs. The static setters, getters and removers fill two concurrent maps,
 * and the client render handler reads them every frame. So registering or removing an entry
 * changes what appears on the next frame with no other call needed. Players are keyed by UUID and
 * mobs by their integer entity id, and clearAllMobTeams empties only the mob map.
 */
package com.example.examplemod.betting;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * 玩家与怪物竞猜队伍渲染器
 * 用于在玩家和怪物头顶显示竞猜队伍（玩家为P1或P2，怪物为T1或T2）
 */
@EventBusSubscriber(modid = "rivalchannelminecraftcity", value = Dist.CLIENT)
public class PlayerTeamRenderer {
    /**
     * Maps each player UUID to a team id. It is a ConcurrentHashMap so that writes from a thread
     * other than the render thread do not corrupt the lookups made while drawing.
     */
    private static final Map<UUID, Integer> playerTeams = new ConcurrentHashMap<>();
    /**
     * Maps a mob's Entity.getId number to a team id, under the same threading rule as playerTeams.
     */
    private static final Map<Integer, Integer> mobTeams = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onRenderWorldLast(RenderLevelStageEvent event) {
        // The handler is called once for each render stage; filtering to AFTER_WEATHER draws the
        // tags once per frame, after the world and weather.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // No world or local player exists outside a loaded game, for example on the title screen.
        if (mc.level == null || mc.player == null) {
            return;
        }

        Font font = mc.font;
        EntityRenderDispatcher entityRenderDispatcher = mc.getEntityRenderDispatcher();
        
        for (Player player : mc.level.players()) {
            if (player == null || player.isInvisibleTo(mc.player)) {
                continue;
            }
            
            // Players with no entry in the map get no tag.
            Integer teamId = playerTeams.get(player.getUUID());
            if (teamId == null) {
                continue;
            }
            
            // Only id 1 maps to P1 in red; any other id, not just 2, shows P2 in blue.
            String teamText = teamId == 1 ? "P1" : "P2";
            int textColor = teamId == 1 ? 0xFF0000 : 0x0000FF; // 队伍1为红色，队伍2为蓝色
            
            // A fresh stack starts at the world origin. Subtracting the camera position first
            // turns the absolute entity coordinates added below into camera-relative ones.
            PoseStack poseStack = new PoseStack();
            poseStack.translate(
                -event.getCamera().getPosition().x,
                -event.getCamera().getPosition().y,
                -event.getCamera().getPosition().z
            );
            
            poseStack.pushPose();
            
            // 移动到玩家头顶上方
            double x = player.getX();
            // The anchor sits 0.5 blocks above the top of the bounding box, so taller entities get
            // higher tags.
            double y = player.getY() + player.getBbHeight() + 0.5D; // 在玩家头顶上方0.5格
            double z = player.getZ();
            
            poseStack.translate(x, y, z);
            
            // 旋转以面向相机
            poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
            
            float scale = 0.025F;
            // Each font pixel becomes 0.025 blocks. Negating X and Y flips the text, whose Y axis
            // grows downward, so it reads upright and left to right after the camera rotation.
            poseStack.scale(-scale, -scale, scale);
            
            // Integer division happens before negation, so a text width of 11 pixels gives an
            // offset of -5, centring the text to within half a pixel.
            float xOffset = -(font.width(teamText) / 2);
            
            // 渲染带阴影的文本
            MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
            
            // 先渲染阴影（黑色）
            font.drawInBatch(
                Component.literal(teamText),
                xOffset + 1.0F,  // X偏移1像素
                1.0F,            // Y偏移1像素
                0x000000,        // 黑色阴影
                false,
                poseStack.last().pose(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            );
            
            // 再渲染前景色
            font.drawInBatch(
                Component.literal(teamText),
                xOffset,
                0,
                textColor,
                false,
                poseStack.last().pose(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            );
            
            // Flushing after each entity draws this tag's shadow and text right away instead of
            // leaving them in the shared buffer.
            bufferSource.endBatch();
            
            poseStack.popPose();
        }
        
        // 渲染怪物队伍
        for (Entity entity : mc.level.entitiesForRendering()) {
            // Only Mob instances can carry a T tag; other entities, such as dropped items, are
            // skipped.
            if (entity == null || !(entity instanceof Mob mob) || entity.isInvisibleTo(mc.player)) {
                continue;
            }
            
            // This matches whichever entity currently has this numeric id.
            Integer teamId = mobTeams.get(mob.getId());
            if (teamId == null) {
                continue;
            }
            
            // As with players, only id 1 gives T1 in red and every other id gives T2 in blue.
            String teamText = teamId == 1 ? "T1" : "T2";
            int textColor = teamId == 1 ? 0xFF0000 : 0x0000FF; // T1为红色，T2为蓝色
            
            PoseStack poseStack = new PoseStack();
            poseStack.translate(
                -event.getCamera().getPosition().x,
                -event.getCamera().getPosition().y,
                -event.getCamera().getPosition().z
            );
            
            poseStack.pushPose();
            
            // 移动到怪物头顶上方
            double x = mob.getX();
            double y = mob.getY() + mob.getBbHeight() + 0.5D; // 在怪物头顶上方0.5格
            double z = mob.getZ();
            
            poseStack.translate(x, y, z);
            
            // 旋转以面向相机
            poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
            
            float scale = 0.025F;
            poseStack.scale(-scale, -scale, scale);
            
            float xOffset = -(font.width(teamText) / 2);
            
            // 渲染带阴影的文本
            MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
            
            // 先渲染阴影（黑色）
            font.drawInBatch(
                Component.literal(teamText),
                xOffset + 1.0F,  // X偏移1像素
                1.0F,            // Y偏移1像素
                0x000000,        // 黑色阴影
                false,
                poseStack.last().pose(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            );
            
            // 再渲染前景色
            font.drawInBatch(
                Component.literal(teamText),
                xOffset,
                0,
                textColor,
                false,
                poseStack.last().pose(),
                bufferSource,
                Font.DisplayMode.NORMAL,
                0,
                0xF000F0
            );
            
            bufferSource.endBatch();
            
            poseStack.popPose();
        }
    }

    /**
     * 设置玩家队伍
     * @param playerId 玩家UUID
     * @param teamId 队伍ID (1 或 2)
     */
    public static void setPlayerTeam(UUID playerId, int teamId) {
        // Overwrites any earlier team for this player. Any int is stored, and the renderer shows 1
        // as P1 and every other value as P2.
        playerTeams.put(playerId, teamId);
    }

    /**
     * 移除玩家队伍
     * @param playerId 玩家UUID
     */
    public static void removePlayerTeam(UUID playerId) {
        playerTeams.remove(playerId);
    }

    /**
     * 获取玩家队伍
     * @param playerId 玩家UUID
     * @return 队伍ID (1 或 2)，如果不存在则返回null
     */
    public static Integer getPlayerTeam(UUID playerId) {
        return playerTeams.get(playerId);
    }
    
    /**
     * 设置怪物队伍
     * @param mobId 怪物ID
     * @param teamId 队伍ID (1 或 2)
     */
    public static void setMobTeam(int mobId, int teamId) {
        // Keyed by the entity's numeric id, which must be the value Entity.getId returns for the
        // renderer lookup to find it.
        mobTeams.put(mobId, teamId);
    }
    
    /**
     * 移除怪物队伍
     * @param mobId 怪物ID
     */
    public static void removeMobTeam(int mobId) {
        mobTeams.remove(mobId);
    }
    
    /**
     * 获取怪物队伍
     * @param mobId 怪物ID
     * @return 队伍ID (1 或 2)，如果不存在则返回null
     */
    public static Integer getMobTeam(int mobId) {
        return mobTeams.get(mobId);
    }
    
    /**
     * 清空所有怪物队伍数据
     */
    public static void clearAllMobTeams() {
        // Player entries are kept; only the mob map is emptied.
        mobTeams.clear();
    }
}
