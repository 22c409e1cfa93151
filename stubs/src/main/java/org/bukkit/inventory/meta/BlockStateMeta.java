// Stand-in for the Bukkit API (not the real one): the meta of a shulker box item, holding its block state.
package org.bukkit.inventory.meta;

import org.bukkit.block.ShulkerBox;

public class BlockStateMeta extends ItemMeta {

    private final ShulkerBox blockState = new ShulkerBox();

    public ShulkerBox getBlockState() {
        // Bukkit returns a copy, applied only through setBlockState.
        return blockState;
    }
}
