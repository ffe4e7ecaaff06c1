// Stand-in for the Bukkit API's InventoryClickEvent: a player clicks a slot of the chest it has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final InventoryView view;
	private final Player whoClicked;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, Player whoClicked, int slot) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.slot = slot;
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	// The slot's number in the whole view; the chest comes first, so its slots keep their numbers.
	public int getRawSlot() {
		return slot;
	}

	/**
	 * Always CONTAINER here, even for slots past the chest, unlike Bukkit.
	 */
	public InventoryType.SlotType getSlotType() {
		return InventoryType.SlotType.CONTAINER;
	}

	public ItemStack getCurrentItem() {
		return getInventory().getItem(slot);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
