/*
 * Posts the content to a webhook URL as a JSON body {"content": ...}; setContent must be called
 * first, as null content fails at the escaping step.
 */
package ga.raikas.discordlogs;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class DiscordMessage {

    private final String url;
    private String content;

    public DiscordMessage(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void execute() throws IOException {
        // Backslashes are escaped first, so the ones added before quotes and newlines stay single.
        String json = content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
        URLConnection connection = new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "DiscordLogs");
        connection.getOutputStream().write(("{\"content\":\"" + json + "\"}").getBytes("UTF-8"));
        // Reading the response sends the request; an HTTP error status throws IOException here.
        connection.getInputStream().close();
    }
}
