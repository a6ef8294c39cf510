/*
 * Builds a two-column team picker whose buttons send the chosen team id to the server. createUI
 * lays out a title, a subtitle and a row of two panels made by createTeamPanel, which captures the
 * team id in its button's click handler; open puts the result on screen. Clicking either button
 * sends a TeamSelectPacket and closes the screen in the same step.
 */
package com.example.examplemod.betting;

import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.TeamSelectPacket;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TeamSelectionScreen {
    
    /**
     * A new element tree is built on every call, so each open shows a fresh screen with no state
     * carried over.
     */
    public static ModularUI createUI() {
        UIElement root = new UIElement()
            .layout(l -> l.width(360).paddingAll(12).gapAll(8))
            .style(s -> s.background(Sprites.BORDER));

        TextElement title = new Label().setText("Team Selection");

        TextElement subtitle = new Label().setText("Choose your team to bet on");

        UIElement teamsRow = new UIElement();
        teamsRow.lss("flex-direction", "row");
        teamsRow.lss("gap-all", 10);

        // The four mob names are only label text, joined with newlines into a single label.
        UIElement team1Panel = createTeamPanel(1, "我寻思这边能行", 
            "Zombie", "Zombie Villager", "Drowned", "Husk", 0xCC4444);

        UIElement team2Panel = createTeamPanel(2, "显然是这边更厉害", 
            "Skeleton", "Stray", "Wither Skeleton", "Creeper", 0x4444CC);

        teamsRow.addChildren(team1Panel, team2Panel);

        root.addChildren(title, subtitle, teamsRow);
        return ModularUI.of(UI.of(root));
    }

    private static UIElement createTeamPanel(int teamId, String teamName,
            String mob1, String mob2, String mob3, String mob4, int color) {
        UIElement panel = new UIElement()
            .layout(l -> l.flex(1).paddingAll(8).gapAll(5))
            .style(s -> s.background(Sprites.BORDER1));

        UIElement colorBar = new UIElement()
            .layout(l -> l.height(4))
            .style(s -> s.background(new ColorRectTexture(color)));

        TextElement teamLabel = new Label().setText("Team " + teamId);
        TextElement nameLabel = new Label().setText(teamName);
        TextElement mobsLabel = new Label().setText(mob1 + "\n" + mob2 + "\n" + mob3 + "\n" + mob4);

        // The lambda captures teamId, so team1Panel's button always sends 1 and team2Panel's
        // always sends 2.
        UIElement selectBtn = new Button()
            .setText("Select Team " + teamId)
            .setOnClick(e -> {
                BettingNetwork.sendToServer(new TeamSelectPacket(teamId));
                // The screen closes right after the packet is sent, without waiting for any reply
                // from the server.
                Minecraft.getInstance().setScreen(null);
            })
            .layout(l -> l.height(28));

        panel.addChildren(colorBar, teamLabel, nameLabel, mobsLabel, selectBtn);
        return panel;
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new ModularUIScreen(createUI(), 
            Component.literal("Team Selection")));
    }
}
