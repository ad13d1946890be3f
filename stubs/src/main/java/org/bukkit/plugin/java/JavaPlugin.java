// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.*;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private Path file;
    private Object config;

    public interface Config {
        String getString(String path);
    }

    public void init(Server server, Path dataFolder) {
        this.server = server;
        file = dataFolder.resolve("config.yml");
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        // Every plugin shares the global logger here; Bukkit gives each plugin its own logger.
        return Logger.getGlobal();
    }

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(file.getParent());
            if (Files.notExists(file)) Files.copy(getClass().getResourceAsStream("/config.yml"), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Config getConfig() {
        if (config == null) reloadConfig();
        return path -> {
            Object value = config;
            // A missing parent key throws here, where Bukkit returns null.
            for (String key : path.split("\\.")) value = ((Map<?, ?>) value).get(key);
            return value == null ? null : value.toString();
        };
    }

    public void reloadConfig() {
        try {
            config = new Yaml().load(Files.readString(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
