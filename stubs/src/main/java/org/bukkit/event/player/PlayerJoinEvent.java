// Bukkit stand-in.
package org.bukkit.event.player;

/**
 * Lacks Bukkit's join message getter and setter.
 */
public record PlayerJoinEvent(org.bukkit.entity.Player getPlayer) {}
