package com.example.examplemod.betting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 竞猜区域保存数据
 * Betting area saved data
 *
 * 将竞猜区域数据保存到世界存档中，支持按世界和维度存储
 * Save betting area data to the world saves, support storage by world and dimension
 */
public class BettingAreaSavedData extends SavedData {
    /**
     * File name in the level's data storage. Renaming it leaves areas saved under the old name
     * unread.
     */
    private static final String NAME = "betting_area_data";

    // 存储每个世界和维度的竞猜区域
    // Store each world and dimension's betting area
    private final Map<UUID, BettingAreaSelectorItem.AreaData> worldAreas = new HashMap<>();

    /**
     * 从NBT标签读取数据
     * Read data from NBT tag
     */
    public static BettingAreaSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        BettingAreaSavedData data = new BettingAreaSavedData();

        // 读取版本号
        // Read version
        int version = tag.getInt("Version");

        // 读取所有区域数据
        // Read all area data
        ListTag areasList = tag.getList("WorldAreas", Tag.TAG_COMPOUND);
        // A list stored with any element type other than compound reads back empty.
        for (int i = 0; i < areasList.size(); i++) {
            CompoundTag areaTag = areasList.getCompound(i);
            // UUID.fromString throws on a missing or malformed WorldId, which aborts the whole
            // load, not just this entry.
            UUID worldId = UUID.fromString(areaTag.getString("WorldId"));
            String worldKey = areaTag.getString("WorldKey");
            CompoundTag minPosTag = areaTag.getCompound("MinPos");
            // A missing X, Y or Z reads as 0.
            BlockPos minPos = new BlockPos(minPosTag.getInt("X"), minPosTag.getInt("Y"), minPosTag.getInt("Z"));
            CompoundTag maxPosTag = areaTag.getCompound("MaxPos");
            BlockPos maxPos = new BlockPos(maxPosTag.getInt("X"), maxPosTag.getInt("Y"), maxPosTag.getInt("Z"));

            BettingAreaSelectorItem.AreaData areaData = new BettingAreaSelectorItem.AreaData(minPos, maxPos, worldKey);
            data.worldAreas.put(worldId, areaData);
        }

        return data;
    }

    /**
     * 保存数据到NBT标签
     * Save data to NBT tag
     */
    @Nonnull
    @Override
    public CompoundTag save(@Nonnull CompoundTag tag, HolderLookup.Provider provider) {
        // 存储版本号
        // Store version
        tag.putInt("Version", 1);

        // 存储所有区域数据
        // Store all area data
        ListTag areasList = new ListTag();
        // Writes exactly the layout load reads: WorldId, WorldKey, and MinPos/MaxPos compounds
        // with X/Y/Z ints. Key names must change together in both methods.
        for (Map.Entry<UUID, BettingAreaSelectorItem.AreaData> entry : worldAreas.entrySet()) {
            CompoundTag areaTag = new CompoundTag();
            areaTag.putString("WorldId", entry.getKey().toString());
            areaTag.putString("WorldKey", entry.getValue().getWorldKey());

            CompoundTag minPosTag = new CompoundTag();
            BlockPos minPos = entry.getValue().getMinPos();
            minPosTag.putInt("X", minPos.getX());
            minPosTag.putInt("Y", minPos.getY());
            minPosTag.putInt("Z", minPos.getZ());
            areaTag.put("MinPos", minPosTag);

            CompoundTag maxPosTag = new CompoundTag();
            BlockPos maxPos = entry.getValue().getMaxPos();
            maxPosTag.putInt("X", maxPos.getX());
            maxPosTag.putInt("Y", maxPos.getY());
            maxPosTag.putInt("Z", maxPos.getZ());
            areaTag.put("MaxPos", maxPosTag);

            areasList.add(areaTag);
        }
        tag.put("WorldAreas", areasList);

        return tag;
    }

    /**
     * 获取指定世界和维度的区域
     * Get area for specified world and dimension
     */
    public BettingAreaSelectorItem.AreaData getAreaForWorld(UUID worldId) {
        return worldAreas.get(worldId);
    }

    /**
     * 设置指定世界和维度的区域
     * Set area for specified world and dimension
     */
    public void setAreaForWorld(UUID worldId, BettingAreaSelectorItem.AreaData areaData) {
        worldAreas.put(worldId, areaData);
        // setDirty is what makes the storage write this object at the next save; a change to
        // worldAreas without it is lost on restart.
        setDirty();
    }

    /**
     * 移除指定世界和维度的区域
     * Remove area for specified world and dimension
     */
    public void removeAreaForWorld(UUID worldId) {
        worldAreas.remove(worldId);
        // Marked dirty even if no entry existed for worldId.
        setDirty();
    }

    /**
     * 获取保存数据实例
     * Get saved data instance
     */
    public static BettingAreaSavedData get(Level level) {
        // 只有ServerLevel支持SavedData
        // Only ServerLevel supports SavedData
        if (level instanceof ServerLevel serverLevel) {
            // Each ServerLevel has its own data storage, so this returns the instance for this
            // level: cached if present, else loaded from disk, else a new empty one.
            return serverLevel.getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(BettingAreaSavedData::new, BettingAreaSavedData::load, null),
                    NAME
            );
        } else {
            // 如果是ClientLevel，返回null
            // If it's ClientLevel, return null
            return null;
        }
    }
}
