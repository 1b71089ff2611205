/*
 * Tests the XRayAlert plug-in end to end. Before every test, a fresh Server loads the plug-in from
 * the test class path, and an admin holding both xrayalert nodes and a miner holding none join.
 * Tests feed it block-break events through mine and read /xa replies through xa. They also read
 * Data.level directly, so the exact level arithmetic for each ore and light level, the alert and
 * the percentage output are all fixed here.
 */
package at.ixmero.mainApp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** XRayAlert loaded by the stand-in server from this module's plugin.yml. */
class XRayAlertTest {

	private Server server;
	private Player admin;
	private Player miner;

	@BeforeEach
	void load() throws Exception {
		// Constructing a Server also points Bukkit's static calls at it, so the plug-in talks to
		// this test's server and not to one from an earlier test.
		server = new Server();
		server.load(getClass().getClassLoader());
		// The admin holds both xrayalert nodes, enough to run /xa and to receive the alert; the
		// miner holds none, which the tests use to check refusal and silence.
		admin = server.join("Admin", false, "xrayalert.commands", "xrayalert.message");
		miner = server.join("Miner", false);
	}

	private void mine(Player player, Material type, int light) {
		// The light argument is the broken block's light level; listeners have run when callEvent
		// returns, so Data.level can be checked right after.
		server.getPluginManager().callEvent(new BlockBreakEvent(new Block(type, light), player));
	}

	private String xa(Player player, String args) {
		// Cleared first so the result holds only this command's replies, not alerts or earlier
		// output.
		player.messages.clear();
		// With empty args the line is just "xa", which reaches the executor with no arguments.
		server.dispatchCommand(player, ("xa " + args).trim());
		// Replies are joined with newlines so multi-line help can be matched as one string, as the
		// HELP check in xaBranches does.
		return String.join("\n", player.messages);
	}

	@Test
	void loadRegistersTheListenersAndTheXaExecutor() {
		// An admin with no arguments gets the hint naming /xa help, which shows the xa executor is
		// registered.
		assertTrue(xa(admin, "").contains("/xa help"));
		// One dark iron break gives the miner a level, so prozent answers with a percentage; that
		// shows the break listener is registered.
		mine(miner, Material.IRON_ORE, 0);
		assertTrue(xa(admin, "prozent Miner").contains("The player Miner has"));
	}

	@Test
	void darkDiamondsRaiseTheAlertAndRestartTheLevel() {
		// The first dark diamond from no level gives 7 and each further one adds 11: 7, 18, 29,
		// 40, 51, then 62 after six breaks.
		for (int i = 0; i < 6; i++) {
			mine(miner, Material.DIAMOND_ORE, 0);
		}
		assertEquals(62, Data.level.get(miner));
		assertFalse(admin.messages.stream().anyMatch(m -> m.contains("may use xray")));
		// The seventh break would take the level to 73; instead the admin gets the alert and the
		// level restarts, reported as 0.0%.
		mine(miner, Material.DIAMOND_ORE, 0);
		assertTrue(admin.messages.contains("§6[§aXRayAlert§6] §cThe player Miner may use xray."));
		// The miner, holding no nodes, receives nothing.
		assertTrue(miner.messages.isEmpty());
		assertTrue(xa(admin, "prozent Miner").contains("has 0.0% of Xraying"));
	}

	@Test
	void aLevelOutlastsQuitAndRejoin() {
		// Two dark iron breaks give level 9, reported as 12.857143%, which is 9 out of 70 as a
		// percentage.
		mine(miner, Material.IRON_ORE, 0);
		mine(miner, Material.IRON_ORE, 0);
		server.quit(miner);
		// Quitting removes the old Player object's entry from Data.level.
		assertFalse(Data.level.containsKey(miner));
		// The rejoined Miner is a new Player object, yet the report still shows the level 9 built
		// before quitting.
		server.join("Miner", false);
		assertEquals("§6[§5XRayAlert§6] §bThe player Miner has 12.857143% of Xraying!", xa(admin, "prozent Miner"));
	}

	@Test
	void oreRules() {
		// ore, dark light, light between the bands, lit light, level after dark, dark, between, lit
		Object[][] rules = {
				{ Material.IRON_ORE, 1, 3, 4, 4, 9, 11 },
				{ Material.COAL_ORE, 1, 2, 4, 2, 4, 0 },
				{ Material.REDSTONE_ORE, 3, 5, 6, 4, 10, 12 },
				{ Material.GOLD_ORE, 1, 2, 4, 5, 13, 5 },
				{ Material.EMERALD_ORE, 1, 3, 4, 6, 15, 12 },
				{ Material.DIAMOND_ORE, 0, 2, 15, 7, 18, 10 },
				{ Material.LAPIS_ORE, 1, 2, 4, 2, 6, 0 },
				{ Material.QUARTZ_ORE, 5, 7, 8, 2, 6, 8 } };
		for (Object[] rule : rules) {
			// A new player per ore, named after it, so no level carries over between rows.
			Player p = server.join("Miner" + rule[0], false);
			// An AIR break at full light sets the level to 0, so the first ore break is scored as
			// dark after lit.
			mine(p, Material.AIR, 15);
			assertEquals(0, Data.level.get(p), "any break seeds the level");
			mine(p, (Material) rule[0], (Integer) rule[1]);
			assertEquals(rule[4], Data.level.get(p), rule[0] + " dark after lit");
			mine(p, (Material) rule[0], (Integer) rule[1]);
			assertEquals(rule[5], Data.level.get(p), rule[0] + " dark");
			// Light between the two bands leaves the level unchanged.
			mine(p, (Material) rule[0], (Integer) rule[2]);
			assertEquals(rule[5], Data.level.get(p), rule[0] + " between the bands");
			// For iron: dark gives 4, a second dark 9, light 3 keeps 9, light 4 gives 11; coal
			// instead falls from 4 to 0 and stops there.
			mine(p, (Material) rule[0], (Integer) rule[3]);
			assertEquals(rule[6], Data.level.get(p), rule[0] + " lit after dark, never below 0");
		}
		mine(miner, Material.IRON_ORE, 0);
		mine(miner, Material.IRON_ORE, 0);
		// The miner is at level 9 here; in creative mode the next break resets it to 0.
		miner.setGameMode(GameMode.CREATIVE);
		mine(miner, Material.AIR, 15);
		assertEquals(0, Data.level.get(miner), "creative clears the level");
	}

	@Test
	void xaBranches() {
		Player guest = server.join("Guest", false);
		// The guest, holding no nodes, is refused even for a well-formed command.
		assertEquals("§cNo Permission..", xa(guest, "prozent Miner"));
		assertEquals("§3Um eine liste mit commands zu sehen mache /xa help", xa(admin, ""));
		// Subcommands are matched regardless of case, so HELP gives the help list.
		assertTrue(xa(admin, "HELP").startsWith("§5A list of commands: \n§4/xa prozent <playername>"));
		// Before any break the miner has no level, which gives this reply rather than 0%.
		assertEquals("§cThis Player hasn't Xrayt!", xa(admin, "prozent Miner"));
		assertEquals("§cPlayer not found.!", xa(admin, "prozent Nobody"));
		for (int i = 0; i < 2; i++) {
			mine(miner, Material.IRON_ORE, 0);
		}
		// The player name is matched regardless of case: miner finds Miner.
		assertEquals("§6[§5XRayAlert§6] §bThe player Miner has 12.857143% of Xraying!", xa(admin, "prozent miner"));
		// An unknown subcommand, or prozent with the wrong number of arguments, gives the syntax
		// reminder.
		for (String wrong : new String[] { "foo", "foo Miner", "prozent Miner x" }) {
			assertEquals("§cBitte auf die Syntax achten! /xa help", xa(admin, wrong), wrong);
		}

		// The console refusal is printed to System.out, not sent to the sender, so standard output
		// is captured around the dispatch and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			server.dispatchCommand(server.getConsoleSender(), "xa help");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Only in Game commands!"));
		// dispatchCommand sends the usage text only when the executor returns false, so the
		// console's empty list shows it returned true.
		assertTrue(server.getConsoleSender().messages.isEmpty(), "no usage after true");
	}
}
