/*
 * Builds a configurable chest menu that shows one player's last recorded position, and handles
 * clicks in it. createInv reads every title, item type, name, lore line and slot from the Gui
 * section of the plugin config. It fills the placeholders with the strings it is given and opens
 * the menu for the viewer. clickInv recognises the menu by its title and cancels clicks in it. On
 * the teleport slot it sends the viewer to the WORLD, X, Y and Z saved under Players.<name> in the
 * data config, which the join, quit and teleport listeners write. The coloured display name of the
 * name item is the only link back to that record.
 */
package LastLocation.events;

import LastLocation.home.LlP;

import java.util.List;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventory implements Listener{
	private LlP plugin;
	public Inventory (LlP plugin){
		this.plugin = plugin;
	}
	/**
	 * jugador is the player who sees the menu. jg is both the shown name and, through the name
	 * item, the data key that clickInv later reads; the other strings are only pasted into lore.
	 */
	public void createInv(Player jugador,String jg,String status,String UUID,String world,String x,String y,String z,String Date){
		String title = plugin.getLlpConfig().getString("Gui.title").replaceAll("&", "§").replaceAll("%player%", jg);

		// With no holder, the title is all clickInv can use to recognise the menu; Bukkit requires
		// Gui.slots to be a multiple of 9 from 9 to 54.
		org.bukkit.inventory.Inventory Inv = Bukkit.createInventory(null, plugin.getLlpConfig().getInt("Gui.slots"), ChatColor.translateAlternateColorCodes('&', title));
		// name
		Material mm = Material.getMaterial(plugin.getLlpConfig().getString("Gui.Item_Name.item"));
		// Gui.Item_Name.item must be an exact Material enum name, since getMaterial returns null
		// for anything else.
		ItemStack item = new ItemStack(mm, 1);
		ItemMeta meta = item.getItemMeta();
		// Keep this format: clickInv strips colour from this name to rebuild the Players.<name>
		// key, so "&c" plus Player1 becomes §cPlayer1 and reads back as Player1.
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c"+jg));
		List<String> itemLore = plugin.getLlpConfig().getStringList("Gui.Item_Name.lore");
        // Each lore line goes through all eight placeholder swaps in turn, so "&7World: %world%"
        // with world_nether becomes "§7World: world_nether". setLore runs on every pass, and the
        // last call stores the finished list.
        for(int i = 0; i < itemLore.size(); i++){
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%player%", jg)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%status%", status)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%uuid%", UUID)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%world%", world)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%cords-x%", x)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%cords-y%", y)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%cords-z%", z)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i).replaceAll("%date%", Date)));
             itemLore.set(i, ChatColor.translateAlternateColorCodes('&', itemLore.get(i)));
             meta.setLore(itemLore);
        }
		item.setItemMeta(meta);
		// The slot index counts from 0 in this menu. clickInv compares the raw slot against the
		// value read from this same key.
		Inv.setItem(plugin.getLlpConfig().getInt("Gui.Item_Name.slot"), item);
		//teleport
		Material mmt = Material.getMaterial(plugin.getLlpConfig().getString("Gui.Item_Teleport.item"));
		ItemStack itemt = new ItemStack(mmt, 1);
		ItemMeta metat = itemt.getItemMeta();
		metat.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getLlpConfig().getString("Gui.Item_Teleport.name")));
		List<String> itemLoret = plugin.getLlpConfig().getStringList("Gui.Item_Teleport.lore");
        for(int i = 0; i < itemLoret.size(); i++){
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%player%", jg)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%status%", status)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%uuid%", UUID)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%world%", world)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%cords-x%", x)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%cords-y%", y)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%cords-z%", z)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i).replaceAll("%date%", Date)));
             itemLoret.set(i, ChatColor.translateAlternateColorCodes('&', itemLoret.get(i)));
             metat.setLore(itemLoret);
         }
		itemt.setItemMeta(metat);
		Inv.setItem(plugin.getLlpConfig().getInt("Gui.Item_Teleport.slot"), itemt);

		//close_inventory
		Material mmb = Material.getMaterial(plugin.getLlpConfig().getString("Gui.Item_Close.item"));
		ItemStack itemb = new ItemStack(mmb, 1);
		ItemMeta metab = itemb.getItemMeta();
		metab.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getLlpConfig().getString("Gui.Item_Close.name")));
		List<String> itemLoreb = plugin.getLlpConfig().getStringList("Gui.Item_Close.lore");
        for(int i = 0; i < itemLoreb.size(); i++){
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%player%", jg)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%status%", status)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%uuid%", UUID)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%world%", world)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%cords-x%", x)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%cords-y%", y)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%cords-z%", z)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i).replaceAll("%date%", Date)));
             itemLoreb.set(i, ChatColor.translateAlternateColorCodes('&', itemLoreb.get(i)));
             metab.setLore(itemLoreb);
         }
		itemb.setItemMeta(metab);
		Inv.setItem(plugin.getLlpConfig().getInt("Gui.Item_Close.slot"), itemb);
		jugador.openInventory(Inv);
	}
	@EventHandler
	public void clickInv(InventoryClickEvent e){
        String title = ChatColor.translateAlternateColorCodes('&', plugin.getLlpConfig().getString("Gui.title"));
		// namem keeps %player% literally. Quoting it and turning the placeholder into \E.*\Q
		// gives, for "Last location of %player%", the regex \QLast location of \E.*\Q\E, which
		// matches "Last location of Player1".
		String namem = ChatColor.stripColor(title);
		// %player% in the title stands for any name, as createInv fills it in
		if (ChatColor.stripColor(e.getView().getTitle()).matches(Pattern.quote(namem).replace("%player%", "\\E.*\\Q"))){
			// check invetory
		    if (e.getCurrentItem() == null || e.getSlotType() == null || e.getCurrentItem().getType() == Material.AIR) {
		        // Clicks on empty slots or air are cancelled too, so nothing can be placed into
		        // the menu.
		        e.setCancelled(true);
		    }else{
			if(!e.getCurrentItem().hasItemMeta()){
				e.setCancelled(true);
		        }else{
			// Every click on a real item is cancelled before the slot checks, so no branch lets an
			// item leave the menu.
			e.setCancelled(true);
			  // getRawSlot numbers the top menu from 0, matching the indices createInv used.
			  // Clicking the name item does nothing beyond the cancel.
			  if(e.getRawSlot() == plugin.getLlpConfig().getInt("Gui.Item_Name.slot")){
			}else if(e.getRawSlot() == plugin.getLlpConfig().getInt("Gui.Item_Teleport.slot")){
				// The player key comes from the name item still in this menu, not from the
				// clicker, so the teleport targets the record that was shown.
				String pp = e.getInventory().getItem(plugin.getLlpConfig().getInt("Gui.Item_Name.slot")).getItemMeta().getDisplayName();
				String ppc = ChatColor.stripColor(pp);
		        Player jugador = (Player) e.getWhoClicked();
		        // getWorld returns null when no world with the saved name is loaded.
		        World world = plugin.getServer().getWorld(plugin.getDataConfig().getString("Players." + ppc +".WORLD"));
				// For a name with no stored record, getString gives null and Double.valueOf throws
				// a NullPointerException.
				Double X = Double.valueOf(plugin.getDataConfig().getString("Players." + ppc +".X"));
				Double Y = Double.valueOf(plugin.getDataConfig().getString("Players." + ppc +".Y"));
				Double Z = Double.valueOf(plugin.getDataConfig().getString("Players." + ppc +".Z"));
				Location loc = new Location(world, X, Y, Z);
				// This teleport fires PlayerTeleportEvent, so TeleportEvent overwrites the
				// viewer's own record with the spot they leave.
				jugador.teleport(loc);
				jugador.closeInventory();
			}else if(e.getRawSlot() == plugin.getLlpConfig().getInt("Gui.Item_Close.slot")){
		        Player jugador = (Player) e.getWhoClicked();
				jugador.closeInventory();
			}
			  }
		    }
		}
	}
}
