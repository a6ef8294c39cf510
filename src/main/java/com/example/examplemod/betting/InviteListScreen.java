/*
 * Builds and shows a client-side panel listing nearby players' invite status, an accepted/required
 * count and a green progress bar. createUI assembles the element tree, calling createPlayerRow
 * once per player. open shows the panel with an empty list and a 0-of-2 count. update builds and
 * shows a new screen from fresh data on every call instead of editing the one on display, and a
 * required count of 0 makes it close the panel instead.
 */
package com.example.examplemod.betting;

import com.example.examplemod.network.InviteListPacket;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InviteListScreen {
    /**
     * Set only by open, to the screen it shows; update puts a new screen up without changing this
     * field.
     */
    private static Screen currentScreen;
    /**
     * These last* fields hold the arguments of the most recent update call that did not close the
     * panel.
     */
    private static List<InviteListPacket.PlayerStatus> lastPlayers;
    private static int lastAccepted;
    private static int lastRequired;

    public static ModularUI createUI(List<InviteListPacket.PlayerStatus> players, int accepted, int required) {
        UIElement root = new UIElement()
            .layout(l -> l.width(220).paddingAll(8).gapAll(4))
            .style(s -> s.background(Sprites.BORDER));

        TextElement title = new Label().setText("§6§l邀请列表");
        
        TextElement statusLabel = new Label().setText("§e已接受: §a" + accepted + "§7/§c" + required + " §7人");

        UIElement listContainer = new UIElement();
        listContainer.lss("flex-direction", "column");
        listContainer.lss("gap-all", 2);

        // With no players, the list shows a single grey "no players nearby" line instead of rows.
        if (players.isEmpty()) {
            TextElement empty = new Label().setText("§7附近没有玩家");
            listContainer.addChild(empty);
        } else {
            for (InviteListPacket.PlayerStatus ps : players) {
                UIElement row = createPlayerRow(ps.name(), ps.status());
                listContainer.addChild(row);
            }
        }

        // The fill width maps accepted/required onto 200 pixels. The divisor is floored at 1 to
        // avoid dividing by zero, and the result is floored at 1 pixel: 1 of 2 gives 100, 0 of 2
        // gives 1, and 3 of 2 gives 300.
        int barWidth = Math.max(1, (int)((double)accepted / Math.max(1, required) * 200));
        UIElement progressBg = new UIElement()
                .layout(l -> l.height(4).flex(1))
                .style(s -> s.background(new ColorRectTexture(0x33333333)));
        
        UIElement progressFill = new UIElement()
                .layout(l -> l.height(4).width(barWidth))
                .style(s -> s.background(new ColorRectTexture(0xFF44CC44)));
        progressBg.addChild(progressFill);

        root.addChildren(title, statusLabel, listContainer, progressBg);
        return ModularUI.of(UI.of(root));
    }

    private static UIElement createPlayerRow(String name, String status) {
        UIElement row = new UIElement()
                .layout(l -> l.flex(1).height(18).paddingAll(2))
                .style(s -> s.background(Sprites.BORDER1));
        
        TextElement nameLabel = new Label().setText("§f" + name);
        
        String statusText;
        // A switch on a String throws NullPointerException for null, so status must be non-null.
        // Any value other than accepted or declined, such as pending, shows the yellow hourglass.
        switch (status) {
            case "accepted": statusText = "§a✔"; break;
            case "declined": statusText = "§c✘"; break;
            default: statusText = "§e⏳"; break;
        }
        
        TextElement statusLabel = new Label().setText(statusText);
        
        row.addChildren(nameLabel, statusLabel);
        return row;
    }

    public static void open() {
        List<InviteListPacket.PlayerStatus> empty = List.of();
        currentScreen = new ModularUIScreen(createUI(empty, 0, 2), Component.literal("Invite List"));
        Minecraft.getInstance().setScreen(currentScreen);
    }

    public static void update(List<InviteListPacket.PlayerStatus> players, int accepted, int required) {
        // A required count of 0 acts as the end signal: the panel closes and the last* fields keep
        // their earlier values.
        if (required == 0) {
            close();
            return;
        }
        lastPlayers = players;
        lastAccepted = accepted;
        lastRequired = required;
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new ModularUIScreen(createUI(players, accepted, required), Component.literal("Invite List")));
    }

    public static void close() {
        Minecraft mc = Minecraft.getInstance();
        // This closes whatever ModularUIScreen is open, including ones built by other classes, and
        // leaves any other kind of screen alone.
        if (mc.screen instanceof ModularUIScreen) {
            mc.setScreen(null);
        }
    }
}
