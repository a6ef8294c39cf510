package com.example.examplemod.betting;

import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.ClearAreaPacket;
import com.example.examplemod.network.SyncAreaPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 竞猜区域划分器物品
 * Betting area selector tool
 *
 * 使用方法：
 * 第一次点击：记录起点坐标
 * 第二次点击：记录对角点X/Z坐标，确认区域
 * Y轴锁定为起点的Y轴，创建一个扁平的二维区域用于渲染覆盖层
 *
 * Usage:
 * First click: Record origin coordinates
 * Second click: Record diagonal X/Z coordinates, confirm area
 * Y-axis is locked to origin's Y-axis, creating a flat 2D area for overlay rendering
 */
public class BettingAreaSelectorItem extends Item {

    // NBT 标签名
    // NBT tag names
    private static final String TAG_FIRST_POS = "firstPos";
    private static final String TAG_SECOND_POS = "secondPos";
    private static final String TAG_WORLD = "world";

    // 存储每个世界和维度的区域
    // Store each world and dimension's area
    private static final Map<UUID, AreaData> worldAreas = new HashMap<>();

    /**
     * 保存所有世界和维度的竞猜区域数据
     * Save all world and dimension's betting area data
     */
    public static void saveWorldAreas() {
        // 此方法不做任何事，实际保存由 BettingAreaSavedData 处理
        // This method does nothing, actual saving is handled by BettingAreaSavedData
    }

    /**
     * 加载所有世界和维度的竞猜区域数据
     * Load all world and dimension's betting area data
     */
    public static void loadWorldAreas() {
        // 此方法不做任何事，实际加载由 BettingAreaSavedData 处理
        // This method does nothing, actual loading is handled by BettingAreaSavedData
    }

    /**
     * 清除所有世界和维度的竞猜区域数据
     * Clear all world and dimension's betting area data
     */
    public static void clearWorldAreas() {
        // Clears only the in-memory cache; saved data is untouched, so the next server-side lookup
        // reloads the area from it.
        worldAreas.clear();
    }

    /**
     * 客户端专用：完全清理所有竞猜相关数据
     * Client only: Completely clear all betting-related data
     */
    public static void clearAllClientData() {
        // 清理所有静态数据
        // Clear all static data
        worldAreas.clear();
        // Pending selections are wiped along with the areas, so a half-finished selection starts
        // over.
        firstPositions.clear();
        secondPositions.clear();
        clientArea = null; // 清理客户端缓存的竞猜区域
    }

    // 临时存储玩家选择的点
    // Temporarily store player selected points
    public static final Map<UUID, BlockPos> firstPositions = new HashMap<>();
    /**
     * Keyed by player UUID. The maps are static, so all levels and both logical sides in one JVM
     * share them.
     */
    public static final Map<UUID, BlockPos> secondPositions = new HashMap<>();

    // 客户端缓存的竞猜区域数据（只用于客户端渲染，不用于持久化和区域检查）
    // Client cached betting area data (only for client-side rendering, not for persistence and area check)
    @Nullable
    private static AreaData clientArea = null;

    public BettingAreaSelectorItem() {
        // stacksTo(1) keeps one selector per slot.
        super(new Item.Properties().stacksTo(1).durability(0));
    }

    /**
     * 客户端专用：设置客户端缓存的竞猜区域数据
     * Client only: Set client cached betting area data
     * 此数据仅用于渲染，不用于持久化或区域检查
     */
    public static void setClientArea(@Nullable AreaData area) {
        clientArea = area;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();

        // 防御性检查：确保player不为null（正常情况下useOn时player不应为null）
        // Defensive check: Ensure player is not null (should not be null during normal useOn)
        if (player == null) {
            // Without a player there is no UUID to key the selection on and nobody to message.
            return InteractionResult.FAIL;
        }

        // 只在服务端处理逻辑（权限检查、计算、保存、发包等）
        // Only handle logic on server-side (permission check, calculation, saving, sending packets, etc.)
        if (level.isClientSide) {
            // 客户端直接返回成功，让服务器端处理所有逻辑
            // Client returns success directly, let server-side handle all logic
            return InteractionResult.SUCCESS;
        }

        // 检查管理员权限
        // Check admin permission
        if (player instanceof ServerPlayer serverPlayer) {
            // Level 2 is the vanilla operator level for cheat commands; players below it are
            // refused before any point is stored.
            if (!serverPlayer.hasPermissions(2)) {
                player.displayClientMessage(Component.literal("只有管理员可以使用竞猜区域划分器！"), true);
                return InteractionResult.FAIL;
            }
        }

        UUID playerId = player.getUUID();

        // 如果还没有第一个点
        // If no first position yet
        if (!firstPositions.containsKey(playerId)) {
            // The first click stores the full position, Y included, and waits for a second click.
            firstPositions.put(playerId, pos);
            player.displayClientMessage(Component.literal("§a已设置起点: " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), false);
            player.displayClientMessage(Component.literal("§e请右键第二个方块来确定区域大小"), true);
            return InteractionResult.SUCCESS;
        }

        // 已有第一个点，现在设置第二个点
        // Have first position, now set second point
        BlockPos firstPos = firstPositions.get(playerId);

        // 要求两个点必须在同一Y轴平面
        // Require both points to be on the same Y-axis plane
        if (firstPos.getY() != pos.getY()) {
            player.displayClientMessage(Component.literal("§c错误：两个点必须在同一Y轴上！请重新选择起点。"), true);
            // On a Y mismatch the first point is dropped, so the next click starts a new selection
            // instead of retrying the second point.
            firstPositions.remove(playerId);
            return InteractionResult.FAIL;
        }

        // 计算区域边界
        // Calculate area boundaries
        BlockPos minPos = new BlockPos(
                Math.min(firstPos.getX(), pos.getX()),
                firstPos.getY(), // 锁定Y轴为起点Y坐标
                // Lock Y-axis to origin's Y coordinate
                Math.min(firstPos.getZ(), pos.getZ())
        );

        // Corners are normalised so min ≤ max on X and Z. Example: first (10,64,-3), second
        // (4,64,5) gives min (4,64,-3) and max (10,64,5).
        BlockPos maxPos = new BlockPos(
                Math.max(firstPos.getX(), pos.getX()),
                firstPos.getY(), // 锁定Y轴为起点Y坐标
                // Lock Y-axis to origin's Y coordinate
                Math.max(firstPos.getZ(), pos.getZ())
        );

        // 获取世界和维度信息
        // Get world and dimension information
        String worldKey = level.dimension().location().toString();
        // Name-based UUID from the dimension key, e.g. "minecraft:overworld", gives the same id on
        // every run, so it matches ids stored in saved data.
        UUID worldId = UUID.nameUUIDFromBytes(worldKey.getBytes());

        // 检查单世界单区域限制
        // Check single world single area limit
        AreaData existingArea = getAreaForWorld(level);
        // The lookup reads the cache, then saved data, so an area kept only on disk counts too. A
        // second area in the same dimension is refused and the selection is reset.
        if (existingArea != null && existingArea.getWorldKey().equals(worldKey)) {
            player.displayClientMessage(Component.literal("§c错误：该世界已有一个竞猜区域！请先使用 /bet area delete 删除。"), true);
            firstPositions.remove(playerId);
            return InteractionResult.FAIL;
        }

        // 保存区域
        // Save area
        AreaData areaData = new AreaData(minPos, maxPos, worldKey);
        // Cache and saved data are updated together so lookups and the next save agree.
        worldAreas.put(worldId, areaData);

        // 保存到SavedData
        // Save to SavedData
        BettingAreaSavedData savedData = BettingAreaSavedData.get(level);
        // get returns null only for non-server levels, and client levels already returned above.
        if (savedData != null) {
            savedData.setAreaForWorld(worldId, areaData);
        }

        // 清理临时存储
        // Clean up temporary storage
        firstPositions.remove(playerId);

        // 向所有客户端同步
        // Sync to all clients
        SyncAreaPacket syncPacket = SyncAreaPacket.fromAreaData(areaData);
        if (syncPacket != null && level instanceof ServerLevel) {
            // Sent to every client, whatever dimension it is in; the client-side lookup ignores an
            // area whose key differs from its current dimension.
            BettingNetwork.sendToAllClients(syncPacket);
        }

        // 显示成功信息
        // Show success message
        int width = maxPos.getX() - minPos.getX() + 1;
        // Bounds are inclusive, hence +1: min X 4 and max X 10 give a width of 7 blocks.
        int length = maxPos.getZ() - minPos.getZ() + 1;
        player.displayClientMessage(Component.literal("§a竞猜区域已创建！"), false);
        player.displayClientMessage(Component.literal("§a大小: " + width + " x " + length + " = " + (width * length) + " 格"), false);
        player.displayClientMessage(Component.literal("§e坐标: " + minPos.getX() + "," + minPos.getY() + "," + minPos.getZ() +
                " -> " + maxPos.getX() + "," + maxPos.getY() + "," + maxPos.getZ()), false);

        return InteractionResult.SUCCESS;
    }

    /**
     * 获取指定世界的竞猜区域数据（包含维度检测）
     * Get betting area data for specified world (including dimension detection)
     *
     * @param level 当前世界
     * @return 竞猜区域数据，如果不存在则返回null
     */
    @Nullable
    public static AreaData getAreaForWorld(Level level) {
        String worldKey = level.dimension().location().toString();

        // 客户端只能使用客户端缓存的竞猜区域数据进行渲染
        // Client can only use client cached betting area data for rendering
        if (level.isClientSide) {
            // The client caches at most one area and returns it only while the player is in that
            // area's dimension.
            if (clientArea != null && clientArea.getWorldKey().equals(worldKey)) {
                return clientArea;
            }
            return null;
        }

        // 服务器端从SavedData加载
        // Server-side load from SavedData
        UUID worldId = UUID.nameUUIDFromBytes(worldKey.getBytes());

        // 检查内存缓存
        // Check memory cache
        AreaData area = worldAreas.get(worldId);
        // Memory cache first, then saved data; a hit in saved data is copied into the cache so
        // later lookups skip the storage.
        if (area != null && area.getWorldKey().equals(worldKey)) {
            return area;
        }

        // 从SavedData加载
        // Load from SavedData
        BettingAreaSavedData savedData = BettingAreaSavedData.get(level);
        if (savedData != null) {
            area = savedData.getAreaForWorld(worldId);
            if (area != null && area.getWorldKey().equals(worldKey)) {
                // 更新内存缓存
                // Update memory cache
                worldAreas.put(worldId, area);
                return area;
            }
        }

        return null;
    }

    /**
     * 删除区域
     * Remove area
     */
    public static boolean removeAreaForWorld(Level level) {
        String worldKey = level.dimension().location().toString();
        UUID worldId = UUID.nameUUIDFromBytes(worldKey.getBytes());

        // The lookup also finds an area kept only in saved data, so the result reports its removal.
        AreaData removed = getAreaForWorld(level);
        worldAreas.remove(worldId);

        // 同时从SavedData删除
        // Also remove from SavedData
        BettingAreaSavedData savedData = BettingAreaSavedData.get(level);
        if (savedData != null) {
            savedData.removeAreaForWorld(worldId);
        }

        // 服务端：发送清理包给所有客户端
        // Server side: Send clear packet to all clients
        if (level instanceof ServerLevel) {
            // The clear is sent to all clients, whatever dimension they are in, even when nothing
            // was removed.
            BettingNetwork.sendToAllClients(new ClearAreaPacket());
        }

        return removed != null;
    }

    /**
     * 区域数据类
     * Area data class
     */
    public static class AreaData {
        private final BlockPos minPos;
        private final BlockPos maxPos;
        /**
         * Holds level.dimension().location().toString(), the same string that worldId is derived
         * from.
         */
        private final String worldKey; // 格式: minecraft:overworld, minecraft:the_nether, etc.

        public AreaData(BlockPos minPos, BlockPos maxPos, String worldKey) {
            this.minPos = minPos;
            this.maxPos = maxPos;
            this.worldKey = worldKey;
        }

        public BlockPos getMinPos() {
            return minPos;
        }

        public BlockPos getMaxPos() {
            return maxPos;
        }

        public String getWorldKey() {
            return worldKey;
        }

        /**
         * The max corner gets +1 so the box covers whole blocks, one block tall on the area's Y
         * plane.
         */
        public AABB getBoundingBox() {
            return new AABB(
                    minPos.getX(), minPos.getY(), minPos.getZ(),
                    maxPos.getX() + 1, maxPos.getY() + 1, maxPos.getZ() + 1
            );
        }

        /**
         * 获取区域宽度（X轴）
         * Get area width (X-axis)
         */
        public int getWidth() {
            return maxPos.getX() - minPos.getX() + 1;
        }

        /**
         * 获取区域长度（Z轴）
         * Get area length (Z-axis)
         */
        public int getLength() {
            return maxPos.getZ() - minPos.getZ() + 1;
        }

        /**
         * 获取区域总面积
         * Get total area size
         */
        public int getArea() {
            return getWidth() * getLength();
        }

        public boolean isInArea(BlockPos pos) {
            // X and Z bounds are inclusive; Y must equal the plane exactly, so a block one above
            // or below the area is outside it.
            return pos.getX() >= minPos.getX() && pos.getX() <= maxPos.getX() &&
                   pos.getY() == minPos.getY() && // 只检查Y轴是否为正确的平面
                   // Only check if Y-axis is at correct plane
                   pos.getZ() >= minPos.getZ() && pos.getZ() <= maxPos.getZ();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AreaData other)) return false;
            return minPos.equals(other.minPos) && maxPos.equals(other.maxPos) && worldKey.equals(other.worldKey);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal areas hash equally.
            return minPos.hashCode() ^ maxPos.hashCode() ^ worldKey.hashCode();
        }
    }
}
