// Stand-in for the Bukkit API (not the real one): a shulker box's block state, its 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class ShulkerBox {

    private final Inventory inventory = new Inventory(27);

    public Inventory getInventory() {
        return inventory;
    }
}
