// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {

	YamlConfiguration getConfig();

	Server getServer();
}
