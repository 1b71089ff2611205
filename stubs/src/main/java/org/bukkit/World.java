// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
