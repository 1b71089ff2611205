// Stand-in for the Bukkit API (Minecraft server): only what the plug-ins call.
package org.bukkit.event.entity;

/** Damage dealt by another entity, such as a player's hit. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
}
