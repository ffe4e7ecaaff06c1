// Stand-in for the Bukkit API's Player: a player of the stand-in server, with a place and a chest it may have open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private Location location;
	private InventoryView view;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	// The UUID that a server in offline mode gives the name.
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location to) {
		// Unlike Bukkit, this event cannot be cancelled, and it fires before the move.
		server.getPluginManager().callEvent(new PlayerTeleportEvent(this));
		location = to;
		return true;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		// Op status answers every permission, ignoring Bukkit's per-permission defaults.
		return server.isOp(name);
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public void openInventory(Inventory inventory) {
		view = new InventoryView(inventory);
		server.print(name + " opens the chest \"" + view.getTitle() + "\"");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				server.print("  slot " + slot + ": " + item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\" " + item.getItemMeta().getLore());
			}
		}
	}

	public void closeInventory() {
		view = null;
		server.print(name + " closes the chest");
	}
}
