// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/** Damage to a player, from any cause. */
public class EntityDamageEvent extends Event {
}
