// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    /** An item dropped on the ground shows on the console. */
    public void dropItemNaturally(Location location, ItemStack item) { System.out.println("(dropped " + item.getAmount() + " " + item.getType() + ")"); }
}
