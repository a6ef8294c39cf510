/*
 * Runs a server-side betting minigame: two randomly built groups of hostile mobs fight inside a
 * configured area while nearby players bet on which group ends with more survivors. A single
 * shared instance is driven by the server tick. Before a game, update runs the invitation flow:
 * invite, accept, auto-start countdown, then the inviter picks a mode. Once startGame has run,
 * each round is a betting countdown followed by fighting until a side is wiped out or time runs
 * out. resolveRound picks the winner by live mob count, hands off to one of three per-mode
 * settlement routines, and then ends the game or re-arms the countdown. All state lives in
 * instance fields and is reset by endGame, cancelGame or cancelInvitation, while packets open the
 * invite, mode and team screens on clients.
 */
package com.example.examplemod.betting;

import com.example.examplemod.network.BettingNetwork;
import com.example.examplemod.network.InviteListPacket;
import com.example.examplemod.network.InvitePacket;
import com.example.examplemod.network.OpenGameModeSelectPacket;
import com.example.examplemod.network.OpenTeamSelectPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Registers the static onServerTick handler on the event bus, so the server tick drives both the
 * invitation flow and the game loop.
 */
@EventBusSubscriber
public class BettingGameManager {
    /**
     * Created lazily by getInstance; the tick handler reaches the game through this one object, so
     * there is only one set of game state.
     */
    private static BettingGameManager instance;

    /**
     * Decides which settlement routine resolveRound calls and how placeBet charges a wager.
     */
    public enum GameMode {
        BETTING_DUEL,
        GIFT_DUEL,
        DIAMOND_DUEL
    }
    // === 服务器引用 ===
    private ServerLevel serverLevel = null;

    // === 单例 ===
    public static BettingGameManager getInstance() {
        // Built on first use, which is normally the first server tick.
        if (instance == null) {
            instance = new BettingGameManager();
        }
        return instance;
    }

    // === 基本字段 ===
    private BettingAreaSelectorItem.AreaData bettingArea = null;
    /**
     * Mode used by the next startGame; the inviter sets it through onGameModeSelected, and endGame
     * does not reset it.
     */
    private GameMode gameMode = GameMode.BETTING_DUEL;
    /**
     * This round's picks, mapping player UUID to team 1 or 2; an existing key means the player
     * already bet, so placeBet refuses a second pick.
     */
    private final Map<UUID, Integer> roundSelections = new HashMap<>();
    private boolean isGameActive = false;
    private int currentRound = 0;
    /**
     * Fixed round limit; resolveRound ends the game once currentRound reaches it.
     */
    private int totalRounds = 10;
    /**
     * Ticks spent fighting in the current round, compared against ROUND_DURATION.
     */
    private int roundTimer = 0;
    private static final int ROUND_DURATION = 600;     // 30秒/回合（最大时长）
    private static final int COUNTDOWN_DURATION = 100;   // 5秒阵营选择倒计时
    /**
     * Ticks (10 seconds at 20 ticks per second) between reaching two acceptances and offering the
     * inviter the mode choice.
     */
    private static final int AUTO_START_COUNTDOWN = 200;
    /**
     * Ticks an invitation stays open before tryAutoStart either moves on or cancels it.
     */
    private static final int INVITE_TIMEOUT = 200;
    private int countdownTimer = 0;
    /**
     * True during the betting window; bets are accepted only while it is set, and mobs get no
     * targets during it.
     */
    private boolean isCountdownActive = false;

    // === 邀请系统 ===
    private boolean isInviting = false;
    /**
     * Set once at least two players have accepted; tryAutoStart then counts autoStartTimer down to
     * zero.
     */
    private boolean isAutoStartPending = false;
    /**
     * Set when the auto-start countdown expires and the inviter has been sent the mode screen;
     * cleared by onGameModeSelected or cancelInvitation.
     */
    private boolean isWaitingForModeSelection = false;
    private int autoStartTimer = 0;
    private int inviteTimer = 0;
    /**
     * Everyone who was sent an invite, plus the inviter; declineInvite removes entries, and a size
     * below 2 cancels the invitation.
     */
    private final Set<UUID> invitedPlayers = new HashSet<>();
    /**
     * Players taking part; the inviter is added up front. This set is the audience of
     * broadcastAccepted and the roster for every settlement.
     */
    private final Set<UUID> acceptedPlayers = new HashSet<>();
    private UUID inviterUUID = null;

    // === 怪物系统 ===
    private int team1Monsters = 0;
    /**
     * Live counts that mirror the list sizes; updateLiveMonsterCounts refreshes them every game
     * tick, and they decide the round winner.
     */
    private int team2Monsters = 0;
    /**
     * Spawned mobs per side; dead ones are pruned every tick, and survivors carry into the next
     * round unless one side was wiped out.
     */
    private final List<Mob> team1Entities = new ArrayList<>();
    private final List<Mob> team2Entities = new ArrayList<>();
    private final Random random = new Random();

    // === 竞猜对决字段 ===
    private final Map<UUID, Boolean> playerProtection = new HashMap<>();
    /**
     * Betting duel players not yet eliminated; the game ends early when at most one remains.
     */
    private final Set<UUID> alivePlayers = new HashSet<>();
    /**
     * 0 means a draw (equal live counts); otherwise 1 or 2.
     */
    private int winningTeamThisRound = 0;

    // === 礼物对决字段 ===
    private final Map<UUID, Integer> playerFunds = new HashMap<>();
    /**
     * Stake taken from each player this round; cleared when the next round begins.
     */
    private final Map<UUID, Integer> playerBetAmounts = new HashMap<>();
    /**
     * Gift duel stake for the current round: 500 in round 1, raised by 200 each later round.
     */
    private int currentBetAmount = INITIAL_BET;
    private static final int STARTING_FUNDS = 2000;
    private static final int INITIAL_BET = 500;
    private static final int BET_INCREMENT = 200;

    // === 钻石下注对决字段 ===
    private final Map<UUID, Integer> playerDiamondsWon = new HashMap<>();

    // 可用的怪物类型（战斗型）
    private final List<EntityType<? extends Mob>> allMobTypes = Arrays.asList(
            // 普通僵尸类
            EntityType.ZOMBIE,
            EntityType.ZOMBIE_VILLAGER,
            EntityType.DROWNED,
            EntityType.HUSK,
            // 骷髅类
            EntityType.SKELETON,
            EntityType.STRAY,
            EntityType.WITHER_SKELETON,
            // 爬行者和蜘蛛类
            EntityType.CREEPER,
            EntityType.SPIDER,
            EntityType.CAVE_SPIDER,
            // 其他怪物
            EntityType.ENDERMAN,
            EntityType.SILVERFISH,
            EntityType.BLAZE,
            EntityType.PIGLIN,
            EntityType.ZOMBIFIED_PIGLIN,
            EntityType.WITCH
    );

    // === 设置和状态 ===
    public void setBettingArea(BettingAreaSelectorItem.AreaData area) {
        this.bettingArea = area;
    }

    public boolean hasBettingArea() {
        return bettingArea != null;
    }

    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public static String getModeName(GameMode mode) {
        return switch (mode) {
            case BETTING_DUEL -> "竞猜对决";
            case GIFT_DUEL -> "礼物对决";
            case DIAMOND_DUEL -> "钻石下注对决";
        };
    }

    // === 游戏流程 ===
    public void startGame(Level level) {
        // Does nothing without an area or while a game runs; a non-server level is also ignored by
        // the check below.
        if (!hasBettingArea() || isGameActive) return;
        if (level instanceof ServerLevel sl) {
            // Peaceful difficulty despawns hostile mobs, so there would be nothing to fight.
            if (sl.getDifficulty() == Difficulty.PEACEFUL) {
                broadcastAccepted(sl, "§c错误：和平难度下怪物会被清除！请使用普通或以上难度。");
                return;
            }

            // Clears the inviter's invite-list screen by sending an empty list, now that the
            // invitation phase is over.
            if (inviterUUID != null) {
                if (sl.getPlayerByUUID(inviterUUID) instanceof ServerPlayer inviter) {
                    BettingNetwork.sendToClient(new InviteListPacket(Collections.emptyList(), 0, 0), inviter);
                }
                inviterUUID = null;
            }

            isInviting = false;
            isAutoStartPending = false;

            // The betting window opens right away and lasts COUNTDOWN_DURATION ticks; monster
            // state is zeroed before spawnMonsters refills it.
            isGameActive = true;
            isCountdownActive = true;
            countdownTimer = COUNTDOWN_DURATION;
            currentRound = 1;
            roundTimer = 0;
            roundSelections.clear();
            team1Monsters = 0;
            team2Monsters = 0;
            team1Entities.clear();
            team2Entities.clear();
            // Stored so that update can keep ticking this game in the same level.
            this.serverLevel = sl;

            // Only accepted players online in this level get protection and a place among the
            // survivors; anyone missing here cannot bet in this mode.
            if (gameMode == GameMode.BETTING_DUEL) {
                playerProtection.clear();
                alivePlayers.clear();
                for (UUID id : acceptedPlayers) {
                    Player p = sl.getPlayerByUUID(id);
                    if (p != null) {
                        playerProtection.put(id, true);
                        alivePlayers.add(id);
                    }
                }
            } else if (gameMode == GameMode.GIFT_DUEL) {
                // Each online accepted player starts with 2000; a player missing from playerFunds
                // counts as broke in placeBet.
                playerFunds.clear();
                playerBetAmounts.clear();
                currentBetAmount = INITIAL_BET;
                for (UUID id : acceptedPlayers) {
                    Player p = sl.getPlayerByUUID(id);
                    if (p != null) {
                        playerFunds.put(id, STARTING_FUNDS);
                    }
                }
            } else if (gameMode == GameMode.DIAMOND_DUEL) {
                playerDiamondsWon.clear();
            }

            spawnMonsters(level);

            String modeName = getModeName(gameMode);
            for (UUID id : acceptedPlayers) {
                Player p = sl.getPlayerByUUID(id);
                if (p != null) {
                    p.sendSystemMessage(Component.literal("§6=== " + modeName + " 开始！===§r"));
                    p.sendSystemMessage(Component.literal("§6怪物已生成！倒计时: 5秒"));
                    if (gameMode == GameMode.BETTING_DUEL) {
                        p.sendSystemMessage(Component.literal("§6前5回合有保护，猜错不淘汰！"));
                    } else if (gameMode == GameMode.DIAMOND_DUEL) {
                        // In round 1 this announces a cost of 1 diamond and a reward of 3.
                        p.sendSystemMessage(Component.literal("§6本回合下注: " + currentRound + " 钻石，猜对可获得 " + getDiamondReward(currentRound) + " 钻石！"));
                    }
                    if (p instanceof ServerPlayer sp) {
                        // Opens the team picker on the client, which leads to a placeBet call.
                        BettingNetwork.sendToClient(new OpenTeamSelectPacket(), sp);
                    }
                }
            }
        }
    }

    // === 核心函数 ===
    public boolean placeBet(ServerPlayer player, int teamId) {
        // The checks run in this order and each stops with a chat error; the duplicate-pick check
        // comes before any stake is charged.
        if (!isGameActive) {
            player.sendSystemMessage(Component.literal("§c错误：游戏尚未开始！"));
            return false;
        }

        if (!hasBettingArea()) {
            player.sendSystemMessage(Component.literal("§c错误：尚未设置竞猜区域！请先使用竞猜区域划分器创建区域。"));
            return false;
        }

        if (!acceptedPlayers.contains(player.getUUID())) {
            player.sendSystemMessage(Component.literal("§c错误：你没有接受邀请，无法参与！"));
            return false;
        }

        // Bets are taken only during the countdown, not while the mobs fight.
        if (!isCountdownActive) {
            player.sendSystemMessage(Component.literal("§c错误：当前不是下注时间！"));
            return false;
        }

        UUID id = player.getUUID();

        if (gameMode == GameMode.BETTING_DUEL && !alivePlayers.contains(id)) {
            player.sendSystemMessage(Component.literal("§c你已被淘汰！"));
            return false;
        }

        if (gameMode == GameMode.GIFT_DUEL && playerFunds.getOrDefault(id, 0) <= 0) {
            player.sendSystemMessage(Component.literal("§c你的资金已耗尽！"));
            return false;
        }

        if (roundSelections.containsKey(id)) {
            player.sendSystemMessage(Component.literal("§c你已经选择过了！"));
            return false;
        }

        // Gift duel: if funds are short, the player goes all in. Example: 300 funds against a 700
        // stake bets 300 and leaves 0.
        if (gameMode == GameMode.GIFT_DUEL) {
            int funds = playerFunds.getOrDefault(id, 0);
            int betAmount = currentBetAmount;
            if (funds < betAmount) {
                betAmount = funds;
                player.sendSystemMessage(Component.literal("§c资金不足！自动 ALL IN: " + betAmount + "!"));
            }
            playerFunds.put(id, funds - betAmount);
            playerBetAmounts.put(id, betAmount);
        } else if (gameMode == GameMode.DIAMOND_DUEL) {
            int betCost = currentRound; // 回合1=1钻石, 回合2=2钻石, ...
            // deductBet removes nothing when the player holds too few diamonds, so a refused bet
            // costs nothing.
            if (!deductBet(player, betCost)) {
                player.sendSystemMessage(Component.literal("§c错误：你没有足够的钻石！需要 " + betCost + " 钻石！"));
                return false;
            }
            // Recorded so that a losing player is told the amount actually paid.
            playerBetAmounts.put(id, betCost);
        } else {
            // Betting duel charges a flat 1 diamond per pick and records no amount.
            if (!deductBet(player, 1)) {
                player.sendSystemMessage(Component.literal("§c错误：你没有足够的钻石！"));
                return false;
            }
        }

        // The pick is stored only after the stake has been paid.
        roundSelections.put(id, teamId);
        // Tells the renderer which side this player backs.
        PlayerTeamRenderer.setPlayerTeam(id, teamId);
        String teamName = teamId == 1 ? "我寻思这边能行" : "显然是这边更厉害";
        player.sendSystemMessage(Component.literal("§a你已选择队伍 \"" + teamName + "\""));
        return true;
    }

    /**
     * Gift duel shortcut that stakes all remaining funds regardless of currentBetAmount. It
     * repeats placeBet's checks except the area check, and a win pays back twice the stake like a
     * normal bet.
     */
    public boolean placeBetAllIn(ServerPlayer player, int teamId) {
        if (gameMode != GameMode.GIFT_DUEL) {
            player.sendSystemMessage(Component.literal("§c此功能仅在礼物对决模式可用！"));
            return false;
        }

        if (!isGameActive || !isCountdownActive) {
            player.sendSystemMessage(Component.literal("§c当前不能下注！"));
            return false;
        }

        UUID id = player.getUUID();

        if (!acceptedPlayers.contains(id)) {
            player.sendSystemMessage(Component.literal("§c你没有参与游戏！"));
            return false;
        }

        if (roundSelections.containsKey(id)) {
            player.sendSystemMessage(Component.literal("§c你已经选择过了！"));
            return false;
        }

        int funds = playerFunds.getOrDefault(id, 0);
        if (funds <= 0) {
            player.sendSystemMessage(Component.literal("§c资金已耗尽！"));
            return false;
        }

        playerFunds.put(id, 0);
        playerBetAmounts.put(id, funds);
        roundSelections.put(id, teamId);
        PlayerTeamRenderer.setPlayerTeam(id, teamId);
        player.sendSystemMessage(Component.literal("§6ALL IN! 下注全部资金: " + funds + "!"));
        return true;
    }

    // === 怪物生成与清除 ===
    private void spawnMonsters(Level level) {
        // Needs a server level and an area; otherwise nothing spawns.
        if (!(level instanceof ServerLevel sl)) return;
        if (!hasBettingArea()) return;

        // Removes every previous mob, including survivors of the winning side, so each spawn
        // starts with two fresh armies.
        clearMonsters();

        BlockPos minPos = bettingArea.getMinPos();
        BlockPos maxPos = bettingArea.getMaxPos();

        int minX = minPos.getX(), maxX = maxPos.getX();
        int minZ = minPos.getZ(), maxZ = maxPos.getZ();
        // All mobs use the area's minimum Y, and spawnMob places them one block above it.
        int y = minPos.getY();

        // The area is split along Z so the sides start apart. Example: minZ 0 and maxZ 10 give
        // midZ 5, so team 1 spawns at z 0 to 5 and team 2 at z 5 to 10.
        int midZ = (minZ + maxZ) / 2;

        // Each side gets 3 to 10 mobs, drawn independently, so the sides are often unequal.
        int count1 = 3 + random.nextInt(8);
        int count2 = 3 + random.nextInt(8);

        // Shuffling a copy leaves allMobTypes untouched. Team 1 takes the first four types and
        // team 2 the next four, so the sides never share a type; this needs at least eight
        // entries.
        List<EntityType<?>> pool = new ArrayList<>(allMobTypes);
        Collections.shuffle(pool, random);

        List<EntityType<?>> t1Pool = pool.subList(0, 4);
        List<EntityType<?>> t2Pool = pool.subList(4, 8);

        for (int i = 0; i < count1; i++) {
            int x = minX + random.nextInt(maxX - minX + 1);
            // Math.max keeps the bound passed to nextInt positive, which nextInt requires.
            int z = minZ + random.nextInt(Math.max(1, midZ - minZ + 1));
            EntityType<?> type = t1Pool.get(random.nextInt(t1Pool.size()));
            spawnMob(sl, type, x, y, z, team1Entities, 1);
        }

        for (int i = 0; i < count2; i++) {
            int x = minX + random.nextInt(maxX - minX + 1);
            int z = midZ + random.nextInt(Math.max(1, maxZ - midZ + 1));
            EntityType<?> type = t2Pool.get(random.nextInt(t2Pool.size()));
            spawnMob(sl, type, x, y, z, team2Entities, 2);
        }

        team1Monsters = team1Entities.size();
        team2Monsters = team2Entities.size();
    }

    /**
     * Creates one mob of the type, centres it on the block, adds it to the world and the team
     * list, and marks it for the renderer, the glow and the scoreboard colour. If create returns
     * null the mob is skipped, so a side can end up smaller than its drawn count.
     */
    private void spawnMob(ServerLevel level, EntityType<?> type, int x, int y, int z,
                          List<Mob> list, int team) {
        // The cast holds because every pool type comes from allMobTypes, whose entries are all Mob
        // types.
        Mob entity = (Mob) type.create(level);
        if (entity != null) {
            entity.setPos(x + 0.5, y + 1, z + 0.5);
            level.addFreshEntity(entity);
            list.add(entity);
            PlayerTeamRenderer.setMobTeam(entity.getId(), team);
            entity.setGlowingTag(true);
            assignMobToScoreboardTeam(level, entity, team);
        }
    }

    /**
     * Puts the mob into a red or blue scoreboard team, created on first use; the glowing outline
     * takes the team colour, so players can tell the sides apart in the world.
     */
    private void assignMobToScoreboardTeam(ServerLevel level, Mob mob, int team) {
        ServerScoreboard scoreboard = level.getScoreboard();
        String teamName = team == 1 ? "betting_team1" : "betting_team2";
        PlayerTeam sbTeam = scoreboard.getPlayerTeam(teamName);
        if (sbTeam == null) {
            sbTeam = scoreboard.addPlayerTeam(teamName);
            sbTeam.setColor(team == 1 ? ChatFormatting.RED : ChatFormatting.BLUE);
        }
        scoreboard.addPlayerToTeam(mob.getScoreboardName(), sbTeam);
    }

    /**
     * Empties both scoreboard teams but keeps the teams, so assignMobToScoreboardTeam reuses them
     * next time.
     */
    private void clearScoreboardTeams(ServerLevel level) {
        ServerScoreboard scoreboard = level.getScoreboard();
        for (String name : new String[]{"betting_team1", "betting_team2"}) {
            PlayerTeam team = scoreboard.getPlayerTeam(name);
            if (team != null) {
                // Iterates a copy because removePlayerFromTeam changes the team's member
                // collection.
                for (String member : new ArrayList<>(team.getPlayers())) {
                    scoreboard.removePlayerFromTeam(member, team);
                }
            }
        }
    }

    // === 怪物互动逻辑（阵营对战 AI）===
    private int targetUpdateCounter = 0;

    /**
     * Acts on every 20th call, about once a second from the tick loop. Each living mob without a
     * target gets the nearest living enemy, and mobs already fighting keep their current target.
     */
    private void updateMobTargets() {
        targetUpdateCounter++;
        if (targetUpdateCounter < 20) return;
        targetUpdateCounter = 0;

        for (Mob m1 : team1Entities) {
            if (m1.isAlive() && m1.getTarget() == null) {
                Mob nearest = findNearestEnemy(m1, team2Entities);
                if (nearest != null) {
                    m1.setTarget(nearest);
                }
            }
        }

        for (Mob m2 : team2Entities) {
            if (m2.isAlive() && m2.getTarget() == null) {
                Mob nearest = findNearestEnemy(m2, team1Entities);
                if (nearest != null) {
                    m2.setTarget(nearest);
                }
            }
        }
    }

    /**
     * Linear scan by squared distance, which avoids square roots; returns null when the list is
     * empty or every enemy is dead.
     */
    private Mob findNearestEnemy(Mob mob, List<Mob> enemies) {
        Mob nearest = null;
        double minDist = Double.MAX_VALUE;
        for (Mob e : enemies) {
            if (!e.isAlive()) continue;
            double d = mob.distanceToSqr(e);
            if (d < minDist) {
                minDist = d;
                nearest = e;
            }
        }
        return nearest;
    }

    /**
     * Removes every tracked mob from the world and the renderer, then empties the scoreboard
     * teams, which needs serverLevel to be set; endGame and cancelGame call this before nulling
     * it.
     */
    private void clearMonsters() {
        for (Mob e : team1Entities) {
            PlayerTeamRenderer.removeMobTeam(e.getId());
            e.remove(Entity.RemovalReason.DISCARDED);
        }
        for (Mob e : team2Entities) {
            PlayerTeamRenderer.removeMobTeam(e.getId());
            e.remove(Entity.RemovalReason.DISCARDED);
        }
        team1Entities.clear();
        team2Entities.clear();

        if (serverLevel != null) {
            clearScoreboardTeams(serverLevel);
        }
    }

    /**
     * Called once per server tick while a game is active. It either advances the betting countdown
     * or runs the fight until one side is wiped out or ROUND_DURATION ticks pass.
     */
    public void updateGame(ServerLevel level) {
        if (!isGameActive) return;

        // Mobs are set on each other only once betting has closed.
        if (!isCountdownActive) updateMobTargets();
        // Refreshes the counts before both the round-start message and the win check read them.
        updateLiveMonsterCounts();

        if (isCountdownActive) {
            countdownTimer--;
            // Announces whole seconds left: starting from 100, the ticks 80, 60, 40 and 20 print
            // 4, 3, 2 and 1, and reaching 0 closes betting instead.
            if (countdownTimer % 20 == 0 && countdownTimer > 0) {
                int sec = countdownTimer / 20;
                broadcastAccepted(level, "§6倒计时: " + sec + "秒");
            }
            if (countdownTimer <= 0) {
                // Closing betting lets updateMobTargets start the fight from the next tick.
                isCountdownActive = false;
                broadcastAccepted(level, "§6第 " + currentRound + " 回合开始！");
                broadcastAccepted(level, "§6队伍1: " + team1Monsters + " | 队伍2: " + team2Monsters);
            }
        } else {
            roundTimer++;
            // While both sides have mobs, the round lasts until the time limit; once either side
            // is empty, the round resolves on this same tick.
            if (team1Monsters > 0 && team2Monsters > 0) {
                if (roundTimer >= ROUND_DURATION) {
                    resolveRound(level);
                }
            } else {
                resolveRound(level);
            }
        }
    }

    /**
     * removeIf drops mobs that died or were removed, so the lists hold only live mobs and the
     * counts match their sizes.
     */
    private void updateLiveMonsterCounts() {
        team1Entities.removeIf(e -> !e.isAlive());
        team2Entities.removeIf(e -> !e.isAlive());
        team1Monsters = team1Entities.size();
        team2Monsters = team2Entities.size();
    }

    // === 回合结算 ===
    private void resolveRound(ServerLevel level) {
        // The side with more live mobs at resolution wins, and equal counts (including both at
        // zero) mean a draw. Example: 3 left against 0 makes team 1 the winner.
        winningTeamThisRound = 0;
        if (team1Monsters > team2Monsters) {
            winningTeamThisRound = 1;
        } else if (team2Monsters > team1Monsters) {
            winningTeamThisRound = 2;
        }

        String winMsg = winningTeamThisRound == 1 ? "队伍1 \"我寻思这边能行\" 获胜！"
                : winningTeamThisRound == 2 ? "队伍2 \"显然是这边更厉害\" 获胜！"
                : "平局！";

        broadcastAccepted(level, "§6第 " + currentRound + " 回合结束！" + winMsg);

        if (gameMode == GameMode.BETTING_DUEL) {
            resolveBettingDuelRound(level);
        } else if (gameMode == GameMode.GIFT_DUEL) {
            resolveGiftDuelRound(level);
        } else {
            resolveDiamondDuelRound(level);
        }

        // Betting duel stops early once one or no player survives; otherwise play continues up to
        // totalRounds.
        if (gameMode == GameMode.BETTING_DUEL && alivePlayers.size() <= 1) {
            endGame(level);
            return;
        }

        if (currentRound >= totalRounds) {
            endGame(level);
            return;
        }

        // === 下一回合 ===
        currentRound++;
        roundTimer = 0;
        // Clearing picks and stakes lets every player bet again in the new round.
        roundSelections.clear();
        playerBetAmounts.clear();

        isCountdownActive = true;
        countdownTimer = COUNTDOWN_DURATION;
        // Mobs carried over stop fighting until betting closes.
        team1Entities.forEach(m -> m.setTarget(null));
        team2Entities.forEach(m -> m.setTarget(null));

        if (gameMode == GameMode.GIFT_DUEL) {
            // Example: round 3 gives 500 + 2 × 200 = 900.
            currentBetAmount = INITIAL_BET + (currentRound - 1) * BET_INCREMENT;
        }

        // Fresh counts decide whether to respawn: if either side is empty both armies are
        // replaced, otherwise the surviving mobs fight again next round.
        updateLiveMonsterCounts();
        if (team1Monsters <= 0 || team2Monsters <= 0) {
            spawnMonsters(level);
        }

        broadcastAccepted(level, "§6=== 第 " + currentRound + " 回合 ===§r");
        if (gameMode == GameMode.GIFT_DUEL) {
            broadcastAccepted(level, "§6当前下注金额: " + currentBetAmount);
        } else if (gameMode == GameMode.DIAMOND_DUEL) {
            broadcastAccepted(level, "§6本回合下注: " + currentRound + " 钻石 | 猜对奖励: " + getDiamondReward(currentRound) + " 钻石");
        }
        broadcastAccepted(level, "§6倒计时: 5秒！队伍选择UI将自动弹出！");

        // Reopens the team picker for every online accepted player, including eliminated betting
        // duel players, whose picks placeBet then refuses.
        for (UUID id : acceptedPlayers) {
            Player p = level.getPlayerByUUID(id);
            if (p instanceof ServerPlayer sp) {
                BettingNetwork.sendToClient(new OpenTeamSelectPacket(), sp);
            }
        }
    }

    // === 竞猜对决结算 ===
    private void resolveBettingDuelRound(ServerLevel level) {
        // Players are collected here and removed after the loop, since removing from alivePlayers
        // while iterating it would throw ConcurrentModificationException.
        List<UUID> toEliminate = new ArrayList<>();

        for (UUID id : alivePlayers) {
            Integer bet = roundSelections.get(id);
            Player p = level.getPlayerByUUID(id);
            // Offline players are skipped and stay alive.
            if (p == null) continue;

            if (bet == null) {
                // No pick in rounds 1 to 5 spends the protection without eliminating, even if it
                // was already spent; from round 6 a missing pick eliminates.
                if (currentRound <= 5) {
                    playerProtection.put(id, false);
                    p.sendSystemMessage(Component.literal("§e你没有选择队伍！保护已消耗。"));
                } else {
                    toEliminate.add(id);
                    p.sendSystemMessage(Component.literal("§c你没有选择队伍，已被淘汰！"));
                }
                continue;
            }

            // A draw neither rewards nor eliminates anyone who picked.
            if (winningTeamThisRound == 0) {
                p.sendSystemMessage(Component.literal("§e本回合平局！"));
                continue;
            }

            if (bet == winningTeamThisRound) {
                p.sendSystemMessage(Component.literal("§a恭喜！你猜对了！"));
            } else {
                // In rounds 1 to 5 one wrong pick is forgiven while protection is unused; a second
                // wrong pick, or any wrong pick from round 6, eliminates.
                if (currentRound <= 5 && playerProtection.getOrDefault(id, false)) {
                    playerProtection.put(id, false);
                    p.sendSystemMessage(Component.literal("§e猜错了，但保护还在！保护已消耗。"));
                } else {
                    toEliminate.add(id);
                    p.sendSystemMessage(Component.literal("§c猜错了！你已被淘汰！"));
                }
            }
        }

        for (UUID id : toEliminate) {
            alivePlayers.remove(id);
            // Also removes the player's team marker from the renderer.
            PlayerTeamRenderer.removePlayerTeam(id);
        }
    }

    // === 礼物对决结算 ===
    private void resolveGiftDuelRound(ServerLevel level) {
        // Stakes were taken at betting time, so a loss changes nothing here, and a draw or missing
        // pick leaves the stake spent. A win credits twice the stake: betting 500 from 2000 leaves
        // 1500, and a win brings it to 2500.
        for (UUID id : acceptedPlayers) {
            Integer bet = roundSelections.get(id);
            if (bet == null || winningTeamThisRound == 0) continue;

            Player p = level.getPlayerByUUID(id);
            if (p == null) continue;

            int amount = playerBetAmounts.getOrDefault(id, 0);
            int funds = playerFunds.getOrDefault(id, 0);

            if (bet == winningTeamThisRound) {
                int reward = amount * 2;
                playerFunds.put(id, funds + reward);
                p.sendSystemMessage(Component.literal("§a猜对了！获得 " + reward + " 资金！当前: " + playerFunds.get(id)));
            } else {
                p.sendSystemMessage(Component.literal("§c猜错了！失去 " + amount + " 资金。当前: " + funds));
            }
        }
    }

    // === 钻石下注对决 ===
    private int getDiamondReward(int round) {
        // 回合1-10 近似线性增长：3 到 35
        return 3 + (round - 1) * 32 / 9;
    }

    private void resolveDiamondDuelRound(ServerLevel level) {
        // Multiplying before the integer division keeps the end points exact: round 1 pays 3,
        // round 2 pays 3 + 32/9 = 6, and round 10 pays 3 + 288/9 = 35.
        int reward = getDiamondReward(currentRound);

        // Settles every accepted player present in the level; a player without a pick was charged
        // nothing and is only told so.
        for (UUID id : acceptedPlayers) {
            Integer bet = roundSelections.get(id);
            Player p = level.getPlayerByUUID(id);
            if (p == null) continue;

            if (bet == null) {
                p.sendSystemMessage(Component.literal("§e你没有选择队伍！本回合不参与。"));
                continue;
            }

            // A draw refunds the stake, which equals the round number in this mode.
            if (winningTeamThisRound == 0) {
                int betCost = currentRound;
                giveDiamonds(p, betCost);
                p.sendSystemMessage(Component.literal("§e平局！返还 " + betCost + " 钻石。"));
                continue;
            }

            if (bet == winningTeamThisRound) {
                // The reward replaces the stake rather than adding to it; playerDiamondsWon sums
                // only these rewards for the final ranking.
                giveDiamonds(p, reward);
                int total = playerDiamondsWon.getOrDefault(id, 0) + reward;
                playerDiamondsWon.put(id, total);
                p.sendSystemMessage(Component.literal("§a猜对了！获得 " + reward + " 钻石！累计: " + total));
            } else {
                // Falls back to the round number, which is what placeBet charges in this mode.
                int betCost = playerBetAmounts.getOrDefault(id, currentRound);
                p.sendSystemMessage(Component.literal("§c猜错了！失去 " + betCost + " 钻石。"));
            }
        }
    }

    /**
     * Adds the diamonds to the inventory and drops the stack into the world when add reports the
     * inventory could not hold it.
     */
    private void giveDiamonds(Player player, int count) {
        ItemStack diamonds = new ItemStack(Items.DIAMOND, count);
        if (!player.getInventory().add(diamonds)) {
            player.drop(diamonds, false);
        }
    }

    /**
     * Announces the result for the current mode, then removes mobs, markers and every per-game
     * collection. gameMode and bettingArea are kept, so the next automatic invitation reuses them.
     */
    public void endGame(ServerLevel level) {
        isGameActive = false;
        isCountdownActive = false;

        if (gameMode == GameMode.BETTING_DUEL) {
            // Every survivor wins, e.g. two players still alive after the last round.
            if (!alivePlayers.isEmpty()) {
                // Lists every survivor joined by an enumeration comma, with a fallback name for
                // any survivor who is offline.
                String name = alivePlayers.stream().map(level::getPlayerByUUID)
                        .map(p -> p != null ? p.getName().getString() : "未知").collect(Collectors.joining("、"));
                broadcastAccepted(level, "§6=== 竞猜对决 结束！===");
                broadcastAccepted(level, "§6获胜者: " + name + "！");
            } else {
                broadcastAccepted(level, "§6=== 竞猜对决 结束！所有玩家都被淘汰了。===");
            }
        } else if (gameMode == GameMode.GIFT_DUEL) {
            broadcastAccepted(level, "§6=== 礼物对决 结束！===");
            // Highest funds first; ties come out in no defined order because playerFunds is a
            // HashMap.
            List<Map.Entry<UUID, Integer>> ranking = playerFunds.entrySet().stream()
                    .sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
                    .collect(Collectors.toList());
            int rank = 1;
            for (var entry : ranking) {
                Player p = level.getPlayerByUUID(entry.getKey());
                String name = p != null ? p.getName().getString() : "未知";
                broadcastAccepted(level, "§6第" + rank + "名: " + name + " - 资金: " + entry.getValue());
                rank++;
            }
        } else {
            broadcastAccepted(level, "§6=== 钻石下注对决 结束！===");
            // Only players who won at least once appear, since playerDiamondsWon gains an entry
            // only on a win.
            List<Map.Entry<UUID, Integer>> ranking = playerDiamondsWon.entrySet().stream()
                    .sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
                    .collect(Collectors.toList());
            int rank = 1;
            for (var entry : ranking) {
                Player p = level.getPlayerByUUID(entry.getKey());
                String name = p != null ? p.getName().getString() : "未知";
                broadcastAccepted(level, "§6第" + rank + "名: " + name + " - 累计获得: " + entry.getValue() + " 钻石");
                rank++;
            }
        }

        for (UUID id : acceptedPlayers) {
            PlayerTeamRenderer.removePlayerTeam(id);
        }
        // Must run before serverLevel is nulled below, because clearMonsters uses it to empty the
        // scoreboard teams.
        clearMonsters();

        roundSelections.clear();
        // Emptying acceptedPlayers stops broadcasts to these players, so all result messages have
        // to go out before this point.
        acceptedPlayers.clear();
        invitedPlayers.clear();
        alivePlayers.clear();
        playerProtection.clear();
        playerFunds.clear();
        playerBetAmounts.clear();
        playerDiamondsWon.clear();

        isInviting = false;
        isAutoStartPending = false;
        currentRound = 0;
        roundTimer = 0;
        countdownTimer = 0;
        serverLevel = null;
    }

    /**
     * Same teardown as endGame, with a cancellation notice instead of results; nothing is
     * refunded, so stakes already taken stay spent.
     */
    public void cancelGame(ServerLevel level) {
        isGameActive = false;
        isCountdownActive = false;

        broadcastAccepted(level, "§6[竞猜系统] 游戏已被管理员取消！");

        for (UUID id : acceptedPlayers) {
            PlayerTeamRenderer.removePlayerTeam(id);
        }
        clearMonsters();

        roundSelections.clear();
        acceptedPlayers.clear();
        invitedPlayers.clear();
        alivePlayers.clear();
        playerProtection.clear();
        playerFunds.clear();
        playerBetAmounts.clear();
        playerDiamondsWon.clear();

        isInviting = false;
        isAutoStartPending = false;
        currentRound = 0;
        roundTimer = 0;
        countdownTimer = 0;
        serverLevel = null;
    }

    /**
     * Messages only accepted players found in the given level; players elsewhere or offline
     * receive nothing.
     */
    private void broadcastAccepted(ServerLevel level, String msg) {
        for (UUID id : acceptedPlayers) {
            Player p = level.getPlayerByUUID(id);
            if (p != null) p.sendSystemMessage(Component.literal(msg));
        }
    }

    // === 邀请系统 ===
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs after every server tick on the shared instance.
        getInstance().update();
    }

    /**
     * Returns the level whose dimension id string equals the area's stored world key, or null when
     * no area is set or nothing matches.
     */
    private ServerLevel getBettingAreaLevel(MinecraftServer server) {
        if (bettingArea == null) return null;
        for (ServerLevel sl : server.getAllLevels()) {
            if (sl.dimension().location().toString().equals(bettingArea.getWorldKey())) {
                return sl;
            }
        }
        return null;
    }

    /**
     * Per-tick dispatch: with no game running, the invitation flow is polled; with a game running,
     * the game loop runs in serverLevel.
     */
    private void update() {
        if (!isGameActive && hasBettingArea()) {
            tryAutoStart();
        }
        if (isGameActive && serverLevel != null) {
            updateGame(serverLevel);
        }
    }

    /**
     * Polled every tick while no game runs. It needs the area's level, a non-peaceful difficulty
     * and at least two players near the area; with fewer, any invitation, pending start or mode
     * wait is cancelled. The phases run invite, then auto-start pending, then waiting for the
     * inviter's mode choice.
     */
    private void tryAutoStart() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel level = getBettingAreaLevel(server);
        if (level == null) return;

        if (level.getDifficulty() == Difficulty.PEACEFUL) return;

        // inflate(10) widens the box by 10 blocks on every side, so players just outside the area
        // also count.
        AABB area = bettingArea.getBoundingBox().inflate(10);

        List<ServerPlayer> nearby = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (area.contains(p.getX(), p.getY(), p.getZ())) {
                nearby.add(p);
            }
        }

        if (nearby.size() >= 2) {
            // A new invitation starts only when none is running, pending or waiting for the mode
            // choice. The first nearby player becomes inviter and counts as already accepted.
            if (!isInviting && !isAutoStartPending && !isWaitingForModeSelection) {
                isInviting = true;
                inviteTimer = INVITE_TIMEOUT;
                invitedPlayers.clear();
                acceptedPlayers.clear();

                // The inviter is whichever nearby player the level lists first.
                ServerPlayer inviter = nearby.get(0);
                inviterUUID = inviter.getUUID();
                invitedPlayers.add(inviter.getUUID());
                acceptedPlayers.add(inviter.getUUID());

                String modeName = getModeName(gameMode);
                String inviterName = inviter.getName().getString();

                for (ServerPlayer p : nearby) {
                    if (p.getUUID().equals(inviterUUID)) continue;
                    invitedPlayers.add(p.getUUID());
                    BettingNetwork.sendToClient(new InvitePacket(modeName, inviterName), p);
                }

                sendInviteListUpdate(level, nearby);

                // Sent to every player in the level, not only the invited ones.
                for (Player p : level.players()) {
                    p.sendSystemMessage(Component.literal("§6[斗蛐蛐] 检测到 " + nearby.size() + " 名玩家！已发送邀请..."));
                }
            }

            // Counts down 200 ticks, showing 9 to 1 seconds on each whole second; at 0 the inviter
            // is asked to pick a mode.
            if (isAutoStartPending) {
                autoStartTimer--;
                if (autoStartTimer % 20 == 0 && autoStartTimer > 0) {
                    for (UUID id : acceptedPlayers) {
                        Player p = level.getPlayerByUUID(id);
                        if (p != null) p.sendSystemMessage(Component.literal("§6游戏即将开始: " + autoStartTimer / 20 + "秒"));
                    }
                }
                if (autoStartTimer <= 0) {
                    isAutoStartPending = false;
                    autoStartTimer = 0;
                    serverLevel = level;

                    // The game does not start here but in onGameModeSelected; if fewer than two
                    // players stay nearby during the wait, it is cancelled.
                    isWaitingForModeSelection = true;
                    if (inviterUUID != null) {
                        Player inv = level.getPlayerByUUID(inviterUUID);
                        if (inv instanceof ServerPlayer sp) {
                            BettingNetwork.sendToClient(new OpenGameModeSelectPacket(), sp);
                            sp.sendSystemMessage(Component.literal("§6请选择本局玩法！"));
                        }
                    }
                }
            }
        } else {
            cancelInvitation(level);
        }

        // The invite timeout runs after the branch above; a cancel clears isInviting, so the
        // timeout cannot fire in the same tick as a cancel.
        if (isInviting) {
            inviteTimer--;
            if (inviteTimer <= 0) {
                if (acceptedPlayers.size() >= 2) {
                    isInviting = false;
                    isAutoStartPending = true;
                    autoStartTimer = AUTO_START_COUNTDOWN;
                    for (UUID id : acceptedPlayers) {
                        Player p = level.getPlayerByUUID(id);
                        if (p != null) p.sendSystemMessage(Component.literal("§6" + acceptedPlayers.size() + " 人已接受！10秒后开始！"));
                    }
                } else {
                    cancelInvitation(level);
                }
            }
        }
    }

    /**
     * Acts only while some invitation phase is active, so the repeated per-tick calls with too few
     * players nearby do nothing. It clears the inviter's list screen, resets every invitation
     * field and notifies all players in the level.
     */
    private void cancelInvitation(ServerLevel level) {
        if (isInviting || isAutoStartPending || isWaitingForModeSelection) {
            isWaitingForModeSelection = false;
            if (inviterUUID != null) {
                if (level.getPlayerByUUID(inviterUUID) instanceof ServerPlayer inviter) {
                    BettingNetwork.sendToClient(new InviteListPacket(Collections.emptyList(), 0, 0), inviter);
                }
            }
            isInviting = false;
            isAutoStartPending = false;
            autoStartTimer = 0;
            inviteTimer = 0;
            invitedPlayers.clear();
            acceptedPlayers.clear();
            inviterUUID = null;
            for (Player p : level.players()) {
                p.sendSystemMessage(Component.literal("§c[斗蛐蛐] 人数不足，已取消！"));
            }
        }
    }

    /**
     * Only the inviter may choose, and only while isWaitingForModeSelection is set. The chosen
     * mode starts the game at once through startGame, using the overworld when the area's level
     * cannot be found.
     */
    public void onGameModeSelected(ServerPlayer player, GameMode mode) {
        if (!isWaitingForModeSelection) {
            player.sendSystemMessage(Component.literal("§c当前不需要选择玩法！"));
            return;
        }
        if (inviterUUID != null && inviterUUID.equals(player.getUUID())) {
            isWaitingForModeSelection = false;
            gameMode = mode;
            String modeName = getModeName(mode);
            MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
            if (srv != null) {
                ServerLevel lvl = getBettingAreaLevel(srv);
                if (lvl == null) lvl = srv.overworld();
                for (UUID uid : acceptedPlayers) {
                    Player p = lvl.getPlayerByUUID(uid);
                    if (p != null) p.sendSystemMessage(Component.literal("§6玩法已选择: " + modeName + "！游戏开始！"));
                }
                startGame(lvl);
            }
        } else {
            player.sendSystemMessage(Component.literal("§c只有邀请者能选择玩法！"));
        }
    }

    /**
     * Accepting works only while the invitation is open, and only for invited players who have not
     * accepted yet. Because the inviter already counts, the first other acceptance reaches two and
     * moves straight to the auto-start countdown without waiting for the invite timeout.
     */
    public boolean acceptInvite(ServerPlayer player) {
        if (!isInviting) {
            player.sendSystemMessage(Component.literal("§c没有进行中的邀请！"));
            return false;
        }
        UUID id = player.getUUID();
        if (!invitedPlayers.contains(id)) {
            player.sendSystemMessage(Component.literal("§c你没有收到邀请！"));
            return false;
        }
        if (acceptedPlayers.contains(id)) {
            player.sendSystemMessage(Component.literal("§c你已经接受过了！"));
            return false;
        }
        acceptedPlayers.add(id);
        player.sendSystemMessage(Component.literal("§a已接受！当前: " + acceptedPlayers.size() + " 人"));

        sendInviteListUpdateToInviter();

        if (acceptedPlayers.size() >= 2 && isInviting) {
            isInviting = false;
            isAutoStartPending = true;
            autoStartTimer = AUTO_START_COUNTDOWN;
            inviteTimer = 0;
            MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
            if (srv != null) {
                ServerLevel lvl = getBettingAreaLevel(srv);
                if (lvl == null) lvl = srv.overworld();
                for (UUID uid : acceptedPlayers) {
                    Player p = lvl.getPlayerByUUID(uid);
                    if (p != null) p.sendSystemMessage(Component.literal("§6" + acceptedPlayers.size() + " 人已接受！10秒后开始！"));
                }
            }
        }
        return true;
    }

    /**
     * Removes the player from both sets, so they cannot accept later. The inviter counts as
     * invited, so when only one other invitee was left, invitedPlayers falls below two and the
     * invitation is cancelled.
     */
    public boolean declineInvite(ServerPlayer player) {
        if (!isInviting) {
            player.sendSystemMessage(Component.literal("§c没有进行中的邀请！"));
            return false;
        }
        invitedPlayers.remove(player.getUUID());
        acceptedPlayers.remove(player.getUUID());
        player.sendSystemMessage(Component.literal("§c已拒绝。"));

        sendInviteListUpdateToInviter();

        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv != null && invitedPlayers.size() < 2) {
            ServerLevel lvl = getBettingAreaLevel(srv);
            if (lvl == null) lvl = srv.overworld();
            cancelInvitation(lvl);
        }
        return true;
    }

    /**
     * Builds the inviter's status list from the given nearby players and sends it with the
     * accepted count and the required minimum of 2; it is used right after an invitation opens.
     */
    private void sendInviteListUpdate(ServerLevel level, List<ServerPlayer> nearby) {
        if (inviterUUID == null) return;
        if (!(level.getPlayerByUUID(inviterUUID) instanceof ServerPlayer inviter)) return;

        List<InviteListPacket.PlayerStatus> statuses = new ArrayList<>();
        for (ServerPlayer p : nearby) {
            String status;
            if (acceptedPlayers.contains(p.getUUID())) {
                status = "accepted";
            } else if (!invitedPlayers.contains(p.getUUID())) {
                status = "declined";
            } else {
                status = "pending";
            }
            statuses.add(new InviteListPacket.PlayerStatus(p.getName().getString(), status));
        }
        BettingNetwork.sendToClient(new InviteListPacket(statuses, acceptedPlayers.size(), 2), inviter);
    }

    /**
     * Rebuilds the inviter's status list from invitedPlayers after an accept or a decline;
     * declined players were removed from that set, so they drop off the list.
     */
    private void sendInviteListUpdateToInviter() {
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null || inviterUUID == null) return;
        ServerLevel level = getBettingAreaLevel(srv);
        if (level == null) level = srv.overworld();
        if (!(level.getPlayerByUUID(inviterUUID) instanceof ServerPlayer inviter)) return;

        List<InviteListPacket.PlayerStatus> statuses = new ArrayList<>();
        for (UUID id : invitedPlayers) {
            Player p = level.getPlayerByUUID(id);
            String name = p != null ? p.getName().getString() : "Unknown";
            String status;
            if (acceptedPlayers.contains(id)) {
                status = "accepted";
            } else if (!invitedPlayers.contains(id)) {
                status = "declined";
            } else {
                status = "pending";
            }
            statuses.add(new InviteListPacket.PlayerStatus(name, status));
        }
        BettingNetwork.sendToClient(new InviteListPacket(statuses, acceptedPlayers.size(), 2), inviter);
    }

    /**
     * Starts an invitation by hand, with the caller as inviter, already counted as accepted. It
     * refuses during a game, without an area, or with fewer than two players within 10 blocks of
     * the area in the caller's level. It does not check the invitation flags, so it replaces any
     * invitation in progress.
     */
    public void startInvitation(ServerPlayer admin) {
        if (isGameActive) {
            admin.sendSystemMessage(Component.literal("§c游戏已在进行中！"));
            return;
        }
        if (!hasBettingArea()) {
            admin.sendSystemMessage(Component.literal("§c尚未设置竞猜区域！"));
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel level = (ServerLevel) admin.level();
        AABB area = bettingArea.getBoundingBox().inflate(10);

        List<ServerPlayer> nearby = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (area.contains(p.getX(), p.getY(), p.getZ())) {
                nearby.add(p);
            }
        }

        if (nearby.size() < 2) {
            admin.sendSystemMessage(Component.literal("§c附近需要至少2名玩家！"));
            return;
        }

        isInviting = true;
        inviteTimer = INVITE_TIMEOUT;
        invitedPlayers.clear();
        acceptedPlayers.clear();
        inviterUUID = admin.getUUID();
        invitedPlayers.add(admin.getUUID());
        acceptedPlayers.add(admin.getUUID());

        String modeName = getModeName(gameMode);
        String inviterName = admin.getName().getString();
        for (ServerPlayer p : nearby) {
            if (p.getUUID().equals(inviterUUID)) continue;
            invitedPlayers.add(p.getUUID());
            BettingNetwork.sendToClient(new InvitePacket(modeName, inviterName), p);
        }

        sendInviteListUpdate(level, nearby);
        admin.sendSystemMessage(Component.literal("§a已向 " + (nearby.size() - 1) + " 名玩家发送邀请！"));
    }

    // === Getter / Accessors ===
    public boolean isPlayerAccepted(UUID id) {
        return acceptedPlayers.contains(id);
    }

    public boolean isGameActive() {
        return isGameActive;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public int getTotalRounds() {
        return totalRounds;
    }

    public int getTeam1Monsters() {
        return team1Monsters;
    }

    public int getTeam2Monsters() {
        return team2Monsters;
    }

    public boolean isCountdownActive() {
        return isCountdownActive;
    }

    public BettingAreaSelectorItem.AreaData getBettingArea() {
        return bettingArea;
    }

    /**
     * Also resets the fight timer, so the round that is set starts its time limit afresh.
     */
    public void setCurrentRound(int round) {
        this.currentRound = round;
        this.roundTimer = 0;
    }

    public int getCurrentBetAmount() {
        return currentBetAmount;
    }

    public int getPlayerFunds(UUID id) {
        return playerFunds.getOrDefault(id, 0);
    }

    public boolean hasPlayerProtection(UUID id) {
        return playerProtection.getOrDefault(id, false);
    }

    public boolean isPlayerAlive(UUID id) {
        return alivePlayers.contains(id);
    }

    public int getAcceptedCount() {
        return acceptedPlayers.size();
    }

    /**
     * Distinct display names of the team's tracked mobs, in list order.
     */
    public List<String> getTeam1MobTypes() {
        return team1Entities.stream()
                .map(e -> e.getType().getDescription().getString())
                .distinct()
                .collect(Collectors.toList());
    }

    public List<String> getTeam2MobTypes() {
        return team2Entities.stream()
                .map(e -> e.getType().getDescription().getString())
                .distinct()
                .collect(Collectors.toList());
    }

    // === 钻石扣除 ===
    public boolean deductBet(Player player, int diamonds) {
        // The first pass counts diamonds in the main inventory list, so nothing is removed when
        // the player has too few.
        int count = 0;
        for (var s : player.getInventory().items) {
            if (s.getItem() == Items.DIAMOND) count += s.getCount();
        }
        if (count < diamonds) return false;
        int remaining = diamonds;
        // The second pass shrinks stacks in slot order until the cost is met. Example: stacks of 2
        // and 5 with a cost of 4 empty the first stack and leave 3 in the second.
        for (var s : player.getInventory().items) {
            if (s.getItem() != Items.DIAMOND) continue;
            int take = Math.min(s.getCount(), remaining);
            s.shrink(take);
            remaining -= take;
            if (remaining <= 0) break;
        }
        return true;
    }
}
