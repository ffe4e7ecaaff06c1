// Stand-in for the Bukkit API's InventoryType, with the kind of slot that a click lands in.
package org.bukkit.event.inventory;

public class InventoryType {
	public enum SlotType {
		CONTAINER
	}
}
