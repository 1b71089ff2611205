package at.ixmero.mainapp;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TabManager {
	
	private Plugin plugin;
		
	public TabManager(Plugin plugin) throws IOException {
		if (plugin == null) {
			throw new IllegalArgumentException("Es kann nicht null sein!");
		}			
		this.plugin = plugin;
		// 60L is the delay before the first run and 20L the period, both in server ticks at 20 per
		// second.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
			public void run() {
				tablist();
			}
		}, 60L, 20L);
	}
	
	public void tablist(){		
		if(this.plugin.getConfig().getBoolean("TabManagerEnable")) {
			// The checks run in a fixed order and the first one granted wins: op or "*" first,
			// then tab1 down to tab15, so a player holding tab2 and tab5 gets tab2. A player with
			// none of them keeps the list name they already have.
			for(Player p : Bukkit.getOnlinePlayers()) {
				String name = p.getName();

				if(p.hasPermission("*") || p.isOp()) {
					// Colors are converted before %player% is filled in, e.g. "&c[Admin] %player%"
					// for a player named Alex gives "§c[Admin] Alex".
					p.setPlayerListName(plugin.getConfig().getString("TabManager.AdminColorAndText").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab1")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab1").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab2")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab2").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab3")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab3").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab4")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab4").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab5")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab5").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab6")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab6").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab7")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab7").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab8")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab8").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab9")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab9").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab10")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab10").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab11")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab11").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab12")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab12").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab13")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab13").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab14")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab14").replaceAll("&", "§").replaceAll("%player%", name));
				} else if(p.hasPermission("lm.tabmanager.tab15")) {
					p.setPlayerListName(plugin.getConfig().getString("TabManager.tab15").replaceAll("&", "§").replaceAll("%player%", name));
				}
			}
		}
	}
	
	/**
	 * Converts every & in the string to §, the same conversion tablist does inline.
	 */
	public String replaceColor(String string){
		return string.replaceAll("&", "§");
	}
	
}
