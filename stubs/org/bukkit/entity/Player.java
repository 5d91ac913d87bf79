// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, UUID uniqueId) { this.name = name; this.uniqueId = uniqueId; }
    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getLocation() { return new Location(); }
    public World getWorld() { return new World(); }

    /** What a player is sent or hears shows on the console under their name. */
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    /**
     * Location, volume and pitch are ignored, and only the sound's name is printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { sendMessage("(sound " + sound + ")"); }
}
