// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public Map<Integer, ItemStack> all(Material type) {
        Map<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getType() == type) found.put(i, slots[i]);
        return found;
    }

    /** The stacks themselves, so setAmount changes the inventory. */
    public ItemStack[] getContents() { return slots.clone(); }

    /** Fills stacks of the item's type up to 64 in a first round, then empty slots; returns what finds no room. */
    public Map<Integer, ItemStack> addItem(ItemStack item) {
        int left = item.getAmount();
        for (int i = 0; i < 2 * slots.length && left > 0; i++) {
            int s = i % slots.length;
            if (i >= slots.length && (slots[s] == null || slots[s].getAmount() == 0)) slots[s] = new ItemStack(item.getType(), 0);
            if (slots[s] == null || slots[s].getType() != item.getType()) continue;
            int put = Math.min(left, 64 - slots[s].getAmount());
            slots[s].setAmount(slots[s].getAmount() + put);
            left -= put;
        }
        return left > 0 ? Map.of(0, new ItemStack(item.getType(), left)) : Map.of();
    }
}
