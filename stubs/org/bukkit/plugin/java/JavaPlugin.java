// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private YamlConfiguration config;

    /** Called by the server. */
    public void init(String name, File dataFolder) { this.name = name; this.dataFolder = dataFolder; }

    public void onEnable() { }
    public void onDisable() { }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return Logger.getLogger(name); }

    /** Read once, as a server does. */
    public YamlConfiguration getConfig() {
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** Copies a resource of the plug-in's jar into the data folder, unless the file is there. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // The replace flag is ignored in this stub, so an existing file is always kept, unlike
        // Bukkit, which overwrites it when replace is true.
        if (out.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
