// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit;

/** The ores XRayAlert scores, AIR, and the items LobbyManager's config.yml names, with their 1.8 ids. */
public enum Material {
	AIR(0), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), DIAMOND_ORE(56), REDSTONE_ORE(73),
	EMERALD_ORE(129), QUARTZ_ORE(153), IRON_SWORD(267), COMPASS(345), BED(355);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
