// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs in use, registered on first use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = register("building_blocks", "Building Blocks");
    public static final ResourceKey<CreativeModeTab> COMBAT = register("combat", "Combat");

    private static ResourceKey<CreativeModeTab> register(String name, String title) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Titles are literal English here; Minecraft uses translatable ones.
        BuiltInRegistries.CREATIVE_MODE_TAB.register(id, CreativeModeTab.builder().title(Component.literal(title)).build());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
