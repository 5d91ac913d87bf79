// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> enabled = new LinkedHashMap<>();

    /** No events are fired here, so nothing is kept. */
    public void registerEvents(Listener listener, JavaPlugin plugin) { }
    public boolean isPluginEnabled(String name) { return enabled.containsKey(name); }
    public JavaPlugin getPlugin(String name) { return enabled.get(name); }

    /** Called by the server on start and on stop. */
    public void enablePlugin(JavaPlugin plugin) { enabled.put(plugin.getName(), plugin); plugin.onEnable(); }
    public void disablePlugins() { enabled.values().forEach(JavaPlugin::onDisable); enabled.clear(); }
}
