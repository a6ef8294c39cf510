/*
 * Client-only invitation popup that shows the inviter and the mode, with accept and decline
 * buttons. Each button sends an InviteResponsePacket and closes the screen. tick() counts
 * TOTAL_TICKS client ticks down, 200 ticks or 10 seconds at 20 ticks per second, and when the
 * count reaches zero without an answer the screen declines by itself. The responded flag lets only
 * the first of a click or the timeout send a packet, and render turns the remaining ticks into a
 * seconds label and a shrinking bar.
 */
package com.example.examplemod.betting;

import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.InviteResponsePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * 斗蛐蛐邀请弹窗，10秒内未响应则自动拒绝。
 */
@OnlyIn(Dist.CLIENT)
public class InviteAcceptScreen extends Screen {

    /**
     * Sets both the timeout length and the full width of the progress bar, so changing it rescales
     * both.
     */
    private static final int TOTAL_TICKS = 200;
    private static final int BOX_WIDTH = 180;
    private static final int BOX_HEIGHT = 80;

    private final String gameModeName;
    private final String inviterName;
    private int ticksLeft = TOTAL_TICKS;
    private boolean responded = false;

    public InviteAcceptScreen(String gameModeName, String inviterName) {
        super(Component.literal("Invite"));
        this.gameModeName = gameModeName;
        this.inviterName = inviterName;
    }

    public static void open(String gameModeName, String inviterName) {
        Minecraft.getInstance().setScreen(new InviteAcceptScreen(gameModeName, inviterName));
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int topY = 20;
        // 20 + 80 - 26 puts the buttons at y 74. They are 18 high and end at 92, above the
        // progress bar at 96.
        int btnY = topY + BOX_HEIGHT - 26;

        addRenderableWidget(Button.builder(Component.literal("§a接受"), b -> respond(true))
                .bounds(cx - BOX_WIDTH / 2 + 8, btnY, 70, 18).build());
        addRenderableWidget(Button.builder(Component.literal("§c拒绝"), b -> respond(false))
                .bounds(cx + BOX_WIDTH / 2 - 78, btnY, 70, 18).build());
    }

    private void respond(boolean accepted) {
        if (responded) return;
        responded = true;
        BettingNetwork.sendToServer(new InviteResponsePacket(accepted));
        Minecraft.getInstance().setScreen(null);
    }

    @Override
    public void tick() {
        super.tick();
        // Clamped at zero so the count never goes negative while the screen stays open.
        if (ticksLeft > 0) ticksLeft--;
        // The responded check stops a second decline after a button has already answered.
        if (ticksLeft <= 0 && !responded) {
            respond(false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        int cx = this.width / 2;
        int top = 20;
        int bx = cx - BOX_WIDTH / 2;

        gg.fill(bx, top, bx + BOX_WIDTH, top + BOX_HEIGHT, 0xCC000000);
        gg.renderOutline(bx, top, BOX_WIDTH, BOX_HEIGHT, 0xFFFFFFFF);
        // The box goes down first, so the buttons drawn by super.render stay on top of it.
        super.render(gg, mouseX, mouseY, partialTick);

        gg.drawCenteredString(font, "§6§l斗蛐蛐邀请", cx, top + 6, 0xFFFFFF);
        gg.drawCenteredString(font, "§f邀请者: §e" + inviterName, cx, top + 22, 0xFFFFFF);
        gg.drawCenteredString(font, "§f模式: §b" + gameModeName, cx, top + 34, 0xFFFFFF);

        // Rounds up to whole seconds: 200 ticks show 10, 181 still show 10, 180 show 9, 1 shows 1
        // and 0 shows 0.
        int sec = (ticksLeft + 19) / 20;
        gg.drawCenteredString(font, "§e" + sec + "§7s", cx, top + 48, 0xFFFFFF);

        // The bar is 2 pixels tall at y 96 to 98, just inside the box bottom at 100, with 2-pixel
        // margins on the sides.
        int barY = top + BOX_HEIGHT - 4;
        int barW = BOX_WIDTH - 4;
        // Fill width is proportional to the remaining time; at 100 ticks left it is 0.5 × 176 = 88
        // pixels.
        int barFill = (int) (ticksLeft / (double) TOTAL_TICKS * barW);
        gg.fill(bx + 2, barY, bx + 2 + barW, barY + 2, 0xFF333333);
        // Skips the green fill once the width rounds down to zero, so only the grey track is left.
        if (barFill > 0) {
            gg.fill(bx + 2, barY, bx + 2 + barFill, barY + 2, 0xFF44CC44);
        }
    }
}
