/*
 * Drives the plug-in end to end through the example server. Each test writes any starting files
 * under a temporary plugins folder, feeds console lines to ExampleServer.run, and searches the
 * captured console text for expected fragments. Each run call is one server start and stop over
 * the same folder, so a second call sees whatever the first one saved. Player UUIDs are derived
 * the way join derives them, so balances seeded by balance() belong to the joined player.
 */
package obvelin.bankPlusAR;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.ExampleServer;

class BankPlusARTest {
    /**
     * JUnit gives each test a fresh folder, and every run call within that test shares it.
     */
    @TempDir File dir;

    /** Runs the example server in dir on these console lines; returns what it printed. */
    String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // UTF-8 is used both here and when decoding, so the § colour signs survive the round trip.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try { ExampleServer.run(dir, new BufferedReader(new StringReader(String.join("\n", lines)))); }
        finally { System.setOut(out); }
        return buf.toString("UTF-8");
    }

    /**
     * The whole output is the failure message, so the context of a missing fragment is visible.
     */
    void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), out); }
    /**
     * This is the same derivation as the server's join command, so seeded data matches the joined
     * player.
     */
    String uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString(); }

    Path write(String path, String text) throws Exception {
        Path p = dir.toPath().resolve("plugins/" + path);
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    /** Stores a balance before the server starts. */
    void balance(String name, int bal) throws Exception {
        // This overwrites data.yml, so each call replaces any player seeded before it.
        write("BankPlusAR/data.yml", "players:\n  " + uuid(name) + ":\n    balance: " + bal + "\n");
    }

    @Test void restartKeepsDataHistoryAndEditedMessages() throws Exception {
        run("join Steve", "give Steve DIAMOND_ORE 5", "Steve /bank deposit 5");
        Path m = dir.toPath().resolve("plugins/BankPlusAR/messages.yml");
        assertTrue(Files.exists(m.resolveSibling("config.yml")));
        // The edited text must appear after the restart, so messages.yml is read again on the next
        // start.
        Files.writeString(m, Files.readString(m).replace("your balance", "you hold"));
        has(run("join Steve", "Steve /bank", "Steve /bank history"), "Steve, you hold: 5", "- §fDeposited 5");
    }

    @Test void infoShowsNameAndZero() throws Exception {
        has(run("join Steve", "Steve /bank"), "[Steve] §aSteve, your balance: 0 diamond ore.");
    }

    @Test void depositTakesOre() throws Exception {
        // The second deposit finds no ore, because the first one took all 5.
        has(run("join Steve", "give Steve DIAMOND_ORE 5", "Steve /bank deposit 5", "Steve /bank deposit 1"),
            "[Steve] (sound", "Deposited 5 ore. Balance: 5", "have 0 ore");
    }

    @Test void withdrawPaysOreUpToBalance() throws Exception {
        balance("Steve", 10);
        // From a balance of 10, withdrawing 4 leaves 6, and depositing those 4 ore gives 10 again.
        // Withdrawing 11 is refused. With 2300 ore, only 4 of the 36×64 = 2304 slots' worth remain
        // free, so withdrawing 6 drops 2.
        has(run("join Steve", "Steve /bank withdraw 4", "Steve /bank deposit 4", "Steve /bank withdraw 11", "give Steve DIAMOND_ORE 2300",
                "Steve /bank withdraw 6"), "Withdrew 4 ore. Balance: 6", "Deposited 4 ore. Balance: 10", "is 10, you need 11", "(dropped 2 DIAMOND_ORE)");
    }

    @Test void transferChargesFeeStopsAtCapAndFails() throws Exception {
        balance("Alex", 9990);
        // Alex at 9990 has room for only 10 more, so sending 11 is refused and sending 10
        // succeeds. Steve's 30 then falls to 15, a fee of 5. The next 11 needs 16, Bob is not
        // joined, and 0 is not positive.
        has(run("join Steve", "join Alex", "give Steve DIAMOND_ORE 30", "Steve /bank deposit 30", "Steve /bank transfer Alex 11",
                "Steve /bank transfer Alex 10", "Steve /bank transfer Alex 11", "Steve /bank transfer Bob 1", "Steve /bank transfer Alex 0",
                "Alex /bank history"), "at most 10 more", "[Steve] §aSent 10 ore to Alex. Balance: 15", "[Alex] §aSteve sent you 10 ore. Balance: 10000",
            "[Alex] (sound", "§fReceived 10 from Steve", "is 15, you need 16", "not online", "positive number");
    }

    @Test void historyShowsFiveNewestFirst() throws Exception {
        // Steve deposits 1 to 6, which is 21 ore. History keeps the five newest, newest first, so
        // deposit 1 is gone and 6 comes before 2.
        String out = run("join Steve", "join Alex", "give Steve DIAMOND_ORE 21", "Steve /bank deposit 1", "Steve /bank deposit 2",
            "Steve /bank deposit 3", "Steve /bank deposit 4", "Steve /bank deposit 5", "Steve /bank deposit 6",
            "Steve /bank history", "Alex /bank history");
        has(out, "History of Steve (" + uuid("Steve") + "):", "[Alex] §7You have no history");
        assertTrue(out.indexOf("§fDeposited 6") < out.indexOf("§fDeposited 2") && !out.contains("§fDeposited 1"), out);
    }

    @Test void usageForWrongArguments() throws Exception {
        // Both wrong commands print usage. Two occurrences of /bank history split the output into
        // three pieces.
        assertTrue(run("join Steve", "Steve /bank deposit", "Steve /bank foo").split("/bank history").length == 3);
    }

    @Test void consoleIsRefused() throws Exception {
        // A line with no player name is the console's, which prints without a name prefix.
        assertTrue(run("/bank").startsWith("§cThis command is for players only."));
    }

    @Test void passplusNameIsShown() throws Exception {
        // A Passplus entry for Steve's UUID turns his shown name into name plus surname.
        write("Passplus/config.yml", "players:\n  " + uuid("Steve") + ": {name: Ann, surname: Lee}\n");
        has(run("join Steve", "Steve /bank"), "Ann Lee, your balance");
    }

    @Test void missingMessageKeyIsShown() throws Exception {
        // With info absent from messages.yml, the reply names the missing key.
        write("BankPlusAR/messages.yml", "only-player: x\n");
        has(run("join Steve", "Steve /bank"), "[Missing message: info]");
    }

    @Test void depositRangeAndCap() throws Exception {
        balance("Steve", 9980);
        // Deposit 0, 65 and x and withdraw 65 are rejected. Those four range errors split the
        // output into five pieces.
        String out = run("join Steve", "give Steve DIAMOND_ORE 64", "Steve /bank deposit 0", "Steve /bank deposit 65",
            "Steve /bank deposit x", "Steve /bank withdraw 65", "Steve /bank deposit 21", "Steve /bank deposit 20", "Steve /bank deposit 1");
        assertTrue(out.split("from 1 to 64").length == 5, out);
        // From 9980 the cap allows 20: 21 is refused, 20 reaches 10000, and the final 1 hits the
        // maximum.
        has(out, "at most 20 more", "Balance: 10000", "maximum of 10000");
    }

    @Test void bothOreKindsTakenInOrderAndShortfallChangesNothing() throws Exception {
        // Depositing 50 from 40 normal and 30 deepslate ore takes from both kinds and leaves 20.
        // Asking for 21 then fails without taking any, and 20 brings the balance to 70.
        has(run("join Steve", "give Steve DIAMOND_ORE 40", "give Steve DEEPSLATE_DIAMOND_ORE 30", "Steve /bank deposit 50",
            "Steve /bank deposit 21", "Steve /bank deposit 20"), "Balance: 50", "have 20 ore, you need 21", "Balance: 70");
    }
}
