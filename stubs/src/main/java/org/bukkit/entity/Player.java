// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player; each change to the player is printed as "[Name] ...". Slot 0 is held. */
public class Player extends CommandSender {

	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private int foodLevel = 20;
	private String playerListName;
	private final Inventory inventory = new Inventory(this, "inventory", 36);
	private Inventory openInventory;

	public Player(String name, boolean op, Location location, String... permissions) {
		super(name, op, permissions);
		this.location = location;
		this.playerListName = name;
	}

	/** As on a server in offline mode: taken from the name, so it is the same at every login. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return getName();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
		show("game mode " + gameMode);
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		show("at " + location);
		return true;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		if (!name.equals(playerListName)) {
			show("list name " + name);
		}
		playerListName = name;
	}

	public ItemStack getItemInHand() {
		ItemStack held = inventory.getItem(0);
		return held == null ? new ItemStack(Material.AIR) : held;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("opened " + inventory);
	}

	public void closeInventory() {
		openInventory = null;
		show("closed the inventory");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("hears " + sound);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
		show("food " + foodLevel);
	}
}
