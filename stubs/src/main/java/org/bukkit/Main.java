// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.block.Block;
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
import org.bukkit.inventory.Inventory;

/**
 * The start: loads every jar in plugins/, then runs one action a line from standard input
 * (join, quit, commands, break, place, hit, hurt, hunger, move, rightclick, click, drop, tick).
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				run(server, line);
			} catch (RuntimeException e) {
				System.out.println("Cannot read this line (" + e + ")");
			}
		}
		server.shutdown();
	}

	private static void run(Server server, String line) {
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			boolean op = words.length > 2 && words[2].equals("op");
			server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
			return;
		} else if (words[0].equals("tick")) {
			server.getScheduler().tick(Long.parseLong(words[1]));
			return;
		} else if (line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.substring(1));
			return;
		}
		Player player = server.getPlayer(words[0]);
		if (player == null) {
			System.out.println(words[0] + " is not online");
			return;
		}
		Event event;
		if (words[1].startsWith("/")) {
			server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
			return;
		} else if (words[1].equals("quit")) {
			server.quit(player);
			return;
		} else if (words[1].equals("break")) {
			event = new BlockBreakEvent(new Block(Material.valueOf(words[2]), Integer.parseInt(words[3])), player);
		} else if (words[1].equals("place")) {
			// Only checks that the name is a Material; the type never reaches the event, whereas
			// Bukkit's BlockPlaceEvent carries the placed block.
			Material.valueOf(words[2]);
			event = new BlockPlaceEvent(player);
		} else if (words[1].equals("hit") && server.getPlayer(words[2]) != null) {
			// The event is built with no damager, victim, cause or amount, all of which Bukkit's
			// EntityDamageByEntityEvent is constructed with; the named target is only checked to
			// be online.
			event = new EntityDamageByEntityEvent();
		} else if (words[1].equals("hurt")) {
			event = new EntityDamageEvent();
		} else if (words[1].equals("hunger")) {
			event = new FoodLevelChangeEvent(player);
		} else if (words[1].equals("move") && server.getWorld(words[2]) != null) {
			player.teleport(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
					Double.parseDouble(words[5]), 0, 0));
			return;
		} else if (words[1].equals("rightclick")) {
			event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR);
		} else if (words[1].equals("click") && player.getOpenInventory() != null) {
			Inventory top = player.getOpenInventory();
			int raw = Integer.parseInt(words[2]);
			int slot = raw < top.getSize() ? raw : raw - top.getSize();
			event = new InventoryClickEvent(player, top, slot, raw, (raw < top.getSize() ? top : player.getInventory()).getItem(slot));
		} else if (words[1].equals("drop")) {
			event = new PlayerDropItemEvent(new Item(player.getItemInHand()));
		} else {
			System.out.println("Cannot read this line");
			return;
		}
		if (server.getPluginManager().callEvent(event).isCancelled()) {
			System.out.println("(cancelled)");
		} else if (words[1].equals("hunger")) {
			player.setFoodLevel(Integer.parseInt(words[2]));
		} else if (words[1].equals("drop")) {
			player.getInventory().setItem(0, null);
		}
	}
}
