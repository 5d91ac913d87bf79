// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    /** Online players by name, kept by the server. */
    public static final Map<String, Player> players = new HashMap<>();

    public static PluginManager getPluginManager() { return pluginManager; }
    public static Player getPlayerExact(String name) { return players.get(name); }
}
