/*
 * Starts the plugin in the stub server with a local HTTP listener that prints each posted body,
 * drives it with console lines, and compares the printed bodies in order.
 */
package ga.raikas.discordlogs;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Test;

public class MainTest {

    @Test
    public void postsEachJob() throws Exception {
        var plugins = Files.createTempDirectory("plugins");
        new Server(plugins);
        var out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        System.setErr(System.out);
        new Server(plugins);
        var config = plugins.resolve("DiscordLogs/config.yml");
        // Port 0 lets the system pick a free port; each empty quoted value in the config becomes
        // that address.
        Files.writeString(config, Files.readString(config).replace("''", "http://127.0.0.1:" + Server.discord(0)));
        var server = new Server(plugins);
        // Blanked on disk only: the first quit still posts A left, but the quit after the console
        // reloadlogs posts nothing, and only that console reloadlogs yields Reloaded.
        Files.writeString(config, Files.readString(config).replace("'%player% left'", "''"));
        for (var line : ("join A;chat A \"a\\b\" @here %serverName%;kick A spam;save w;command A /reloadlogs;"
                + "quit A;reloadlogs;quit A;stop").split(";")) {
            server.console(line);
        }
        assertEquals("""
                Server started
                A joined
                A: \\"a\\\\b\\" (HERE) %serverName%
                A was kicked: spam
                World w saved
                A ran /reloadlogs
                A left
                Reloaded
                Server stopped
                """, out.toString().replace("{\"content\":\"[Minecraft] ", "").replace("\"}", ""));
    }
}
