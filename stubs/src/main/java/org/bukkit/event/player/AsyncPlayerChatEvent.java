// Bukkit stand-in.
package org.bukkit.event.player;

/**
 * Unlike Bukkit's, the message cannot be changed and the event cannot be cancelled.
 */
public record AsyncPlayerChatEvent(org.bukkit.entity.Player getPlayer, String getMessage) {}
