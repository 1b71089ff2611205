/*
 * Plugin entry point: on enable it registers itself and the ore listeners, routes the xa command
 * to CommandXA, and stores itself in the static MAIN.
 */
package at.ixmero.mainApp;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

	public static main MAIN;

	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		new Data(this);
		Bukkit.getPluginManager().registerEvents(new Listeners(this), this);
		getCommand("xa").setExecutor(new CommandXA(this));
		MAIN = this;
	}

	public void onDisable() {

	}
}
