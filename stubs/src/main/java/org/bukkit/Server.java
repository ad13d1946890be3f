// Bukkit and Discord stand-in.
package org.bukkit;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private Listener listener;
    private final JavaPlugin plugin;
    private boolean enabled = true;

    public Server(Path plugins) throws Exception {
        Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(this, plugins.resolve(description.get("name")));
        plugin.onEnable();
    }

    /**
     * Returns the server itself; Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Keeps only the latest listener and ignores the plugin argument, where Bukkit registers
        // every listener.
        this.listener = listener;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled) plugin.onDisable();
        enabled = false;
    }

    public void console(String line) throws Exception {
        var words = line.split(" ", 3);
        var player = new Player(words[words.length > 1 ? 1 : 0]);
        switch (words[0]) {
            case "join" -> call(new PlayerJoinEvent(player));
            case "quit" -> call(new PlayerQuitEvent(player));
            case "kick" -> call(new PlayerKickEvent(player, words[2]));
            case "chat" -> call(new AsyncPlayerChatEvent(player, words[2]));
            case "command" -> {
                call(new PlayerCommandPreprocessEvent(player, words[2]));
                command(player, words[2].substring(1));
            }
            case "save" -> call(new WorldSaveEvent(new World(words[1])));
            case "stop" -> disablePlugin(plugin);
            default -> command(permission -> true, line);
        }
    }

    private void call(Object event) throws Exception {
        for (var method : listener.getClass().getMethods()) {
            if (enabled && method.isAnnotationPresent(EventHandler.class)
                    && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
        }
    }

    private void command(CommandSender sender, String line) {
        var args = line.split(" ");
        // Every command reaches this plugin's onCommand with an empty Command, unlike Bukkit,
        // which routes only the plugin's registered commands to it.
        if (enabled) plugin.onCommand(sender, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public static int discord(int port) throws Exception {
        var discord = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        discord.createContext("/", exchange -> {
            System.out.println(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        discord.start();
        return discord.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        discord(Integer.parseInt(args[0]));
        var server = new Server(Path.of("plugins"));
        var in = new Scanner(System.in);
        for (String line = ""; !line.equals("stop") && in.hasNextLine(); ) {
            server.console(line = in.nextLine());
        }
        System.exit(0);
    }
}
