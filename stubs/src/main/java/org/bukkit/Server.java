// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** The server: its plug-ins, online players, worlds, commands, events and ticks. */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender("CONSOLE", true);
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, World> worlds = new HashMap<String, World>();

	public Server() {
		for (String world : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(world, new World(world));
		}
		Bukkit.setServer(this);
	}

	/** Loads and enables the plug-in whose plugin.yml the class loader holds. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, loader);
		System.out.println("Enabling " + plugin.getName());
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Loads every jar in the folder, in name order. */
	public void loadPlugins(File folder) throws Exception {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
	}

	public void shutdown() {
		for (JavaPlugin plugin : plugins) {
			System.out.println("Disabling " + plugin.getName());
			plugin.onDisable();
		}
	}

	/** A player joins in the world "world" with these permission nodes. */
	public Player join(String name, boolean op, String... permissions) {
		Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0, 0, 0), permissions);
		players.put(name.toLowerCase(), player);
		player.show("joined" + (op ? " as op" : ""));
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** The player leaves; a later join of the same name is a new Player object. */
	public void quit(Player player) {
		players.remove(player.getName().toLowerCase());
		player.show("left");
		pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return worlds.get(Objects.requireNonNull(name, "Name cannot be null"));
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}

	/** Runs "name args" through the command's executor; on false the command's usage goes to the sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				try {
					if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
							&& !command.getUsage().isEmpty()) {
						sender.sendMessage(command.getUsage().replace("<command>", words[0]));
					}
				} catch (RuntimeException e) {
					System.out.println("Error in /" + commandLine + ": " + e);
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command: /" + commandLine);
		return false;
	}
}
