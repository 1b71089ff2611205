package at.ixmero.mainapp;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class LobbyGuard implements Listener {

	Plugin p;
	
	public LobbyGuard(Plugin plugin) {
		p = plugin;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void blockBreak(BlockBreakEvent e){
		if(p.getConfig().getBoolean("DisableBlockBreak")) {
			if(!e.getPlayer().hasPermission("lm.lobbyguard.allowblockbreak")){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void blockPlace(BlockPlaceEvent e){
		if(p.getConfig().getBoolean("DisableBlockPlace")) {
			if(!e.getPlayer().hasPermission("lm.lobbyguard.allowblockplace")){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void pvp(EntityDamageByEntityEvent e){
		// Covers any entity hitting another entity, not only player against player.
		if(p.getConfig().getBoolean("DisablePvPDemage")) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void noDemage(EntityDamageEvent e){
		// NoDemage cancels every damage cause, and the hunger handler below uses the same switch.
		if(p.getConfig().getBoolean("NoDemage")) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onLoseHunger(FoodLevelChangeEvent e) {
	    // Besides cancelling the change, the food bar is set to 20, the full value.
	    if(e.getEntity() instanceof Player && p.getConfig().getBoolean("NoDemage")) {
	    	e.setCancelled(true);
	    	((Player)e.getEntity()).setFoodLevel(20);
	    }
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent e){
		// Reads world, x, y, z, Yaw and Pitch from plugins/LobbyManager/spawn.yml, relative to the
		// server's working directory. Any exception while building the location or teleporting is
		// caught, and the player stays where they joined.
		try {
			if(p.getConfig().getBoolean("AllwaysSpawnJoin")) {
				File getfile = new File("plugins/LobbyManager/spawn.yml");
				YamlConfiguration warpdata = YamlConfiguration.loadConfiguration(getfile);
				Location loc = new Location(Bukkit.getWorld(warpdata.getString("world")), warpdata.getDouble("x"), warpdata.getDouble("y"), warpdata.getDouble("z"),  (float) warpdata.getDouble("Yaw"),  (float) warpdata.getDouble("Pitch"));
				e.getPlayer().teleport(loc);
			}
		} catch(Exception e1) {	 }
	}
}
