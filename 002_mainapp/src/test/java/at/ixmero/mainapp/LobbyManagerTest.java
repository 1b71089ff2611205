/*
 * Tests the LobbyManager plug-in end to end. Before every test, the plugins folder is deleted, a
 * fresh Server loads the plug-in from the test class path, which writes its default config, and an
 * op named Admin joins. Tests send command lines and events through small helpers and check
 * replies, cancel flags, positions, inventories and printed output. Many tests change
 * plugin.getConfig() in place to flip switches, and advance the scheduler with tick to run the
 * timed tab-list and auto-message tasks. Expected texts come from the config through text, so they
 * follow its keys.
 */
package at.ixmero.mainapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** LobbyManager loaded by the stand-in server from this module's resources, in target/test-run. */
class LobbyManagerTest {

	private Server server;
	/**
	 * Tests edit this plug-in's config live, and the plug-in picks up the new values on its next
	 * event, command or tick.
	 */
	private JavaPlugin plugin;
	private Player admin;

	@BeforeEach
	void load() throws Exception {
		start();
		admin = server.join("Admin", true);
	}

	/** A new server with no one online, LobbyManager loaded with its default config. */
	private void start() throws Exception {
		// Deleting plugins first keeps config, spawn and warp files from an earlier test out of
		// this load.
		delete(new File("plugins"));
		server = new Server();
		plugin = server.load(getClass().getClassLoader());
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, taken as no children; the
		// delete result is not checked, so a missing folder passes.
		for (File child : children == null ? new File[0] : children) {
			delete(child);
		}
		file.delete();
	}

	private String text(String key) {
		// The config writes colour codes with & and the plug-in sends them with §, so the text is
		// converted before comparing.
		return plugin.getConfig().getString(key).replaceAll("&", "§");
	}

	private List<String> run(CommandSender player, String line) {
		player.messages.clear();
		server.dispatchCommand(player, line);
		// This is the sender's own list, not a copy, so it keeps collecting later messages.
		return player.messages;
	}

	private <T extends Event> T call(T event) {
		return server.getPluginManager().callEvent(event);
	}

	private InventoryClickEvent click(Player player, int slot) {
		Inventory menu = player.getOpenInventory();
		// Using the same number for slot and raw slot keeps the click inside the menu; with no
		// menu open, menu is null and this throws.
		return call(new InventoryClickEvent(player, menu, slot, slot, menu.getItem(slot)));
	}

	private static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** Sets the spawn at world 10 65 -20 through /setspawn. */
	private Location setSpawn() {
		// Non-zero yaw and pitch make the toString comparisons also check that the facing is
		// stored.
		admin.teleport(new Location(server.getWorld("world"), 10, 65, -20, 90, 5));
		run(admin, "setspawn");
		return admin.getLocation();
	}

	@Test
	void loadWritesTheConfigSchedulesTheTasksAndRegistersTheListeners() throws Exception {
		File config = new File("plugins/LobbyManager/config.yml");
		assertTrue(config.isFile());
		assertTrue(admin.getInventory().contains(new LobbyItem(plugin).configuratedCompass()));
		// The tab-list and auto-message tasks first run at tick 60.
		server.getScheduler().tick(60);
		assertEquals("§c[Admin] Admin", admin.getPlayerListName());
		assertTrue(admin.messages.contains("§6Welcome to the lobby!"));

		// With a config holding only this key, a second server's load keeps the key's value, so an
		// existing file is not overwritten.
		Files.write(config.toPath(), "noPermission: kept\n".getBytes());
		assertEquals("kept", new Server().load(getClass().getClassLoader()).getConfig().getString("noPermission"));
	}

	@Test
	void gmSetsTheOwnGameMode() {
		Player steve = server.join("Steve", false, "lm.gamemode.creative");
		assertTrue(run(steve, "gm c").contains(text("gamemodeSuccess")));
		assertEquals(GameMode.CREATIVE, steve.getGameMode());
	}

	@Test
	void gmBranches() {
		// All holds only the four ...all nodes, and the loop shows they also cover changing one's
		// own mode.
		Player all = server.join("All", false, "lm.gamemode.creativeall", "lm.gamemode.survivalall",
				"lm.gamemode.adventureall", "lm.gamemode.spectatorall");
		Player own = server.join("Own", false, "lm.gamemode.survival");
		String[][] aliases = { { "CREATIVE", "1", "c", "Creative" }, { "SURVIVAL", "0", "s", "SURVIVAL" },
				{ "ADVENTURE", "2", "a", "adventure" }, { "SPECTATOR", "3", "sp", "spectator" } };
		for (String[] mode : aliases) {
			for (String alias : Arrays.asList(mode).subList(1, 4)) {
				// Reset to null before each alias so the equality checks pass only if this command
				// set the mode.
				all.setGameMode(null);
				own.setGameMode(null);
				assertTrue(run(all, "gm " + alias).contains(text("gamemodeSuccess")), alias);
				// The lower-case own still finds player Own, since name lookup ignores case.
				assertTrue(run(all, "gm " + alias + " own").contains(text("gamemodeSuccess")), alias);
				assertEquals(GameMode.valueOf(mode[0]), all.getGameMode(), alias);
				assertEquals(GameMode.valueOf(mode[0]), own.getGameMode(), alias);
			}
		}
		assertEquals(Arrays.asList(text("noPermission")), run(own, "gm c"));
		assertTrue(run(own, "gm s").contains(text("gamemodeSuccess")));
		// Changing another player's mode needs the ...all node, even for a mode the sender may set
		// on themselves.
		assertTrue(run(own, "gm s All").contains(text("noPermission")), "another player needs the all node");
		// No mode, an unknown mode, an unknown player and an extra argument each give the error
		// message.
		for (String wrong : new String[] { "gm", "gm x", "gm c Ghost", "gm c All x" }) {
			assertTrue(run(all, wrong).contains(text("GamemodeErrorMessage")), wrong);
		}
		// None of the wrong commands touched Own, who is still in the mode gm s set.
		assertEquals(GameMode.SURVIVAL, own.getGameMode());
		assertEquals(Arrays.asList("§4Only in Game commands!"), run(server.getConsoleSender(), "gm 1 Own"));
	}

	@Test
	void ccClearsTheChat() {
		Player alex = server.join("Alex", false);
		run(admin, "cc");
		// 100 lines come before the notice at index 100; Alex had no messages before, so the count
		// is exact.
		assertEquals(101, alex.messages.size());
		assertEquals("§6The chat was cleared by Admin.", alex.messages.get(100));
	}

	@Test
	void ccBranches() {
		Player alex = server.join("Alex", false);
		Player steve = server.join("Steve", false);
		// A named target clears only that player, matched regardless of case.
		run(admin, "cc alex");
		assertEquals(101, alex.messages.size());
		assertTrue(steve.messages.isEmpty());
		assertTrue(run(admin, "cc Ghost").contains(text("ChatClearErrorMessage")));
		assertTrue(run(admin, "cc Alex Steve").contains(text("ChatClearErrorMessage")));
		assertTrue(run(steve, "cc").contains(text("noPermission")));
		assertEquals(Arrays.asList("§4Only in Game commands!"), run(server.getConsoleSender(), "cc"));
		// The failed commands sent Alex nothing more.
		assertEquals(101, alex.messages.size());
	}

	@Test
	void setspawnAndSpawnHubLobby() {
		Location spawn = setSpawn();
		assertTrue(new File("plugins/LobbyManager/spawn.yml").isFile());
		Player steve = server.join("Steve", false, "lm.spawn");
		for (String command : new String[] { "spawn", "hub", "lobby" }) {
			// Steve is moved to another world first, so each alias has to bring him back to the
			// stored spawn.
			steve.teleport(new Location(server.getWorld("world_nether"), 1, 2, 3, 0, 0));
			run(steve, command);
			assertEquals(spawn.toString(), steve.getLocation().toString(), command);
		}
	}

	@Test
	void spawnBranches() {
		Location spawn = setSpawn();
		Player guest = server.join("Guest", false);
		assertTrue(run(guest, "setspawn").contains(text("noPermission")));
		assertTrue(run(admin, "setspawn here").contains("§4Pleas use not more as /setspawn"));
		// Joining players are placed at the spawn, so guest and admin are moved to x 0 first;
		// staying there shows the refused commands moved nobody.
		guest.teleport(new Location(server.getWorld("world"), 0, 64, 0, 0, 0));
		run(guest, "spawn");
		admin.teleport(new Location(server.getWorld("world"), 0, 64, 0, 0, 0));
		run(admin, "spawn x");
		assertEquals(0, guest.getLocation().getX());
		assertEquals(0, admin.getLocation().getX());
		run(admin, "spawn");
		assertEquals(spawn.toString(), admin.getLocation().toString());
	}

	@Test
	void warps() {
		Player steve = server.join("Steve", false);
		admin.teleport(new Location(server.getWorld("world"), 5, 70, 5, 0, 0));
		assertTrue(run(admin, "setwarp shop").contains(text("setWarpMessage")));
		assertTrue(new File("plugins/LobbyManager/warps/shop.yml").isFile());
		// Plain warp lists the header and each warp name in gold, followed by a space.
		assertTrue(run(admin, "warp").containsAll(Arrays.asList(text("Warps"), "§6shop ")));
		admin.teleport(new Location(server.getWorld("world"), 0, 64, 0, 0, 0));
		assertTrue(run(admin, "warp shop").contains(text("TeleportMessage")));
		assertEquals(5, admin.getLocation().getX());
		// A third argument sends the named player instead, and Steve gets only the teleport
		// notice.
		run(admin, "warp shop Steve");
		assertEquals(Arrays.asList(text("TeleportMessage")), steve.messages);
		assertEquals(5, steve.getLocation().getX());
		assertTrue(run(admin, "delwarp shop").contains("§6Warp removed!"));
		assertTrue(run(admin, "warp shop").contains(text("thisWarpNotExsist")));
	}

	@Test
	void warpBranches() {
		Player steve = server.join("Steve", false, "lm.lobbywarp.warp");
		run(admin, "setwarp shop");
		// A name with a path part is rejected, and no file is written outside the warps folder.
		assertTrue(run(admin, "setwarp ../escape").contains(text("noSetWarpSyntax")));
		assertFalse(new File("plugins/LobbyManager/escape.yml").exists());
		assertTrue(run(admin, "setwarp").contains(text("noSetWarpSyntax")));
		// delwarp rejects path names the same way, so config.yml survives.
		assertTrue(run(admin, "delwarp ../config").contains(text("noSetWarpSyntax")));
		assertTrue(new File("plugins/LobbyManager/config.yml").isFile());
		assertTrue(run(admin, "warp shop Ghost").contains(text("PlayerNotFound")));
		assertTrue(run(admin, "warp nowhere Steve").contains(text("thisWarpNotExsist")));
		assertTrue(run(admin, "warp a b c").contains(text("noWarpSyntax")));
		assertTrue(run(steve, "setwarp x").contains(text("noPermission")));
		assertTrue(run(steve, "delwarp shop").contains(text("noPermission")));
		assertTrue(run(steve, "warp shop").contains(text("TeleportMessage")));
		run(admin, "setwarp Mall");
		// A warp saved as Mall is found as mall.
		assertTrue(run(steve, "warp mall").contains(text("TeleportMessage")), "the stored name in other case");
	}

	@Test
	void lobbyMenuRunsItsOptions() {
		Location spawn = setSpawn();
		Player alex = server.join("Alex", false, "lm.lobbyitem.use", "lm.spawn");
		// Right-clicking air with the compass given on join is cancelled and opens the menu.
		assertTrue(call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR)).isCancelled());
		Inventory menu = alex.getOpenInventory();
		assertEquals("§6Lobby Menu", menu.getName());
		assertEquals(Material.BED, menu.getItem(2).getType());
		assertEquals(Material.IRON_SWORD, menu.getItem(6).getType());
		assertEquals("§cAdventure", menu.getItem(6).getItemMeta().getDisplayName());

		// The bed in slot 2 cancels the click, plays the printed sound, sends Alex to spawn and
		// closes the menu.
		assertTrue(printed(() -> assertTrue(click(alex, 2).isCancelled())).contains("[Alex] hears LEVEL_UP"));
		assertEquals(spawn.toString(), alex.getLocation().toString());
		assertNull(alex.getOpenInventory());

		run(alex, "lobbyitem");
		click(alex, 6);
		// Slot 6 dispatches "gamemode 2 Alex" as the console; no loaded plug-in has that command,
		// so the console's unknown-command reply records the line.
		assertTrue(server.getConsoleSender().messages.contains("Unknown command: /gamemode 2 Alex"));
		assertNull(alex.getOpenInventory());
	}

	@Test
	void lobbyMenuBranches() {
		Player alex = server.join("Alex", false, "lm.lobbyitem.use");
		Player guest = server.join("Guest", false);
		// The guest is handed the compass directly, because nothing is given on join without
		// lm.lobbyitem.use.
		guest.getInventory().setItem(0, new LobbyItem(plugin).configuratedCompass());
		call(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK));
		assertNull(guest.getOpenInventory(), "needs lm.lobbyitem.use");

		run(alex, "lobbyitem");
		// Clicking the empty slot 0 is cancelled, runs nothing and leaves the menu open.
		assertTrue(click(alex, 0).isCancelled());
		Inventory menu = alex.getOpenInventory();
		assertEquals("§6Lobby Menu", menu.getName(), "an empty slot leaves the menu open");
		// Raw slot 11 with slot 2 is a click in the player's own inventory, which is not
		// cancelled.
		assertFalse(call(new InventoryClickEvent(alex, menu, 2, 11, menu.getItem(2))).isCancelled(), "own inventory");
		plugin.getConfig().set("sound-effect", false);
		plugin.getConfig().set("data.spawn.cmd", "cc");
		// With the sound off nothing is printed, and the bed now runs the configured command cc.
		assertFalse(printed(() -> click(alex, 2)).contains("hears"));
		// cc runs as Alex, who lacks its permission, so the refusal reaches him.
		assertTrue(alex.messages.contains(text("noPermission")), "run as the player");

		assertEquals(Arrays.asList(text("noPermission")), run(alex, "lobbyitem now"));
		alex.getInventory().setItem(0, new ItemStack(Material.COMPASS));
		assertFalse(printed(() -> call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR))).contains("Could not pass"), "unnamed compass");
		// With LobbyItemEnable false, neither /lobbyitem nor right-clicking opens the menu.
		plugin.getConfig().set("LobbyItemEnable", false);
		assertTrue(run(alex, "lobbyitem").contains(text("noPermission")));
		call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR));
		assertNull(alex.getOpenInventory());
	}

	@Test
	void joinGivesTheMenuItemOnceAndItCannotBeDropped() {
		Player alex = server.join("Alex", false, "lm.lobbyitem.use");
		ItemStack compass = alex.getItemInHand();
		assertEquals(new LobbyItem(plugin).configuratedCompass(), compass);
		// With the join slot at -1, a repeated join event puts no compass in slot 1.
		plugin.getConfig().set("GetItemOnJoinSlot", -1);
		call(new PlayerJoinEvent(alex));
		assertNull(alex.getInventory().getItem(1));
		// Dropping the menu compass is cancelled; a plain compass drops normally.
		assertTrue(call(new PlayerDropItemEvent(new Item(compass))).isCancelled());
		assertFalse(call(new PlayerDropItemEvent(new Item(new ItemStack(Material.COMPASS)))).isCancelled());

		Player guest = server.join("Guest", false);
		assertNull(guest.getInventory().getItem(0));
		plugin.getConfig().set("canDropLobbyItem", true);
		assertFalse(call(new PlayerDropItemEvent(new Item(compass))).isCancelled());
	}

	@Test
	void lobbyGuard() {
		Location spawn = setSpawn();
		Player steve = server.join("Steve", false);
		// With a spawn set, joining players are moved to it.
		assertEquals(spawn.toString(), steve.getLocation().toString());
		assertTrue(call(new BlockBreakEvent(new Block(Material.COAL_ORE, 15), steve)).isCancelled());
		assertTrue(call(new BlockPlaceEvent(steve)).isCancelled());
		assertTrue(call(new EntityDamageByEntityEvent()).isCancelled());
		assertTrue(call(new EntityDamageEvent()).isCancelled());
		steve.setFoodLevel(5);
		// Hunger is cancelled and the food level goes from 5 back to 20.
		assertTrue(call(new FoodLevelChangeEvent(steve)).isCancelled());
		assertEquals(20, steve.getFoodLevel());
	}

	@Test
	void lobbyGuardSwitchesAndPermissions() {
		setSpawn();
		Player builder = server.join("Builder", false, "lm.lobbyguard.allowblockbreak", "lm.lobbyguard.allowblockplace");
		assertFalse(call(new BlockBreakEvent(new Block(Material.COAL_ORE, 15), builder)).isCancelled());
		assertFalse(call(new BlockPlaceEvent(builder)).isCancelled());
		// With these five keys off, the join teleport and every guard below stop, hunger included.
		for (String key : new String[] { "DisableBlockBreak", "DisableBlockPlace", "DisablePvPDemage", "NoDemage", "AllwaysSpawnJoin" }) {
			plugin.getConfig().set(key, false);
		}
		Player steve = server.join("Steve", false);
		assertEquals(0, steve.getLocation().getX());
		assertFalse(call(new BlockBreakEvent(new Block(Material.COAL_ORE, 15), steve)).isCancelled());
		assertFalse(call(new BlockPlaceEvent(steve)).isCancelled());
		assertFalse(call(new EntityDamageByEntityEvent()).isCancelled());
		assertFalse(call(new EntityDamageEvent()).isCancelled());
		assertFalse(call(new FoodLevelChangeEvent(steve)).isCancelled());
	}

	@Test
	void autoMessagesTakeTurnsWhilePlayersAreOnline() throws Exception {
		// start builds a new server with no one online; the admin from load belongs to the old
		// one.
		start();
		// The run at tick 60 finds no one online and does not use up the first message.
		server.getScheduler().tick(60);
		Player steve = server.join("Steve", false);
		// Steve joined after tick 60, so the runs at 660, 1260 and 1860 reach him; 2399 more ticks
		// end at 2459, one tick before the next run.
		server.getScheduler().tick(600 * 4 - 1);
		assertEquals(Arrays.asList("§6Welcome to the lobby!", "§aOpen the menu with the compass.", "§bHave fun!"), steve.messages);
		// The run at 2460 wraps back to the first message.
		server.getScheduler().tick(1);
		assertEquals("§6Welcome to the lobby!", steve.messages.get(3));
		// The switch is read on each run: once it is off, 600 more ticks send nothing.
		plugin.getConfig().set("AutoMessageEnable", false);
		server.getScheduler().tick(600);
		assertEquals(4, steve.messages.size());
	}

	@Test
	void tabListNamesFromTheFirstTier() {
		// Star, holding only "*", gets the same entry as the op Admin.
		Player star = server.join("Star", false, "*");
		// Mod holds tab5 and tab1 and is shown with tab1's text.
		Player mod = server.join("Mod", false, "lm.tabmanager.tab5", "lm.tabmanager.tab1");
		Player five = server.join("Five", false, "lm.tabmanager.tab15");
		Player none = server.join("None", false);
		// At tick 59 the task has not run yet, so the names are unchanged.
		server.getScheduler().tick(59);
		assertEquals("Mod", mod.getPlayerListName());
		server.getScheduler().tick(1);
		assertEquals("§c[Admin] Admin", admin.getPlayerListName());
		assertEquals("§c[Admin] Star", star.getPlayerListName());
		assertEquals("§9[Mod] Mod", mod.getPlayerListName());
		assertEquals("§7Five", five.getPlayerListName());
		assertEquals("None", none.getPlayerListName());
		// %player% is replaced by the name, and the new text shows within the next 20 ticks.
		plugin.getConfig().set("TabManager.tab1", "%player%!");
		server.getScheduler().tick(20);
		assertEquals("Mod!", mod.getPlayerListName());
		// Once disabled, the task neither reads tab1 again nor resets the names, so Mod! stays.
		plugin.getConfig().set("TabManagerEnable", false);
		plugin.getConfig().set("TabManager.tab1", "off");
		server.getScheduler().tick(20);
		assertEquals("Mod!", mod.getPlayerListName());
	}
}
