/*
 * Handles the xa command for players holding xrayalert.commands. With help it lists the one
 * subcommand. With prozent and an online player's name it reports that player's stored level as a
 * percentage of the 70 alert threshold.
 */
package at.ixmero.mainApp;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CommandXA implements CommandExecutor {

	public static Plugin MAIN;

	public CommandXA(main plugin) {
		MAIN = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arg) {

		// Console senders only get a note on standard output.
		if (!(sender instanceof Player)) {
			System.out.println("Only in Game commands!");
			return true;
		}
		Player player = (Player) sender;

		if (command.getName().equalsIgnoreCase("xa")) {
			Player p;
			if (!player.hasPermission("xrayalert.commands")) {
				player.sendMessage("§cNo Permission..");
				return true;
			}
			if (arg.length == 0) {
				player.sendMessage("§3Um eine liste mit commands zu sehen mache /xa help");
				return true;
			} else if (arg.length == 1) {
				if (arg[0].equalsIgnoreCase("help")) {
					player.sendMessage("§5A list of commands: ");
					player.sendMessage("§4/xa prozent <playername>                                              §bShows the probability of XRaying. Under 70 not worthy of note.");
					return true;
				}
			} else if (arg.length == 2) {
				if (arg[0].equalsIgnoreCase("prozent")) {
					// Bukkit.getPlayer returns null for an unknown name, and the online list does
					// not contain null, so such names end here as not found.
					if (Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(arg[1]))) {
						p = Bukkit.getPlayer(arg[1]);
					} else {
						player.sendMessage("§cPlayer not found.!");
						return true;
					}
					if (!Data.level.containsKey(p)) {
						player.sendMessage("§cThis Player hasn't Xrayt!");
						return true;
					}
					// A level of 35 gives 35 / 70 * 100 = 50.0%, and the float cast keeps the
					// division from truncating to 0.
					player.sendMessage("§6[§5XRayAlert§6] §bThe player " + p.getName() + " has "
							+ ((float) Data.level.get(p) / 70) * 100 + "% of Xraying!");
					return true;
				} else {
					player.sendMessage("§cBitte auf die Syntax achten! /xa help");
					return true;
				}
			} else {
				player.sendMessage("§cBitte auf die Syntax achten! /xa help");
				return true;
			}
			// Reached by any single argument other than help.
			player.sendMessage("§cBitte auf die Syntax achten! /xa help");
			return true;
		}
		return true;
	}
}
