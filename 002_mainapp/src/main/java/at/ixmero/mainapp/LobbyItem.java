package at.ixmero.mainapp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class LobbyItem implements Listener {
	
	private Plugin plugin;
	
	public LobbyItem(Plugin plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onRightClick(PlayerInteractEvent e){ 
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
			if(plugin.getConfig().getBoolean("LobbyItemEnable")) {
				// Material.getMaterial(int) is the numeric-ID lookup, so LobbyItemID holds a
				// legacy item ID.
				if(p.getItemInHand().getType() == Material.getMaterial(plugin.getConfig().getInt("LobbyItemID"))) {
					if(p.hasPermission("lm.lobbyitem.use")) {
						// The held item's name has § turned back into & so it can be compared with
						// the raw config value, e.g. "§6Lobby" against "&6Lobby".
						if(p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().replaceAll("§","&").equals(plugin.getConfig().getString("LobbyItemName"))) {
							e.setCancelled(true);
							openLobbyItem(p);
						}
					}
				}
			}
		}
	}

	public void openLobbyItem(Player p) {
		if(p.hasPermission("lm.lobbyitem.use")) {
			if(plugin.getConfig().getBoolean("LobbyItemEnable")) {
				// The menu title is the colored LobbyItemName, which onClickOnItem uses to
				// recognise this menu. LobbyItemInvSolts must be a chest size Bukkit accepts, a
				// multiple of 9.
				Inventory inv = Bukkit.createInventory(p, plugin.getConfig().getInt("LobbyItemInvSolts"), plugin.getConfig().getString("LobbyItemName").replaceAll("&", "§"));
				
				List<String> options = plugin.getConfig().getStringList("LobbyItemOptions");
				for(String option : options) {
					ItemStack istack = new ItemStack(Material.getMaterial(plugin.getConfig().getInt("data."+option+".item")));
					ItemMeta imeta = istack.getItemMeta();
					imeta.setDisplayName(plugin.getConfig().getString("data."+option+".name").replaceAll("&", "§"));
					List<String> lores = plugin.getConfig().getStringList("data."+option+".lore");
					List<String> newLores = new ArrayList<String>();
					for(String lore : lores) {
						newLores.add(lore.replaceAll("&", "§"));
					}
					imeta.setLore(newLores);
					istack.setItemMeta(imeta);
					// If two options share a position, the later one in the list overwrites the
					// earlier.
					inv.setItem(plugin.getConfig().getInt("data."+option+".position-in-inventory"), istack);
				}
				p.openInventory(inv);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onClickOnItem(InventoryClickEvent event){
		if(event.getWhoClicked() instanceof Player) {
			Player p = (Player) event.getWhoClicked();
			// Slot equals raw slot for clicks in the top menu inventory, so clicks in the player's
			// own inventory below are not cancelled.
			if (event.getInventory().getName().equals(plugin.getConfig().getString("LobbyItemName").replaceAll("&", "§")) && event.getSlot() == event.getRawSlot()) {
	 			event.setCancelled(true);
				// A click on an empty slot can give a null current item. The resulting exception,
				// like any other here, is caught and the click stays cancelled.
				try {
					if (event.getCurrentItem().getType() != Material.AIR && event.getCurrentItem().hasItemMeta()) {
						ItemStack invstack = event.getCurrentItem();
						List<String> options = plugin.getConfig().getStringList("LobbyItemOptions");
						for(String option : options) {
							// An option is chosen by material and colored name together. The first
							// match runs, and the loop then stops.
							if (invstack.getType() == Material.getMaterial(plugin.getConfig().getInt("data."+option+".item")) && 
								invstack.getItemMeta().getDisplayName().equals(plugin.getConfig().getString("data."+option+".name").replaceAll("&", "§"))) {
								String cmd = plugin.getConfig().getString("data."+option+".cmd"); 
								if(plugin.getConfig().getBoolean("sound-effect")) {
									p.playSound(p.getLocation(), Sound.LEVEL_UP, 7, 1);
								}
								
								if(plugin.getConfig().getBoolean("data."+option+".executedByPlayer")) {
									Bukkit.dispatchCommand(p, cmd);
								} else {
									// Console commands get %n% replaced by the clicker's name,
									// e.g. "give %n% diamond". Commands run as the player get no
									// replacement.
									System.out.println("§3[LobbyManager]§6Next command executed by LobbyCompassPlugin of Player §5"+p.getName());
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%n%", p.getName()));
								}
								break;
							}
						}
						// The menu closes after any non-air item with meta is clicked, whether or
						// not an option matched.
						p.closeInventory();
					}
				} catch(Exception e) {}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDrop(PlayerDropItemEvent event) {
		ItemStack compass = event.getItemDrop().getItemStack();
		// Only the exact lobby item is kept: the same material and the same colored name.
		if(compass.getType() == Material.getMaterial(plugin.getConfig().getInt("LobbyItemID"))){
			if(compass.hasItemMeta() && compass.getItemMeta().hasDisplayName()){
				if(compass.getItemMeta().getDisplayName().replaceAll("§","&").equals(plugin.getConfig().getString("LobbyItemName"))) {
					if(!plugin.getConfig().getBoolean("canDropLobbyItem")) {
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		if(p.hasPermission("lm.lobbyitem.use")) {
			if(plugin.getConfig().getBoolean("LobbyItemEnable")) {
				if(plugin.getConfig().getBoolean("GetItemOnJoin")) {
					ItemStack compass = configuratedCompass();
					// contains(ItemStack) looks for an equal stack, amount included, so a player
					// who already holds the single item gets no second one.
					if(!p.getInventory().contains(compass)) {
						// A negative GetItemOnJoinSlot puts the item into the first free slot
						// instead of a fixed one.
						if(plugin.getConfig().getInt("GetItemOnJoinSlot") >= 0) {
							p.getInventory().setItem(plugin.getConfig().getInt("GetItemOnJoinSlot"), compass);
						} else {
							p.getInventory().addItem(compass);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds a one-item stack of LobbyItemID named with the colored LobbyItemName. onRightClick
	 * and onDrop recognise the item by exactly this material and name.
	 */
	public ItemStack configuratedCompass() {
		ItemStack compass = new ItemStack(Material.getMaterial(plugin.getConfig().getInt("LobbyItemID")));
		ItemMeta compassMeta = compass.getItemMeta();
		compassMeta.setDisplayName(plugin.getConfig().getString("LobbyItemName").replaceAll("&", "§"));
		compass.setItemMeta(compassMeta);
		return compass;
	}

}
