// Stand-in for Minecraft's Inventory: 36 slots; add merges into stacks of the same item, then fills empty slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public Inventory() {
        for (int i = 0; i < 36; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public boolean add(ItemStack stack) {
        // One pass in slot order fills an earlier empty slot before a later matching stack;
        // Minecraft merges first.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty()) {
                int count = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, new ItemStack(stack.getItem(), count));
                stack.shrink(count);
            } else if (slot.getItem() == stack.getItem()) {
                int count = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(count);
                stack.shrink(count);
            }
        }
        return stack.isEmpty();
    }
}
