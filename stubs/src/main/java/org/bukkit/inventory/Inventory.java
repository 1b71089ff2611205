// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.command.CommandSender;

/** A player's own inventory (its changes shown to the player) or a menu (holder null). */
public class Inventory {

	private final CommandSender holder;
	private final String name;
	private final ItemStack[] items;

	public Inventory(CommandSender holder, String name, int size) {
		this.holder = holder;
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
		if (holder != null) {
			holder.show("slot " + slot + ": " + item);
		}
	}

	/** Puts the item into the first empty slot, if any. */
	public void addItem(ItemStack item) {
		int slot = Arrays.asList(items).indexOf(null);
		if (slot >= 0) {
			setItem(slot, item);
		}
	}

	public boolean contains(ItemStack item) {
		return Arrays.asList(items).contains(item);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name);
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				text.append(" | ").append(slot).append(": ").append(items[slot]);
			}
		}
		return text.toString();
	}
}
