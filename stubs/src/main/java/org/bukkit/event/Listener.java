// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.event;

public interface Listener {
}
