package com.example.examplemod;

import com.example.examplemod.betting.BettingAreaSelectorItem;
import com.example.examplemod.betting.BettingCommands;
import com.example.examplemod.betting.PlayerTeamRenderer;
import com.example.examplemod.betting.TeamSelectorItem;
import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.ClearAreaPacket;
import com.example.examplemod.network.SyncAreaPacket;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The string must match MODID; every registry below is namespaced with MODID, so the two must stay
 * identical.
 */
@Mod("rivalchannelminecraftcity")
public class RivalChannelMinecraftCity {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "rivalchannelminecraftcity";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold Blocks which will all be registered under the "rivalchannelminecraftcity" namespace
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "rivalchannelminecraftcity" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "rivalchannelminecraftcity" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Creates a new Block with the id "rivalchannelminecraftcity:example_block", combining the namespace and path
    public static final DeferredHolder<Block, Block> EXAMPLE_BLOCK = BLOCKS.register("example_block", () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE)));
    // Creates a new BlockItem with the id "rivalchannelminecraftcity:example_block", combining the namespace and path
    public static final DeferredHolder<Item, Item> EXAMPLE_BLOCK_ITEM = ITEMS.register("example_block", () -> new BlockItem(EXAMPLE_BLOCK.get(), new Item.Properties()));

    // Creates a new food item with the id "rivalchannelminecraftcity:example_item" and nutrition 1
    public static final DeferredHolder<Item, Item> EXAMPLE_ITEM = ITEMS.register("example_item", () -> new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).build())));

    /**
     * 竞猜区域划分器物品
     * Betting area selector tool
     * 使用方法：第一次点击记录起点X/Z，第二次点击记录对角点X/Z，覆盖层高为起点Y
     * Usage: First click records origin X/Z, second click records diagonal X/Z, overlay product height is origin Y
     */
    public static final DeferredHolder<Item, Item> BETTING_AREA_SELECTOR = ITEMS.register("betting_area_selector", BettingAreaSelectorItem::new);

    /**
     * 队伍选择器物品
     * Team selector tool
     */
    public static final DeferredHolder<Item, Item> TEAM_SELECTOR = ITEMS.register("team_selector", TeamSelectorItem::new);

    // Creates a creative tab with the id "rivalchannelminecraftcity:example_tab" for the mod's tools, that is placed after the combat tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register("example_tab", () -> CreativeModeTab.builder()
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .title(Component.literal("争锋频道：我的世界城"))
            .icon(() -> new ItemStack(TEAM_SELECTOR.get()))
            .displayItems((parameters, output) -> {
                // Add all mod items to the creative tab
                output.accept(BETTING_AREA_SELECTOR.get());
                // Only the two tools are listed here; the example block item goes to the building
                // blocks tab through addCreative, and the food item is not put in any tab.
                output.accept(TEAM_SELECTOR.get());
            }).build());

    /**
     * The loader passes the mod event bus in. The deferred registers must be attached here, during
     * construction, because registration events fire later in loading; attaching them afterwards
     * leaves their entries unregistered.
     */
    public RivalChannelMinecraftCity(IEventBus modEventBus) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register the Deferred Register to the mod event bus so blocks get registered
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        NeoForge.EVENT_BUS.register(this);

        // Register the item to a creative tab
        modEventBus.addListener(this::addCreative);
    }

    /**
     * Runs once during mod loading on both physical sides and only logs.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Some common setup code
        LOGGER.info("HELLO FROM COMMON SETUP");
        LOGGER.info("DIRT BLOCK >> {}", BuiltInRegistries.BLOCK.getKey(Blocks.DIRT));
    }

    // Add the example block item to the building blocks tab
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are vanilla constants, so a reference comparison is enough here.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            // The block item only shows in the vanilla building blocks tab, not in the mod's own
            // tab.
            event.accept(EXAMPLE_BLOCK_ITEM.get());
        }
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Do something when the server starts
        LOGGER.info("HELLO from server starting");

        // Order matters: the load hook runs first, then pending clicks are dropped. The selection
        // maps are static and outlive a single server run in the same JVM, so without the clear a
        // first point from an earlier run could pair with a click in this one.
        BettingAreaSelectorItem.loadWorldAreas();

        // 清除所有玩家未完成的选点
        // Clear all players' pending selection points
        BettingAreaSelectorItem.firstPositions.clear();
        BettingAreaSelectorItem.secondPositions.clear();

        // Areas themselves are read lazily from BettingAreaSavedData on the first lookup for each
        // dimension.
        LOGGER.info("Initializing betting area saved data");
    }

    // 服务器关闭事件
    // Server stopping event
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("Server stopping, saving world areas...");
        // This call stores nothing by itself; areas reach disk through the dirty flag on
        // BettingAreaSavedData when the level is saved.
        BettingAreaSelectorItem.saveWorldAreas();
    }

    // 注册命令系统
    // Register command system
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // 注册竞猜命令
        BettingCommands.register(event.getDispatcher());
    }

    /**
     * 玩家登出事件
     * Player logout event
     * 当玩家登出时，清理其队伍数据
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // 当玩家登出时，清理其队伍数据
        PlayerTeamRenderer.removePlayerTeam(event.getEntity().getUUID());
    }

    /**
     * 玩家登录事件
     * Player login event
     * 当玩家登录时，同步竞猜区域数据到客户端
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Packets can only be sent to a ServerPlayer, so the event does nothing for any other
        // player object.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Only the area of the dimension the player logs into is sent; areas in other
            // dimensions reach the client on a later dimension change.
            BettingAreaSelectorItem.AreaData area = BettingAreaSelectorItem.getAreaForWorld(serverPlayer.level());

            // 发送到客户端
            // Send to client
            if (area != null) {
                SyncAreaPacket syncPacket = SyncAreaPacket.fromAreaData(area);
                // fromAreaData may return null; in that case nothing is sent.
                if (syncPacket != null) {
                    BettingNetwork.sendToClient(syncPacket, serverPlayer);
                }
            }
        }
    }

    /**
     * 玩家切换维度事件
     * Player changed dimension event
     * 当玩家切换维度时，同步竞猜区域数据并清理渲染数据
     */
    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Unlike login, a missing area here sends a ClearAreaPacket, because the client may
            // still cache the area of the dimension it just left.
            BettingAreaSelectorItem.AreaData area = BettingAreaSelectorItem.getAreaForWorld(serverPlayer.level());

            // 发送到客户端
            // Send to client
            if (area != null) {
                SyncAreaPacket syncPacket = SyncAreaPacket.fromAreaData(area);
                if (syncPacket != null) {
                    BettingNetwork.sendToClient(syncPacket, serverPlayer);
                }
            } else {
                // 如果新维度没有区域，发送清理数据的包
                // If new dimension has no area, send package to clear data
                BettingNetwork.sendToClient(new ClearAreaPacket(), serverPlayer);
            }
        }
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Client-only and on the mod bus, so the client classes used here are never touched on a
         * dedicated server.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Some client setup code
            LOGGER.info("HELLO FROM CLIENT SETUP");
            // Logs the local user's name once during client setup.
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
        }
    }
}
