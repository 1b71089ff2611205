/*
 * The main class of a Bukkit lobby plugin. On enable it saves the default config, constructs
 * `LobbyGuard`, `AutoMessage` and `TabManager`, and registers event listeners. Each command is
 * first passed to `LobbyWarp`. Commands from the console are then refused. For players, the
 * command name selects a branch: changing game modes, clearing chat, opening the lobby item menu,
 * saving the spawn point to `spawn.yml`, or teleporting to that spawn point. Player messages come
 * from config strings in which `&` is turned into the `§` colour prefix.
 */
package at.ixmero.mainapp;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class mainapp extends JavaPlugin implements Listener { 
	/**
	 * Used only to forward every command. The `LobbyWarp` registered as a listener in `onEnable`
	 * is a separate object, so state held here is not shared with its event handlers.
	 */
	LobbyWarp lw = new LobbyWarp(this);
	/**
	 * Used by `/lobbyitem` to open the menu for the sender.
	 */
	LobbyItem li = new LobbyItem(this);
	@Override
	public void onDisable() {
		return;
	}
	@Override
	public void onEnable() {
		// Writes the bundled `config.yml` only when no file exists yet, so edits an admin has made
		// are kept.
		this.saveDefaultConfig();
		// If one constructor throws `IOException`, the ones after it in this block are skipped and
		// the exception is dropped, but listener registration below still runs.
		try {
			new LobbyGuard(this);
			new AutoMessage(this);
			new TabManager(this);
		} catch (IOException e) {
		}
		Bukkit.getPluginManager().registerEvents(this,this);
		// Each listener registered here is a new instance, distinct from the fields and from the
		// objects built in the `try` block.
		Bukkit.getPluginManager().registerEvents(new LobbyGuard(this), this);
		Bukkit.getPluginManager().registerEvents(new LobbyItem(this), this);
		Bukkit.getPluginManager().registerEvents(new LobbyWarp(this), this);
        System.out.println("[LobbyManager]Started");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The return value is ignored, and the call comes before the player check, so `LobbyWarp`
		// also sees console commands and commands it handles itself.
		lw.onCommand(sender, command, label, args);
		// Stays true only if no branch matches. Any matched branch clears it, whether permission
		// was granted or not. For example, `/gm 5` matches nothing and gets
		// `GamemodeErrorMessage`, while `/gm 1` without permission gets only `noPermission`.
		boolean gamemodeError = true;
		Player p = null;
		
		if(sender instanceof Player) {
			p = ((Player) sender);
		} else {
			// Every command below uses the sending player.
			sender.sendMessage("§4Only in Game commands!");
			return true;
		}
		
		if (command.getName().equalsIgnoreCase("gm")) {
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("c") || args[0].equalsIgnoreCase("creative")) {
					// Holding the `all` node also lets a player change their own mode.
					if(!(p.hasPermission("lm.gamemode.creative") || p.hasPermission("lm.gamemode.creativeall"))) {
						p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
						gamemodeError = false;
					} else {
						p.setGameMode(GameMode.CREATIVE);
						p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
						gamemodeError = false;
					}
				}
				if(args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("survival")) {
					if(!(p.hasPermission("lm.gamemode.survival") || p.hasPermission("lm.gamemode.survivalall"))) {
						p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
						gamemodeError = false;
					} else {
						p.setGameMode(GameMode.SURVIVAL);
						p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
						gamemodeError = false;
					}
				}
				if(args[0].equalsIgnoreCase("2") || args[0].equalsIgnoreCase("a") || args[0].equalsIgnoreCase("ADVENTURE")) {
					if(!(p.hasPermission("lm.gamemode.adventure") || p.hasPermission("lm.gamemode.adventureall"))) {
						p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
						gamemodeError = false;
					} else {
						p.setGameMode(GameMode.ADVENTURE);
						p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
						gamemodeError = false;
					}
				}
				if(args[0].equalsIgnoreCase("3") || args[0].equalsIgnoreCase("sp") || args[0].equalsIgnoreCase("SPECTATOR")) {
					if(!(p.hasPermission("lm.gamemode.spectator") || p.hasPermission("lm.gamemode.spectatorall"))) {
						p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
						gamemodeError = false;
					} else {
						p.setGameMode(GameMode.SPECTATOR);
						p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
						gamemodeError = false;
					}
				}
			} else if(args.length == 2) {
				// Targets another online player. `getPlayer` gives null for a name that matches
				// nobody, and `instanceof` on null is false, so an unknown name skips every branch
				// and ends in `GamemodeErrorMessage`. Only the `all` node is checked, and the
				// success text goes to the sender.
				if((args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("c") || args[0].equalsIgnoreCase("creative")) && getServer().getPlayer(args[1]) instanceof Player) {
				if(p.hasPermission("lm.gamemode.creativeall")) {
					getServer().getPlayer(args[1]).setGameMode(GameMode.CREATIVE);
					p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
					gamemodeError = false;
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
					gamemodeError = false;
				}
			}
			// This and the next two checks are still inside the two-argument case.
			if((args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("survival")) && getServer().getPlayer(args[1]) instanceof Player) {
				if(p.hasPermission("lm.gamemode.survivalall")) {
					getServer().getPlayer(args[1]).setGameMode(GameMode.SURVIVAL);
					p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
					gamemodeError = false;
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
					gamemodeError = false;
				}
			}
			if((args[0].equalsIgnoreCase("2") || args[0].equalsIgnoreCase("a") || args[0].equalsIgnoreCase("ADVENTURE")) && getServer().getPlayer(args[1]) instanceof Player) {
				if(p.hasPermission("lm.gamemode.adventureall")) {
					getServer().getPlayer(args[1]).setGameMode(GameMode.ADVENTURE);
					p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
					gamemodeError = false;
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
					gamemodeError = false;
				}
			}
			if((args[0].equalsIgnoreCase("3") || args[0].equalsIgnoreCase("sp") || args[0].equalsIgnoreCase("SPECTATOR")) && getServer().getPlayer(args[1]) instanceof Player) {
				if(p.hasPermission("lm.gamemode.spectatorall")) {
					getServer().getPlayer(args[1]).setGameMode(GameMode.SPECTATOR);
					p.sendMessage(getConfig().getString("gamemodeSuccess").replaceAll("&", "§"));
					gamemodeError = false;
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
					gamemodeError = false;
				}
			}
			}
		// Also reached for zero arguments or more than two, since only lengths 1 and 2 are
		// handled.
		if(gamemodeError) {
			p.sendMessage(getConfig().getString("GamemodeErrorMessage").replaceAll("&", "§"));
		}
		}
		if (command.getName().equalsIgnoreCase("cc")) {
			if(p.hasPermission("lm.chatclear")) {
				if(args.length == 0) {
					// push the old chat out of view with blank lines
					for(int i = 100; i>0; i--) {
						getServer().broadcastMessage("         ");
					}
					// `%player%` is substituted before `&` is converted, so an `&` in the
					// clearer's display name also becomes a colour code.
					getServer().broadcastMessage(getConfig().getString("ChatClearMessage").replaceAll("%player%", p.getDisplayName()).replaceAll("&", "§"));
				} else if(args.length == 1) {
					// With a name, only that player's chat is cleared. The broadcast form above
					// reaches everyone online.
					if(getServer().getPlayer(args[0]) instanceof Player) {
						for(int i = 100; i>0; i--) {
							getServer().getPlayer(args[0]).sendMessage("         ");
						}
						getServer().getPlayer(args[0]).sendMessage(getConfig().getString("ChatClearMessage").replaceAll("%player%", p.getDisplayName()).replaceAll("&", "§"));
					} else {
						p.sendMessage(getConfig().getString("ChatClearErrorMessage").replaceAll("&", "§"));
					}
				} else {
					p.sendMessage(getConfig().getString("ChatClearErrorMessage").replaceAll("&", "§"));
				}
			} else {
				p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
			}
		}
		if(command.getName().equalsIgnoreCase("lobbyitem")) {
			if(args.length == 0) {
				// A disabled item, or any extra argument, gets the `noPermission` text. No
				// permission node is checked for this command.
				if(getConfig().getBoolean("LobbyItemEnable")) {
					li.openLobbyItem(p);
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
				}	
			} else {
				p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
			}
		}
		if(command.getName().equalsIgnoreCase("setspawn")) {
			if(args.length == 0) {
				if(p.hasPermission("lm.setspawn")) {
					// Relative to the server's working directory. The spawn command reads the same
					// path.
					File Spawnfile = new File("plugins/LobbyManager/spawn.yml");
					// Loading before setting keeps any other keys already stored in the file.
					YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(Spawnfile);
					warpdata.set("x", p.getLocation().getX());
					warpdata.set("y", p.getLocation().getY());
					warpdata.set("z", p.getLocation().getZ());
					// The world is stored by name and looked up again by name when teleporting.
					warpdata.set("world", p.getLocation().getWorld().getName());
					warpdata.set("Pitch", p.getLocation().getPitch());
					warpdata.set("Yaw", p.getLocation().getYaw());
					try {
						warpdata.save(Spawnfile);
						p.sendMessage("§6Spawn set! Sir!");
					} catch (Exception e) {
						p.sendMessage("§4Error Unknown Error");
					}
				} else {
					p.sendMessage(getConfig().getString("noPermission").replaceAll("&", "§"));
				}
			} else {
				p.sendMessage("§4Pleas use not more as /setspawn");
			}
		}
		// Only the no-argument form acts. With arguments, or without `lm.spawn`, the command ends
		// with no message.
		if((command.getName().equalsIgnoreCase("spawn") || command.getName().equalsIgnoreCase("hub") || command.getName().equalsIgnoreCase("lobby")) && args.length == 0) {
			if (p.hasPermission("lm.spawn")) {
				File getfile = new File("plugins/LobbyManager/spawn.yml");
				YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(getfile);
				// Yaw is passed before pitch, matching the `Location` constructor. Both were saved
				// as floats, are read back as doubles and are cast down again.
				Location loc = new Location(Bukkit.getWorld(warpdata.getString("world")), warpdata.getDouble("x"), warpdata.getDouble("y"), warpdata.getDouble("z"), (float) warpdata.getDouble("Yaw"), (float) warpdata.getDouble("Pitch"));
				p.teleport(loc);
			}
		}
		// Each command sends its own messages, so Bukkit does not add the usage text.
		return true;
	}
}
