// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A player or the console: ops hold every permission; each message is printed and kept. */
public class CommandSender {

	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name, boolean op, String... permissions) {
		this.name = name;
		this.op = op;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendMessage(String message) {
		messages.add(message);
		show(message);
	}

	/** Prints what happens to this sender as "[Name] text". */
	public void show(String text) {
		System.out.println("[" + name + "] " + text);
	}
}
