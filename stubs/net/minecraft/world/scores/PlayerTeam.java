// Stand-in for Minecraft's PlayerTeam: a named team with a colour and members.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    /**
     * Null until set here, where Minecraft's team starts as ChatFormatting.RESET.
     */
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public Collection<String> getPlayers() {
        return players;
    }
}
