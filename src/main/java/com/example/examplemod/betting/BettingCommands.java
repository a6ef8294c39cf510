/*
 * Registers the /bet command tree and a separate /myteam command with Brigadier, and maps each
 * subcommand to a private handler. Each handler works on the shared BettingGameManager singleton
 * or on the per-world area stored through BettingAreaSelectorItem. Handlers return 1 on success
 * and 0 on failure and send the sender a chat line either way. Most of them wrap their work in a
 * try/catch that turns any exception into a failure message, including the one
 * getPlayerOrException throws for senders that are not players. A game starts only when the
 * caller's world has an area, which startGame copies into the manager first; stop, cancel, round
 * and /myteam need an active game, and mode switching needs no game to be running.
 */
package com.example.examplemod.betting;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Register /bet commands used by operators to configure the duel arena.
 */
public class BettingCommands {

    /**
     * Builds one literal tree per root command. Brigadier checks requires() before it offers or
     * runs a branch, so the requirement on mode, round and area also covers their child nodes. The
     * round argument parser only accepts 1 to 10, so setRound never receives a value outside that
     * range.
     */
    @SuppressWarnings("unchecked")
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every /bet subcommand but accept and decline needs permission level 2, so invited
        // players who are not operators can still answer.
        dispatcher.register(Commands.literal("bet")
                .then(Commands.literal("start").requires(source -> source.hasPermission(2)).executes(ctx -> startGame(ctx.getSource())))
                .then(Commands.literal("stop").requires(source -> source.hasPermission(2)).executes(ctx -> stopGame(ctx.getSource())))
                .then(Commands.literal("cancel").requires(source -> source.hasPermission(2)).executes(ctx -> cancelGame(ctx.getSource())))
                .then(Commands.literal("mode").requires(source -> source.hasPermission(2))
                        .then(Commands.literal("betting").executes(ctx -> setMode(ctx.getSource(), BettingGameManager.GameMode.BETTING_DUEL)))
                        .then(Commands.literal("gift").executes(ctx -> setMode(ctx.getSource(), BettingGameManager.GameMode.GIFT_DUEL)))
                        .then(Commands.literal("diamond").executes(ctx -> setMode(ctx.getSource(), BettingGameManager.GameMode.DIAMOND_DUEL))))
                .then(Commands.literal("round").requires(source -> source.hasPermission(2))
                        .then(Commands.argument("round", IntegerArgumentType.integer(1, 10))
                                .executes(ctx -> setRound(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "round")))))
                .then(Commands.literal("info").requires(source -> source.hasPermission(2)).executes(ctx -> showInfo(ctx.getSource())))
                .then(Commands.literal("area").requires(source -> source.hasPermission(2))
                        .executes(ctx -> showAreaInfo(ctx.getSource()))
                        .then(Commands.literal("delete").executes(ctx -> deleteArea(ctx.getSource()))))
                .then(Commands.literal("tp").requires(source -> source.hasPermission(2)).executes(ctx -> teleportToArea(ctx.getSource())))
                .then(Commands.literal("teaminfo").requires(source -> source.hasPermission(2)).executes(ctx -> showTeamInfo(ctx.getSource())))
                // player invite subcommands
                .then(Commands.literal("accept").executes(ctx -> acceptInvite(ctx.getSource())))
                .then(Commands.literal("decline").executes(ctx -> declineInvite(ctx.getSource())))
                .then(Commands.literal("invite")
                        .requires(src -> src.hasPermission(2))
                        .executes(ctx -> startInvitation(ctx.getSource())))
        );

        // /myteam registered separately so it has no permission level 2 requirement
        dispatcher.register(Commands.literal("myteam")
                .executes(ctx -> showMyTeam(ctx.getSource())));
    }

    /**
     * Refuses to switch while a game is active, so a running game keeps the mode it started with.
     * This handler has no try/catch, unlike the admin handlers below it.
     */
    private static int setMode(CommandSourceStack source, BettingGameManager.GameMode mode) {
        BettingGameManager manager = BettingGameManager.getInstance();
        if (manager.isGameActive()) {
            source.sendFailure(Component.literal("错误：游戏进行中，无法切换模式！"));
            return 0;
        }
        manager.setGameMode(mode);
        // The true flag also broadcasts the change to other operators; the info replies pass false
        // and go only to the sender.
        source.sendSuccess(() -> Component.literal("游戏模式已切换为: " + BettingGameManager.getModeName(mode)), true);
        return 1;
    }

    /**
     * Checks the area held by the manager, not the per-world store, so it reports the teams of the
     * area that was last handed to the manager.
     */
    private static int showTeamInfo(CommandSourceStack source) {
        try {
            BettingGameManager manager = BettingGameManager.getInstance();
            if (!manager.hasBettingArea()) {
                source.sendFailure(Component.literal("错误：尚未设置竞猜区域！"));
                return 0;
            }

            source.sendSuccess(() -> Component.literal("队伍信息:"), false);
            // Each team line joins that team's mob type names with commas and then appends the
            // team's monster count.
            source.sendSuccess(() -> Component.literal("队伍1: " + String.join(", ", manager.getTeam1MobTypes()) +
                    " (数量: " + manager.getTeam1Monsters() + ")"), false);
            source.sendSuccess(() -> Component.literal("队伍2: " + String.join(", ", manager.getTeam2MobTypes()) +
                    " (数量: " + manager.getTeam2Monsters() + ")"), false);

            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    private static int startGame(CommandSourceStack source) {
        try {
            // Throws for non-player senders such as the console, and the catch below turns that
            // into a failure message; the player's level selects which world's area is used.
            ServerPlayer player = source.getPlayerOrException();
            BettingGameManager manager = BettingGameManager.getInstance();

            // Check if area exists
            BettingAreaSelectorItem.AreaData areaData = BettingAreaSelectorItem.getAreaForWorld(player.level());
            // A null result means no area has been recorded for the caller's current world.
            if (areaData == null) {
                source.sendFailure(Component.literal("错误：尚未创建竞猜区域！"));
                return 0;
            }

            // Start the game
            manager.setBettingArea(areaData);
            // setBettingArea has to run before startGame so the manager starts on the area of the
            // caller's world and not on one stored earlier.
            manager.startGame(player.level());

            source.sendSuccess(() -> Component.literal("游戏已启动！"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    private static int stopGame(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            BettingGameManager manager = BettingGameManager.getInstance();

            // Stopping needs a running game; without one the command fails and nothing is sent to
            // the manager.
            if (!manager.isGameActive()) {
                source.sendFailure(Component.literal("错误：游戏尚未开始！"));
                return 0;
            }

            // endGame takes a ServerLevel, which this pattern match binds from the player's level.
            if (player.level() instanceof ServerLevel serverLevel) {
                manager.endGame(serverLevel);
            }
            source.sendSuccess(() -> Component.literal("游戏已停止！"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Follows the same steps as stopGame but calls the manager's cancelGame instead of endGame;
     * how the two differ is decided inside the manager.
     */
    private static int cancelGame(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            BettingGameManager manager = BettingGameManager.getInstance();

            if (!manager.isGameActive()) {
                source.sendFailure(Component.literal("错误：游戏尚未开始！"));
                return 0;
            }

            if (player.level() instanceof ServerLevel serverLevel) {
                manager.cancelGame(serverLevel);
            }
            source.sendSuccess(() -> Component.literal("游戏已取消！"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * A round can only be set while a game runs. The value has already been limited to 1 to 10 by
     * the argument parser in register.
     */
    private static int setRound(CommandSourceStack source, int round) {
        try {
            BettingGameManager manager = BettingGameManager.getInstance();
            if (!manager.isGameActive()) {
                source.sendFailure(Component.literal("错误：游戏尚未开始！"));
                return 0;
            }
            manager.setCurrentRound(round);
            source.sendSuccess(() -> Component.literal("回合已设置为: " + round), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Prints mode, state, current round over total rounds and both monster counts. The current bet
     * amount line appears only in GIFT_DUEL mode.
     */
    private static int showInfo(CommandSourceStack source) {
        try {
            BettingGameManager manager = BettingGameManager.getInstance();
            if (!manager.hasBettingArea()) {
                source.sendFailure(Component.literal("错误：尚未设置竞猜区域！"));
                return 0;
            }
            String modeName = BettingGameManager.getModeName(manager.getGameMode());
            source.sendSuccess(() -> Component.literal("--- 游戏信息 ---"), false);
            source.sendSuccess(() -> Component.literal("模式: " + modeName), false);
            source.sendSuccess(() -> Component.literal("状态: " + (manager.isGameActive() ? "进行中" : "未开始")), false);
            source.sendSuccess(() -> Component.literal("回合: " + manager.getCurrentRound() + "/" + manager.getTotalRounds()), false);
            source.sendSuccess(() -> Component.literal("队伍1: " + manager.getTeam1Monsters() +
                    " | 队伍2: " + manager.getTeam2Monsters()), false);
            if (manager.getGameMode() == BettingGameManager.GameMode.GIFT_DUEL) {
                source.sendSuccess(() -> Component.literal("当前下注额: " + manager.getCurrentBetAmount()), false);
            }
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Reads the per-world area store, not the manager, so it also works before any game has
     * started in this world.
     */
    private static int showAreaInfo(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            BettingAreaSelectorItem.AreaData areaData = BettingAreaSelectorItem.getAreaForWorld(player.level());
            if (areaData == null) {
                source.sendFailure(Component.literal("错误：当前世界尚未设置竞猜区域！"));
                return 0;
            }
            BlockPos min = areaData.getMinPos();
            BlockPos max = areaData.getMaxPos();
            source.sendSuccess(() -> Component.literal("竞猜区域: " + areaData.getWorldKey()), false);
            // Prints the minimum corner, an arrow, and then the maximum corner, each as x,y,z.
            source.sendSuccess(() -> Component.literal("坐标: " + min.getX() + "," + min.getY() + "," + min.getZ() +
                    " -> " + max.getX() + "," + max.getY() + "," + max.getZ()), false);
            source.sendSuccess(() -> Component.literal("大小: " + areaData.getWidth() + "x" + areaData.getLength() +
                    " (" + areaData.getArea() + "格)"), false);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * removeAreaForWorld returns true only when an area existed and was removed. This method does
     * not call the manager, so an area already copied into it by startGame is left untouched.
     */
    private static int deleteArea(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            if (BettingAreaSelectorItem.removeAreaForWorld(player.level())) {
                source.sendSuccess(() -> Component.literal("竞猜区域已删除！"), true);
            } else {
                source.sendFailure(Component.literal("错误：当前世界没有竞猜区域！"));
                return 0;
            }
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    private static int teleportToArea(CommandSourceStack source) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            BettingAreaSelectorItem.AreaData areaData = BettingAreaSelectorItem.getAreaForWorld(player.level());
            if (areaData == null) {
                source.sendFailure(Component.literal("错误：当前世界尚未设置竞猜区域！"));
                return 0;
            }

            BlockPos min = areaData.getMinPos();
            BlockPos max = areaData.getMaxPos();
            // The target is the horizontal centre of the area on its lowest Y level. Integer
            // division truncates toward zero: min x 10 and max x 15 give 12, and min x -15 and max
            // x -10 give -12.
            BlockPos centerPos = new BlockPos(
                    (min.getX() + max.getX()) / 2,
                    min.getY(),
                    (min.getZ() + max.getZ()) / 2
            );

            // Moves the target to a nearby standing spot when the centre is blocked or has no
            // floor.
            BlockPos safePos = findSafeTeleportPosition(player.level(), centerPos);
            // The 0.5 offsets put the player in the middle of the block column instead of on its
            // corner.
            player.teleportTo(safePos.getX() + 0.5, safePos.getY(), safePos.getZ() + 0.5);
            source.sendSuccess(() -> Component.literal("已传送到竞猜区域！"), true);
            return 1;
        } catch (Exception e) {
            source.sendFailure(Component.literal("错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Searches in three stages. First it tries the preferred spot, then every spot of the 7x7
     * square around it at the same height, with dx as the outer loop from -3 to 3 and dz as the
     * inner loop, so (-3,-3) is tried first. Without a match it climbs straight up to the first
     * air block. If none is found below the build height, it returns the preferred spot unchanged.
     */
    private static BlockPos findSafeTeleportPosition(Level level, BlockPos prefer) {
        if (isSafePosition(level, prefer)) return prefer;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (isSafePosition(level, prefer.offset(dx, 0, dz)))
                    return prefer.offset(dx, 0, dz);
            }
        }
        // The upward climb reuses one mutable position instead of allocating a new BlockPos for
        // each step.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos().set(prefer);
        // Unlike the square search, this climb only needs air at the current block and does not
        // check for a floor or headroom. Stopping at the max build height ends the loop in a solid
        // column.
        while (mutable.getY() < level.getMaxBuildHeight()) {
            if (level.getBlockState(mutable).isAir()) return mutable.immutable();
            mutable.move(0, 1, 0);
        }
        return prefer;
    }

    /**
     * A spot counts as standable when the block below is solid and the feet and head blocks, the
     * two a standing player occupies, are both air.
     */
    private static boolean isSafePosition(Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).isSolid() &&
                level.getBlockState(pos).isAir() &&
                level.getBlockState(pos.above()).isAir();
    }

    // ---- player commands ----

    private static int showMyTeam(CommandSourceStack source) throws CommandSyntaxException {
        // /myteam has no try/catch; the CommandSyntaxException from a non-player sender is passed
        // on to Brigadier, which reports it to the sender.
        ServerPlayer player = source.getPlayerOrException();
        BettingGameManager manager = BettingGameManager.getInstance();
        if (!manager.isGameActive()) {
            source.sendFailure(Component.literal("错误：游戏尚未开始！"));
            return 0;
        }
        // Outside GIFT_DUEL mode the command still succeeds but prints nothing more.
        if (manager.getGameMode() == BettingGameManager.GameMode.GIFT_DUEL) {
            int funds = manager.getPlayerFunds(player.getUUID());
            source.sendSuccess(() -> Component.literal("你的资金: " + funds), false);
        }
        return 1;
    }

    private static int acceptInvite(CommandSourceStack source) throws CommandSyntaxException {
        // The manager's boolean result becomes the command result, 1 for true and 0 for false; any
        // reply message comes from the manager.
        return BettingGameManager.getInstance().acceptInvite(source.getPlayerOrException()) ? 1 : 0;
    }

    private static int declineInvite(CommandSourceStack source) throws CommandSyntaxException {
        return BettingGameManager.getInstance().declineInvite(source.getPlayerOrException()) ? 1 : 0;
    }

    /**
     * Always returns 1 once the sender is a player; any outcome of the invitation is left to the
     * manager.
     */
    private static int startInvitation(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        BettingGameManager.getInstance().startInvitation(player);
        return 1;
    }
}
