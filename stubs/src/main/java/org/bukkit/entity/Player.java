// Bukkit stand-in.
package org.bukkit.entity;

public record Player(String getName) implements org.bukkit.command.CommandSender {

    /**
     * Always false, unlike Bukkit, which checks granted permissions.
     */
    public boolean hasPermission(String permission) {
        return false;
    }
}
