/*
 * Overwrites a player's record under Players.<name> in the data config with the position, world,
 * UUID and time at which they quit, then calls SaveAllConfig.
 */
package LastLocation.events;

import LastLocation.home.LlP;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveEvent implements Listener {
	private LlP plugin;
	public LeaveEvent(LlP plugin){
		this.plugin = plugin;
	}
@EventHandler
	public void leave(PlayerQuitEvent e) {
		Player jugador = e.getPlayer();
		Date now = new Date();
		// DATE here uses slashes, unlike the dashed form written on join.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String uuid = e.getPlayer().getUniqueId().toString();
		FileConfiguration datac = plugin.getDataConfig();
		// The player is still online during this event, so this is their last spot before logging
		// out, which the menu's teleport button later returns to.
		final Location l = jugador.getLocation();
		final double x = l.getX();
		final double y = l.getY();
		final double z = l.getZ();
		final String world = l.getWorld().getName();
		datac.set("Players." + jugador.getName() +".UUID", uuid);
		datac.set("Players." + jugador.getName() +".WORLD", world);
		datac.set("Players." + jugador.getName() +".X", x);
		datac.set("Players." + jugador.getName() +".Y",y);
		datac.set("Players." + jugador.getName() +".Z", z);
		datac.set("Players." + jugador.getName() +".DATE", format.format(now));
		plugin.SaveAllConfig();
	}
}
