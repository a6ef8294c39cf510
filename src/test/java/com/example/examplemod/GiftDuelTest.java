/*
 * Checks the 礼物对决 mode, where funds replace diamonds: a win pays double the stake, the stake rises
 * each round, short funds go all in, empty funds are refused, and the ranking follows funds.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.betting.BettingGameManager;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GiftDuelTest {
    @TempDir
    Path world;

    @Test
    void winnerGetsDoubleStakeGrowsAndRankingFollowsFunds() throws Exception {
        Host host = Host.duel(world, "礼物对决");
        String out = host.run("Alice click Select Team 1", "Bob click Select Team 2") + host.resolve(2);
        // Starting from 2000 with a stake of 500, the winner gains 1000 and reaches 2500, while
        // the loser drops to 1500.
        assertTrue(out.contains("[Alice] 猜对了！获得 1000 资金！当前: 2500"), out);
        assertTrue(out.contains("[Bob] 猜错了！失去 500 资金。当前: 1500"), out);
        // The stake for the next round rises from 500 to 700.
        assertTrue(out.contains("[Alice] 当前下注金额: 700"), out);
        assertTrue(host.run("Alice /myteam").contains("[Alice] 你的资金: 2500"));
        out = host.run("Alice /bet round 10") + host.resolve(2);
        assertTrue(out.contains("[Bob] 第1名: Alice - 资金: 2500"), out);
        assertTrue(out.contains("[Bob] 第2名: Bob - 资金: 1500"), out);
    }

    @Test
    void shortFundsGoAllInThenNoFundsAreRefused() throws Exception {
        Host host = Host.duel(world, "礼物对决");
        // Only Bob picks and he is wrong, so his funds drop from 2000 to 1500 while the next stake
        // becomes 1700.
        String out = host.run("Bob click Select Team 2", "Alice /bet round 6") + host.resolve(2);
        assertTrue(out.contains("[Bob] 当前下注金额: 1700"), out);
        out = host.run("Bob click Select Team 2") + host.resolve(2);
        // Bob's 1500 is below the 1700 stake, so all of it is staked, lost, and leaves 0.
        assertTrue(out.contains("[Bob] 资金不足！自动 ALL IN: 1500!"), out);
        assertTrue(out.contains("[Bob] 猜错了！失去 1500 资金。当前: 0"), out);
        out = host.run("Bob click Select Team 2");
        assertTrue(out.contains("[Bob] 你的资金已耗尽！"), out);
    }

    @Test
    void managerAllInStakesEverythingOnlyInGiftDuel() throws Exception {
        Host host = Host.duel(world, "礼物对决");
        BettingGameManager manager = BettingGameManager.getInstance();
        // This bypasses the screen and calls the manager directly; it stakes all 2000, and the win
        // pays double, 4000.
        manager.placeBetAllIn(host.player("Alice"), 1);
        String out = host.run() + host.resolve(2);
        assertTrue(out.contains("[Alice] ALL IN! 下注全部资金: 2000!"), out);
        assertTrue(out.contains("[Alice] 猜对了！获得 4000 资金！当前: 4000"), out);
        host.run("Alice /bet stop", "Alice /bet mode betting");
        // Outside 礼物对决 the same call is refused with a message.
        manager.placeBetAllIn(host.player("Alice"), 1);
        out = host.run();
        assertTrue(out.contains("[Alice] 此功能仅在礼物对决模式可用！"), out);
    }
}
