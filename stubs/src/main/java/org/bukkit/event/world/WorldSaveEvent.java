// Bukkit stand-in.
package org.bukkit.event.world;

/**
 * Unlike Bukkit's event, this record extends no Event class and has no handler list.
 */
public record WorldSaveEvent(org.bukkit.World getWorld) {}
