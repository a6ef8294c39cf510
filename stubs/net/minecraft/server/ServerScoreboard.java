// Stand-in for Minecraft's ServerScoreboard: teams by name; a member is in at most one team.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.scores.PlayerTeam;

public class ServerScoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        PlayerTeam team = new PlayerTeam(name);
        // A taken name is replaced here, whereas Minecraft throws.
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String member) {
        for (PlayerTeam team : teams.values()) {
            if (team.getPlayers().contains(member)) {
                return team;
            }
        }
        return null;
    }

    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        PlayerTeam current = getPlayersTeam(member);
        if (current != null) {
            removePlayerFromTeam(member, current);
        }
        return team.getPlayers().add(member);
    }

    public void removePlayerFromTeam(String member, PlayerTeam team) {
        // A non-member is ignored here, whereas Minecraft throws.
        team.getPlayers().remove(member);
    }
}
