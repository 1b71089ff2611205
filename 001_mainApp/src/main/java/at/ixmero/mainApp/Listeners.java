/*
 * Keeps a per-player suspicion level from ore mining and warns staff when it reaches 70. A
 * lowest-priority handler seeds both Data maps on each break. Then one highest-priority handler
 * per ore type adjusts the level by the block's light and by whether the previous counted break
 * was dark, clamps it at zero and calls alert. Quit and join move the level out to a UUID-keyed
 * map and back, because the live maps are keyed by Player objects.
 */
package at.ixmero.mainApp;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

	@SuppressWarnings("unused")
	private main MAIN;

	public Listeners(main main) {
		this.MAIN = main;
	}

	/*
	 * Mining ore in the dark raises a player's level, mining it in light lowers
	 * it. Reaching 70 sends an alert and resets the level. A break that another handler cancelled
	 * is not counted.
	 */

	// Runs before the ore handlers, whose order among themselves is not fixed, so that each finds
	// both maps seeded.
	@EventHandler(priority = EventPriority.LOWEST)
	public void onBlockBreak(BlockBreakEvent e) {
		Data.lastnolight.putIfAbsent(e.getPlayer(), false);
		Data.level.putIfAbsent(e.getPlayer(), 0);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// The darkness flag is not carried over, so after rejoining, the first break reseeds it to
		// false.
		Data.lastnolight.remove(e.getPlayer());
		Integer level = Data.level.remove(e.getPlayer());
		if (level != null)
			Data.quitLevel.put(e.getPlayer().getUniqueId(), level);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// A player with no saved level stays absent from level until the first break seeds it to
		// 0.
		Integer level = Data.quitLevel.remove(e.getPlayer().getUniqueId());
		if (level != null)
			Data.level.put(e.getPlayer(), level);
	}

	/**
	 * Every exception is caught, so a missing map entry or any other failure silently ends the
	 * handler, keeping whatever updates were already made.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockIron(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			// Creative mode zeroes the level for any block broken, before the ore check, and only
			// this handler does so.
			if (p.getGameMode() == GameMode.CREATIVE) {
				Data.level.put(p, 0);
			}
			if (e.getBlock().getType() == Material.IRON_ORE) {
				// A dark break at level 10 after a lit break gives 10 - 1 + 5 = 14. After another
				// dark break the penalty is skipped, giving 10 + 5 = 15.
				if (e.getBlock().getLightLevel() <= 1) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 1);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 5);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 10);
				}
				// Clamping before alert keeps the level from going negative, so 4 - 10 becomes 0,
				// not -6.
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockCoal(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.COAL_ORE) {
				// Unlike the other ores, a dark coal break has no penalty after a lit break; it
				// just adds 2.
				if (e.getBlock().getLightLevel() <= 1) {
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 2);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 20);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockRestone(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.REDSTONE_ORE) {
				// Redstone uses wider bands: light 0 to 3 counts as dark, above 5 as lit, and 4 or
				// 5 changes nothing.
				if (e.getBlock().getLightLevel() <= 3) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 2);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 6);
				} else if (e.getBlock().getLightLevel() > 5) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 10);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockGold(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.GOLD_ORE) {
				if (e.getBlock().getLightLevel() <= 1) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 3);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 8);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 20);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockEmerald(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.EMERALD_ORE) {
				if (e.getBlock().getLightLevel() <= 1) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 3);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 9);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 15);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockDiamond(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.DIAMOND_ORE) {
				// Starting from 0 with the flag false, successive dark diamond breaks give 7, 18,
				// 29, 40, 51, 62, 73, so the seventh triggers alert.
				if (e.getBlock().getLightLevel() <= 1) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 4);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 11);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 20);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockLapis(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.LAPIS_ORE) {
				if (e.getBlock().getLightLevel() <= 1) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 2);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 4);
				} else if (e.getBlock().getLightLevel() > 3) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 20);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockQuarz(BlockBreakEvent e) {
		try {
			Player p = e.getPlayer();
			if (e.getBlock().getType() == Material.QUARTZ_ORE) {
				// Quartz bands are wider still: light up to 5 is dark, above 7 is lit, and 6 or 7
				// changes nothing.
				if (e.getBlock().getLightLevel() <= 5) {
					if (!Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) - 2);
					}
					Data.lastnolight.put(p, true);
					Data.level.put(p, Data.level.get(p) + 4);
				} else if (e.getBlock().getLightLevel() > 7) {
					if (Data.lastnolight.get(p)) {
						Data.level.put(p, Data.level.get(p) + 12);
					}
					Data.lastnolight.put(p, false);
					Data.level.put(p, Data.level.get(p) - 10);
				}
				if ((Data.level.get(p)) < 0) {
					Data.level.put(p, 0);
				}
				alert(p);
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Each ore handler calls this after updating the level. At 70 or more it messages every online
	 * holder of xrayalert.message and resets the level to 0, so each alert needs a fresh climb
	 * from zero. The command's percentage divides by the same 70.
	 */
	public void alert(Player p) {
		if ((Data.level.get(p)) >= 70) {
			for (Player alert : Bukkit.getOnlinePlayers()) {
				if (alert.hasPermission("xrayalert.message")) {
					alert.sendMessage("§6[§aXRayAlert§6] §cThe player " + p.getName() + " may use xray.");
				}
			}
			Data.level.put(p, 0);
			return;
		}

	}
}
