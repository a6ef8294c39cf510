// Stand-in for Minecraft's Player: inventory, the held item and messages (which only a ServerPlayer delivers).
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private ItemStack mainHandItem = ItemStack.EMPTY;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand is always empty here and setting it is ignored, unlike Minecraft, which
        // keeps an off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? mainHandItem : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHandItem = stack;
        }
    }

    // Dropped items are not modelled: the stack leaves the player.
    public void drop(ItemStack stack, boolean includeThrowerName) {
    }

    public void sendSystemMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }
}
