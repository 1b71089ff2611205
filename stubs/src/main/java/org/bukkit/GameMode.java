// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
