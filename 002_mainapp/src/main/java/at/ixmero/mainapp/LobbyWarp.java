package at.ixmero.mainapp;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class LobbyWarp implements Listener {
	
	private Plugin pl;
	
	public LobbyWarp(Plugin plugin) {
		pl = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(command.getName().equalsIgnoreCase("setwarp")){
				if(p.hasPermission("lm.lobbywarp.setwarp")){
					// warpFile is called twice with the same name. A null result, as for "../x",
					// gives the syntax message, just like a wrong argument count.
					if(args.length == 1 && warpFile(args[0]) != null) {
						File Warpfile = warpFile(args[0]);
						// Loading a missing file gives an empty configuration, so the same path
						// creates a new warp or overwrites an existing one.
						YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(Warpfile);
						
						warpdata.set("x", p.getLocation().getX());
						warpdata.set("y", p.getLocation().getY());
						warpdata.set("z", p.getLocation().getZ());
						warpdata.set("world", p.getLocation().getWorld().getName());
						warpdata.set("Pitch", p.getLocation().getPitch());
						warpdata.set("Yaw", p.getLocation().getYaw());
						
						try {
							warpdata.save(Warpfile);
							p.sendMessage(pl.getConfig().getString("setWarpMessage").replaceAll("&", "§"));
						} catch(Exception e) {
							p.sendMessage("§4Error Unknown Error");
						}
					} else {
						p.sendMessage(pl.getConfig().getString("noSetWarpSyntax").replaceAll("&", "§"));
					}
				} else {
					p.sendMessage(pl.getConfig().getString("noPermission").replaceAll("&", "§"));
				}
			}
			if(command.getName().equalsIgnoreCase("warp")){
				if(p.hasPermission("lm.lobbywarp.warp")) {
					File warpDir = new File("plugins/LobbyManager/warps");
					// Without an argument, the stored file names are listed with the .yml ending
					// removed.
					if(args.length == 0) {
						p.sendMessage(pl.getConfig().getString("Warps").replaceAll("&", "§"));
						p.sendMessage("§6"+listDir(warpDir).replace(".yml", ""));
					} else if(args.length == 1) {
						// warpFileGet compares file names ignoring case and gives the stored file.
						File getfile = warpFileGet(warpDir, args[0]+".yml");
						if(getfile != null) {
							YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(getfile);
							Location loc = new Location(Bukkit.getWorld(warpdata.getString("world")), warpdata.getDouble("x"), warpdata.getDouble("y"), warpdata.getDouble("z"),  (float) warpdata.getDouble("Yaw"),  (float) warpdata.getDouble("Pitch"));
							p.teleport(loc);
							p.sendMessage(pl.getConfig().getString("TeleportMessage").replaceAll("&", "§"));
						} else {
							p.sendMessage(pl.getConfig().getString("thisWarpNotExsist").replaceAll("&", "§"));
						}
					} else if(args.length == 2){
						File getfile = warpFileGet(warpDir, args[0]+".yml");
						if(getfile != null) {
							YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(getfile);
							Location loc = new Location(Bukkit.getWorld(warpdata.getString("world")), warpdata.getDouble("x"), warpdata.getDouble("y"), warpdata.getDouble("z"),  (float) warpdata.getDouble("Yaw"),  (float) warpdata.getDouble("Pitch"));
							// getPlayer gives null when no online player matches, and null fails
							// instanceof, which leads to the not-found message.
							if(pl.getServer().getPlayer(args[1]) instanceof Player) {
								pl.getServer().getPlayer(args[1]).teleport(loc);
								pl.getServer().getPlayer(args[1]).sendMessage(pl.getConfig().getString("TeleportMessage").replaceAll("&", "§"));
							} else {
								p.sendMessage(pl.getConfig().getString("PlayerNotFound").replaceAll("&", "§"));
							}
						} else {
							p.sendMessage(pl.getConfig().getString("thisWarpNotExsist").replaceAll("&", "§"));
						}
					} else {
						p.sendMessage(pl.getConfig().getString("noWarpSyntax").replaceAll("&", "§"));
					}
				}
			}
			if(command.getName().equalsIgnoreCase("delwarp")){
				if(p.hasPermission("lm.lobbywarp.delwarp")){
					if(args.length == 1 && warpFile(args[0]) != null) {
						File Warpfile = warpFile(args[0]);
						// delete returns false when no such file exists, and that is reported as
						// an unknown warp.
						if(Warpfile.delete()) {
							p.sendMessage("§6Warp removed!");
						} else {
							p.sendMessage(pl.getConfig().getString("thisWarpNotExsist").replaceAll("&", "§"));
						}
					} else {
						p.sendMessage(pl.getConfig().getString("noSetWarpSyntax").replaceAll("&", "§"));
					}
				} else {
					p.sendMessage(pl.getConfig().getString("noPermission").replaceAll("&", "§"));
				}
			}
		}
		return true;
	}
	
	/**
	 * Resolves name to warps/name.yml and returns it only if its canonical parent is the warps
	 * directory itself. "spawn" passes, while "../config" resolves to plugins/LobbyManager and
	 * "a/b" to warps/a, so both give null. An IOException while resolving also gives null.
	 */
	private File warpFile(String name) {
		File dir = new File("plugins/LobbyManager/warps");
		File file = new File(dir, name + ".yml");
		try {
			File parent = file.getCanonicalFile().getParentFile();
			if (parent != null && parent.equals(dir.getCanonicalFile())) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Each file name is put in front of the earlier ones, so names come out in reverse listFiles
	 * order, each followed by a space. A missing or unreadable directory gives an empty string.
	 */
	public String listDir(File dir) {
		String f = "";
		File[] files = dir.listFiles();
		if (files != null) { 
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					f = files[i].getName() + " " + f;
				}
			}
			return f;
		} else {
			return f;
		}
	}	
	
	/**
	 * Gives the file whose name matches ignoring case. A missing or unreadable directory gives null
	 * from listFiles and counts as not found.
	 */
	public File warpFileGet(File dir, String getname){
		File[] files = dir.listFiles();
		if (files != null) { 
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					if(files[i].getName().equalsIgnoreCase(getname)){
						return files[i];
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}	
}
