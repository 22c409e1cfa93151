// Stand-in for the Bukkit API (not the real one): a stack of one material.
// getItemMeta gives the stack's own meta (a shulker box's is a BlockStateMeta; AIR has none), not a copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        if (type != Material.AIR) {
            meta = type.name().endsWith("SHULKER_BOX") ? new BlockStateMeta() : new ItemMeta();
        }
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Bukkit instead returns a copy, which takes effect only through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
