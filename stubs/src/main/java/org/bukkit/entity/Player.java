// Stand-in for the Bukkit API (not the real one): an online player, with hands and armour slots.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final UUID uniqueId;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityEquipment equipment = new EntityEquipment();

    public Player(String name, boolean op, World world) {
        super(name, op);
        // This is the offline-mode UUID for the name; an online-mode server uses the account's
        // UUID instead.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }
}
