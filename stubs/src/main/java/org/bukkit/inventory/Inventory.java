// Stand-in for the Bukkit API (not the real one): a fixed number of item slots.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }
}
