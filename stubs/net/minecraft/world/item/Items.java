// Stand-in for Minecraft's Items: the vanilla items in use, registered on first use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item DIAMOND = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("diamond"), new Item(new Item.Properties()));
}
