/*
 * Sets up a Bukkit plugin that keeps each player's last position in a YAML data file. The server
 * calls onLoad, then onEnable, then onDisable. createConfig fills the two file and configuration
 * pairs that the save and reload methods reuse, and the loaded flag gates saving. onEnable binds
 * the lastlocation command and four listeners, each given this plugin so it can reach the shared
 * configurations. On shutdown, each online player's world, coordinates and time are written under
 * Players and saved.
 */
package LastLocation.home;

import LastLocation.commands.lastlocationcmd;
import LastLocation.events.Inventory;
import LastLocation.events.JoinEvent;
import LastLocation.events.LeaveEvent;
import LastLocation.events.TeleportEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LlP extends JavaPlugin {

	public File llpconfig;
	public FileConfiguration llpcustomconfig;
	public File llpdataconfig;
	public FileConfiguration llpdatacustomconfig;
	// false while Config.yml or Data.yml could not be read, so that neither is saved over
	public boolean loaded = true;

	public FileConfiguration getLlpConfig() {
		return llpcustomconfig;
	}

	public FileConfiguration getDataConfig() {
		return llpdatacustomconfig;
	}

	/**
	 * Copies a bundled default when a file is absent and leaves that file's configuration unset on
	 * this call; only an existing file is parsed. A read or parse error is shown on the console
	 * and sets loaded to false.
	 */
	public void createConfig() {
		llpconfig = new File(getDataFolder(), "Config.yml");
		if (!llpconfig.exists()) {
			llpconfig.getParentFile().mkdirs();
			saveResource("Config.yml", false);
		} else {
			llpcustomconfig = new YamlConfiguration();
			try {
				llpcustomconfig.load(llpconfig);
			} catch (InvalidConfigurationException | IOException e) {
				Bukkit.getConsoleSender().sendMessage(e.getMessage());
				loaded = false;
			}
		}

		llpdataconfig = new File(getDataFolder(), "Data.yml");
		if (!llpdataconfig.exists()) {
			llpdataconfig.getParentFile().mkdirs();
			saveResource("Data.yml", false);
		} else {
			llpdatacustomconfig = new YamlConfiguration();
			try {
				llpdatacustomconfig.load(llpdataconfig);
			} catch (InvalidConfigurationException | IOException e) {
				Bukkit.getConsoleSender().sendMessage(e.getMessage());
				loaded = false;
			}
		}

	}

	/**
	 * Each save is followed by a load, so the in-memory configuration is re-read from what was
	 * just written.
	 */
	public void SaveAllConfig() {
		if (!loaded) {
			return;
		}
		try {
			llpcustomconfig.save(llpconfig);
			llpcustomconfig.load(llpconfig);
			llpdatacustomconfig.save(llpdataconfig);
			llpdatacustomconfig.load(llpdataconfig);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

	}

	public void ReloadAllConfigs() {
		try {
			llpcustomconfig.load(llpconfig);
			llpdatacustomconfig.load(llpdataconfig);
			// Reached only when both loads succeed, so a failed reload leaves loaded as it was.
			loaded = true;
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public static void SendMessage(String Msg) {
		// Turns & codes into colour codes, so "&aCommands loaded" prints in green.
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Msg));
	}

	public void loadCommands() {
		getCommand("lastlocation").setExecutor(new lastlocationcmd(this));
		SendMessage("&aCommands loaded");
	}

	public void loadEvents() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new JoinEvent(this), this);
		pm.registerEvents(new LeaveEvent(this), this);
		pm.registerEvents(new TeleportEvent(this), this);
		pm.registerEvents(new Inventory(this), this);
		SendMessage("&aLoaded events");
	}

	@Override
	public void onLoad() {
		createConfig();
	}

	@Override
	public void onEnable() {
		SendMessage("&8---------[ &eLastLocation&5Plus &8]---------");
		SendMessage("");
		SendMessage("&aThe plugin has been activated successfully.");
		SendMessage("&7Created by: &cSampleStudios | SampleDev");
		SendMessage("&bFollow me @SampleDev");
		// Runs again after onLoad, so files copied from defaults on that first call now exist and
		// are parsed here.
		createConfig();
		loadCommands();
		loadEvents();
		SendMessage("");
		SendMessage("&8------------------------------------");		
	}

	@Override
	public void onDisable() {
		for (Player jugador : Bukkit.getOnlinePlayers()) {
			Date now = new Date();
			// The pattern gives day/month/four-digit year, then 24-hour hours:minutes:seconds.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String uuid = jugador.getUniqueId().toString();
			FileConfiguration datac = this.getDataConfig();
			Location l = jugador.getLocation();
			double x = l.getX();
			double y = l.getY();
			double z = l.getZ();
			String world = l.getWorld().getName();
			// Entries are keyed by player name, so the next shutdown overwrites that player's
			// earlier values.
			datac.set("Players." + jugador.getName() + ".UUID", uuid);
			datac.set("Players." + jugador.getName() + ".WORLD", world);
			datac.set("Players." + jugador.getName() + ".X", x);
			datac.set("Players." + jugador.getName() + ".Y", y);
			datac.set("Players." + jugador.getName() + ".Z", z);
			datac.set("Players." + jugador.getName() + ".DATE", format.format(now));
			// Saving inside the loop writes both files once per player. With no one online,
			// nothing is saved.
			SaveAllConfig();
		}
	}

}
