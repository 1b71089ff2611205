// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		// Gives the stored meta itself and never null, while Bukkit gives a copy, or null for AIR.
		return meta == null ? new ItemMeta() : meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && type == ((ItemStack) other).type && Objects.equals(meta, ((ItemStack) other).meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, meta);
	}

	@Override
	public String toString() {
		return type + (meta == null ? "" : " " + meta);
	}
}
