/*
 * Item whose use on the server starts the betting invitation for the player holding it. If the
 * shared manager has no betting area yet, it first copies in the current world's area. The client
 * side only reports success.
 */
package com.example.examplemod.betting;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 竞猜队伍选择器道具
 * 玩家使用此道具时，开始竞猜邀请流程
 */
public class TeamSelectorItem extends Item {
    public TeamSelectorItem() {
        super(new Properties()
                .stacksTo(1)
                .durability(0));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // 获取物品栈
        ItemStack itemStack = player.getItemInHand(hand);
        
        // 如果是客户端，直接返回成功
        if (level.isClientSide) {
            // Returning success on the client lets the hand swing play while the server runs the
            // actual logic.
            return InteractionResultHolder.success(itemStack);
        }

        // 服务器端：开始邀请流程
        BettingGameManager manager = BettingGameManager.getInstance();

        // 如果没有竞猜区域，尝试从当前世界的区域数据自动设置
        if (!manager.hasBettingArea()) {
            // This lookup runs only while the manager has no area; once one is set, later uses
            // keep it, even from another world.
            BettingAreaSelectorItem.AreaData area = BettingAreaSelectorItem.getAreaForWorld(level);
            if (area == null) {
                // Passing true shows the message on the action bar instead of in chat.
                player.displayClientMessage(Component.literal("§c当前世界尚未设置竞猜区域！"), true);
                return InteractionResultHolder.fail(itemStack);
            }
            manager.setBettingArea(area);
        }

        // On the server side the player is a ServerPlayer, which this cast relies on.
        manager.startInvitation((ServerPlayer) player);
        return InteractionResultHolder.success(itemStack);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint is never drawn on this item.
        return false;
    }
}
