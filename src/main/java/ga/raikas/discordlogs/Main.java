/*
 * Relays server events to a Discord webhook as a Bukkit plugin. Startup saves the default config,
 * registers the class as its own listener and reads the webhook URL into a shared field. If the
 * URL is empty, the plugin disables itself. Each event handler looks up a text template under
 * "actions.<name>", fills in its placeholders and hands the text to sendMessage, which wraps it in
 * the "discordMessage" template and posts it. The reload command re-reads the URL, while templates
 * are read from the config on every event.
 */
package ga.raikas.discordlogs;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Read in onEnable and again by the reload command; every handler posts to whatever value it
     * holds at that moment.
     */
    public String webhookUrl;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);

        webhookUrl = getConfig().getString("webhookURL");

        if (webhookUrl.equalsIgnoreCase("")) {
            getLogger().info("--x--x--x--");
            getLogger().info("WebhookURL is empty");
            // Disabling here runs onDisable, whose empty-URL check then stops the shutdown message
            // from being sent.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        String action = "serverOn";
        String actionMessage = getConfig().getString("actions." + action);
        sendMessage(actionMessage, webhookUrl);
    }

    @Override
    public void onDisable() {
        String action = "serverOff";
        String actionMessage = getConfig().getString("actions." + action);
        // The guard matters because onDisable also runs after onEnable bails out on an empty URL.
        if (!webhookUrl.isEmpty()) sendMessage(actionMessage, webhookUrl);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Matches the label as typed, so an alias of the command would not pass this check.
        if(label.equalsIgnoreCase("reloadlogs")) {
            if(sender.hasPermission("discordlogs.reload")) {
                reloadConfig();
                sender.sendMessage("Reloaded");
                // Only the URL is cached; the action templates need no refresh because each
                // handler reads them from the config on every event.
                webhookUrl = getConfig().getString("webhookURL");
            }
        }
        // Returning true even on a denied or unknown command keeps Bukkit from printing the usage
        // text.
        return true;
    }

    @EventHandler
    public void event(PlayerCommandPreprocessEvent e) {
        String action = "command";
        String actionMessage = getConfig().getString("actions." + action);
        // With the template "%player% ran %command%", player Steve and the command "/spawn", this
        // gives "Steve ran /spawn".
        actionMessage = actionMessage.replaceAll("%player%", e.getPlayer().getName());
        actionMessage = actionMessage.replace("%command%", e.getMessage());
        sendMessage(actionMessage, webhookUrl);
    }

    @EventHandler
    public void event(PlayerJoinEvent e){
        String action = "joined";
        String actionMessage = getConfig().getString("actions." + action);
        actionMessage = actionMessage.replaceAll("%player%", e.getPlayer().getName());
        sendMessage(actionMessage, webhookUrl);
    }

    @EventHandler
    public void event(PlayerQuitEvent e){
        String action = "quit";
        String actionMessage = getConfig().getString("actions." + action);
        actionMessage = actionMessage.replaceAll("%player%", e.getPlayer().getName());
        sendMessage(actionMessage, webhookUrl);
    }

    @EventHandler
    public void event(PlayerKickEvent e){
        String action = "kick";
        String actionMessage = getConfig().getString("actions." + action);
        actionMessage = actionMessage.replaceAll("%player%", e.getPlayer().getName());
        actionMessage = actionMessage.replace("%reason%", e.getReason());
        sendMessage(actionMessage, webhookUrl);
    }

    @EventHandler
    public void event(AsyncPlayerChatEvent e){
        String action = "chat";
        String actionMessage = getConfig().getString("actions." + action);
        actionMessage = actionMessage.replaceAll("%player%", e.getPlayer().getName());
        actionMessage = actionMessage.replace("%message%", e.getMessage());
        sendMessage(actionMessage, webhookUrl);
    }

    @EventHandler
    public void event(WorldSaveEvent e){
        String action = "worldSave";
        String actionMessage = getConfig().getString("actions." + action);
        actionMessage = actionMessage.replaceAll("%world%", e.getWorld().getName());
        sendMessage(actionMessage, webhookUrl);
    }

    public void sendMessage(String message, String url){
        // Setting an action's template to an empty string turns that action's posts off.
        if(message.equalsIgnoreCase("")) return;
        // Neutralise mass mentions before posting to Discord
        message = message.replaceAll("@everyone", "(EVERYONE)");
        message = message.replaceAll("@here", "(HERE)");
        // %serverName% first: a player's text is posted as typed.
        String content = getConfig().getString("discordMessage")
                .replaceAll("%serverName%", getConfig().getString("serverName"))
                .replace("%action%", message);

        DiscordMessage webhook = new DiscordMessage(url);
        webhook.setContent(content);
        try {
            webhook.execute();
        } catch (IOException e) {
            // A failed post is only logged; the event itself goes on unchanged.
            e.printStackTrace();
        }
    }

}
