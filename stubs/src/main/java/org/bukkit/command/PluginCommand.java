// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.command;

/** A command declared in a plugin.yml; its executor is the plug-in until setExecutor changes it. */
public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, CommandExecutor executor) {
		super(name);
		this.usage = usage;
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public String getUsage() {
		return usage;
	}
}
