/*
 * Client-only popup that offers three duel modes and a cancel button. Choosing a mode sends a
 * GameModeSelectPacket with that mode's id to the server and closes the screen, while cancel only
 * closes it. The responded flag, shared by every button handler, lets at most one packet leave per
 * screen instance. init and render use the same top edge of 30 and the same box size, so the
 * buttons sit inside the drawn panel.
 */
package com.example.examplemod.betting;

import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.GameModeSelectPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * 玩法选择界面。
 * 包含 竞猜对决 / 礼物对决 / 钻石下注 三个选项。
 */
@OnlyIn(Dist.CLIENT)
public class GameModeSelectionScreen extends Screen {

    /**
     * Used by both init and render, so changing either size moves the panel and the button
     * positions together.
     */
    private static final int BOX_WIDTH = 220;
    private static final int BOX_HEIGHT = 100;
    /**
     * Set by select and by cancel, so any click after the first one sends nothing.
     */
    private boolean responded = false;

    public GameModeSelectionScreen() {
        super(Component.literal("GameMode"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new GameModeSelectionScreen());
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // Must match top in render. The cancel button then sits at 30 + 100 - 24 = 106 and ends at
        // 122, inside the box bottom at 130.
        int topY = 30;
        int btnY = topY + 36;

        // The mode ids follow the button order from left to right. With BOX_WIDTH 220, the
        // 64-wide buttons span cx-104..cx-40, cx-30..cx+34 and cx+40..cx+104.
        addRenderableWidget(Button.builder(Component.literal("§a竞猜对决"), b -> select(GameModeSelectPacket.BETTING_DUEL))
                .bounds(cx - BOX_WIDTH / 2 + 6, btnY, 64, 20).build());
        addRenderableWidget(Button.builder(Component.literal("§b礼物对决"), b -> select(GameModeSelectPacket.GIFT_DUEL))
                .bounds(cx - 30, btnY, 64, 20).build());
        addRenderableWidget(Button.builder(Component.literal("§d钻石下注"), b -> select(GameModeSelectPacket.DIAMOND_DUEL))
                .bounds(cx + BOX_WIDTH / 2 - 70, btnY, 64, 20).build());

        addRenderableWidget(Button.builder(Component.literal("§c取消"), b -> {
                    responded = true;
                    Minecraft.getInstance().setScreen(null);
                })
                .bounds(cx - 40, topY + BOX_HEIGHT - 24, 80, 16).build());
    }

    private void select(int modeId) {
        if (responded) return;
        responded = true;
        BettingNetwork.sendToServer(new GameModeSelectPacket(modeId));
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the popup instead of pausing a
        // single-player world.
        return false;
    }

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        int cx = this.width / 2;
        int top = 30;
        int bx = cx - BOX_WIDTH / 2;
        // 0xCC in the alpha byte makes the panel translucent black.
        gg.fill(bx, top, bx + BOX_WIDTH, top + BOX_HEIGHT, 0xCC000000);
        gg.renderOutline(bx, top, BOX_WIDTH, BOX_HEIGHT, 0xFFFFFFFF);
        // The box goes down first, so the buttons drawn by super.render stay on top of it.
        super.render(gg, mouseX, mouseY, partialTick);
        gg.drawCenteredString(font, "§6§l选择玩法", cx, top + 8, 0xFFFFFF);
        gg.drawCenteredString(font, "§7请选择本局对决模式", cx, top + 22, 0xCCCCCC);
    }
}
