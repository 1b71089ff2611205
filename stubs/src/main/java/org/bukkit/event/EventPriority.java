// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority {
	LOWEST, NORMAL, HIGHEST
}
