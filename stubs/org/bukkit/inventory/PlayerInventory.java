// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** Slot to stack, for the stacks of that type. */
    public Map<Integer, ItemStack> all(Material type) {
        Map<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getType() == type) found.put(i, slots[i]);
        return found;
    }

    /** The stacks themselves, so setAmount changes the inventory. */
    public ItemStack[] getContents() { return slots.clone(); }

    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == item) slots[i] = null;
    }

    /** Fills stacks of the item's type up to 64 in a first round, then empty slots; what finds no room is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < 2 * slots.length && left > 0; i++) {
                int s = i % slots.length;
                if (slots[s] == null && i >= slots.length) slots[s] = new ItemStack(item.getType(), 0);
                if (slots[s] == null || slots[s].getType() != item.getType()) continue;
                int put = Math.min(left, 64 - slots[s].getAmount());
                slots[s].setAmount(slots[s].getAmount() + put);
                left -= put;
            }
        }
    }
}
