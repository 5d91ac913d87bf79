// Example server: a stand-in for the Minecraft server that loads the plug-in and runs console lines.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        run(new File("."), new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Runs with plugins/ in dir, reading console lines from in until stop. */
    public static void run(File dir, BufferedReader in) throws Exception {
        Map<String, Object> desc = new Yaml().load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) desc.get("name");
        Map<?, ?> commands = (Map<?, ?>) desc.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) desc.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(dir, "plugins/" + name));
        // Passplus, another maker's plug-in, only offers its config.yml here.
        JavaPlugin passplus = new JavaPlugin() { };
        passplus.init("Passplus", new File(dir, "plugins/Passplus"));
        Bukkit.players.clear();
        Bukkit.getPluginManager().enablePlugin(passplus);
        Bukkit.getPluginManager().enablePlugin(plugin);

        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split("\\s+");
            // "/cmd args" is typed by the console, "<name> /cmd args" by that player.
            int at = w[0].startsWith("/") ? 0 : 1;
            CommandSender sender = at == 0 ? System.out::println : Bukkit.getPlayerExact(w[0]);
            try {
                if (w[0].equals("join") && w.length == 2) {
                    // The UUID an offline-mode server gives, so a name finds its data again.
                    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes());
                    Bukkit.players.put(w[1], new Player(w[1], id));
                } else if (w[0].equals("give") && w.length == 4) {
                    Bukkit.getPlayerExact(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
                } else if (sender != null && w.length > at && w[at].startsWith("/")) {
                    String label = w[at].substring(1);
                    if (!commands.containsKey(label)) sender.sendMessage("Unknown command");
                    else plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, at + 1, w.length));
                }
            } catch (RuntimeException e) { System.out.println("Error: " + e); }
        }
        Bukkit.getPluginManager().disablePlugins();
    }
}
