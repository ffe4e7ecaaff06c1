// Stand-in for the Bukkit server, the host program, which no registry here serves.
// It loads the plug-in that plugin.yml names, hands it commands and events, and reads the console lines that README.md lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Command command = new Command();
			commands.put(entry.getKey(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString(), command);
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onLoad();
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	// The player of that name, else the first online whose name starts with it, as the host does.
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// Bukkit picks, among names starting with the text, the one closest in length; this stub
		// takes the first in join order.
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public Player getPlayerExact(String name) {
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// The executor's false result is ignored and plugin.yml's permission and usage go
			// unused; Bukkit checks the permission first and sends the usage when the executor
			// returns false.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// One console line: join, op, tp, quit, as, click, or a command typed at the console.
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			Player player = new Player(this, words[1], location(words));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "op":
			ops.add(words[1]);
			break;
		case "tp":
			players.get(words[1]).teleport(location(words));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(players.get(words[1])));
			players.remove(words[1]);
			break;
		case "as":
			dispatch(players.get(words[1]), line.trim().split("\\s+", 3)[2]);
			break;
		case "click":
			player = players.get(words[1]);
			pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2])));
			break;
		default:
			dispatch(console, line);
		}
	}

	private Location location(String[] words) {
		World world = worlds.computeIfAbsent(words[2], World::new);
		return new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty()) {
				try {
					server.line(line);
				} catch (RuntimeException e) {
					server.print(e.toString());
				}
			}
		}
		server.stop();
	}
}
