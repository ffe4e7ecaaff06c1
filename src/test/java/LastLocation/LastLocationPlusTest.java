/*
 * Tests the LastLocationPlus plug-in end to end by feeding console lines to a fresh server and
 * checking what it prints and what it saves. Each test gets a new server over a JUnit temporary
 * folder, and run returns only the output of its own lines. The helper recorded reads Data.yml
 * straight from disk, so assertions see what was saved. The helper edit patches the plug-in's
 * files on disk, so reload and restart can be tested against known changes.
 */
package LastLocation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test loads the plug-in from plugin.yml through the stand-in server, as its console does.
class LastLocationPlusTest {
	/**
	 * JUnit gives each test its own empty folder, so files written by one test never reach
	 * another.
	 */
	@TempDir
	Path dir;
	/**
	 * This is the data folder the server builds from the plugins folder plus the name in
	 * plugin.yml, so the tests assume that name is LastLocationPlus.
	 */
	File folder;
	/**
	 * Collects everything the server prints; run clears it, while the banner test reads what start
	 * left in it.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/**
	 * The damaged-files test calls this again partway through, which builds a new server over the
	 * same folder and replaces the one Bukkit's static calls use.
	 */
	@BeforeEach
	void start() throws Exception {
		folder = new File(dir.toFile(), "plugins/LastLocationPlus");
		// Autoflush and UTF-8 make each printed line reach the buffer at once and decode back
		// unchanged in run.
		server = new Server(dir.resolve("plugins").toFile(), new PrintStream(out, true, "UTF-8"));
		server.start();
	}

	// Runs console lines and gives what they printed.
	String run(String... lines) {
		// Cleared first so the result holds only this call's output, not the banner or earlier
		// commands.
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Joins the saved WORLD, X, Y, Z and DATE of Players.<name> with spaces; a missing field reads
	 * as null, so an unknown name gives "null null null null null".
	 */
	String recorded(String name) throws Exception {
		FileConfiguration data = new YamlConfiguration();
		data.load(new File(folder, "Data.yml"));
		String path = "Players." + name + ".";
		return data.getString(path + "WORLD") + " " + data.getString(path + "X") + " " + data.getString(path + "Y") + " "
				+ data.getString(path + "Z") + " " + data.getString(path + "DATE");
	}

	@Test
	void loadWritesTheDefaultsAndShowsTheBanner() throws Exception {
		// On first load, both files must equal the resources on the class path byte for byte.
		for (String name : new String[] { "Config.yml", "Data.yml" }) {
			assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource(name).toURI())),
					Files.readAllBytes(new File(folder, name).toPath()));
		}
		// Read without run, because run would first clear what start printed.
		String banner = new String(out.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(banner.contains("[CONSOLE] The plugin has been activated successfully."), banner);
	}

	@Test
	void loadLeavesFilesItCannotReadAsTheyAre() throws Exception {
		String[] names = { "Config.yml", "Data.yml" };
		for (String name : names) {
			// Damages both files before the second start so that it meets files it cannot read.
			edit(name, "\n", "\n[");
		}
		start();
		run("join Steve world 10.5 64 -20");
		for (String name : names) {
			// Undoing the edit must give back the shipped file exactly, which shows that neither
			// the restart nor the join rewrote it.
			edit(name, "\n[", "\n");
			assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource(name).toURI())),
					Files.readAllBytes(new File(folder, name).toPath()));
		}
		// Once the files are valid again, reload must take them up so that the next join is
		// recorded.
		run("llp reload", "join Alex world 1 65 2");
		assertTrue(recorded("Alex").startsWith("world 1.0 65.0 2.0 "), recorded("Alex"));
	}

	@Test
	void joinRecordsWhereThePlayerStands() throws Exception {
		run("join Steve world 10.5 64 -20");
		// The date must be two digits, dash, two digits, dash, four digits, then a time to the
		// second; the teleport test expects slashes instead.
		assertTrue(recorded("Steve").matches("world 10.5 64.0 -20.0 \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"), recorded("Steve"));
	}

	@Test
	void teleportRecordsThePlaceLeft() throws Exception {
		// The record must hold the place Alex left, world_nether, not the teleport's destination.
		run("join Alex world_nether 100 70 200", "tp Alex world 1 65 2");
		assertTrue(recorded("Alex").matches("world_nether 100.0 70.0 200.0 \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"), recorded("Alex"));
	}

	@Test
	void leaveRecordsWhereThePlayerQuit() throws Exception {
		// The quit comes after the teleport and replaces its record with where Alex stood when he
		// quit.
		run("join Alex world_nether 100 70 200", "tp Alex world 1 65 2", "quit Alex");
		assertTrue(recorded("Alex").startsWith("world 1.0 65.0 2.0 "), recorded("Alex"));
	}

	@Test
	void stopRecordsEveryPlayerOnline() throws Exception {
		run("join Steve world 10.5 64 -20", "tp Steve world_nether 100 70 200");
		// The teleport alone would have recorded world, the place left, so finding world_nether
		// shows that stopping wrote Steve's current place.
		server.stop();
		assertTrue(recorded("Steve").startsWith("world_nether 100.0 70.0 200.0 "), recorded("Steve"));
	}

	@Test
	void helpListsTheCommands() {
		assertTrue(run("llp help").contains("[CONSOLE] [LastLocationPlus] /llp reload - Reload configuration."));
		// An unknown subcommand such as where gets the same help text.
		assertTrue(run("llp where").contains("[CONSOLE] [LastLocationPlus] /llp reload - Reload configuration."));
		// With no arguments, the output is exactly one hint line, newline included.
		assertEquals("[CONSOLE] [LastLocationPlus] Use /lastlocation help\n", run("lastlocation"));
	}

	/**
	 * Replaces every occurrence of from with to in a data-folder file, as UTF-8; if from is not
	 * found, the file is rewritten unchanged.
	 */
	void edit(String name, String from, String to) throws Exception {
		Path file = new File(folder, name).toPath();
		Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void reloadReadsBothFilesAgain() throws Exception {
		run("join Alex world 1 65 2");
		// Both files change on disk without the plug-in knowing, so the new message and X 7.0 (was
		// 1.0) can only come from reading them again.
		edit("Config.yml", "Configuration reloaded.", "Read again.");
		edit("Data.yml", "X: 1.0", "X: 7.0");
		assertEquals("[CONSOLE] [LastLocationPlus] Read again.\n", run("llp reload"));
		assertTrue(run("llp check Alex").contains("Location: world 7.0 65.0 2.0"));
	}

	@Test
	void checkShowsTheRecordedPlace() {
		String online = run("join Alex world_nether 100 70 200", "tp Alex world 1 65 2", "llp check Alex");
		// Without a mode, check shows the recorded place, the one left at the teleport, not where
		// Alex is now.
		assertTrue(online.contains("Player: Alex Online") && online.contains("Location: world_nether 100.0 70.0 200.0"), online);
		String offline = run("join Bob world 3 4 5", "tp Bob world 6 7 8", "quit Bob", "llp check Bob last");
		// Bob has quit, so his status must read Offline.
		assertTrue(offline.contains("Player: Bob Offline"), offline);
		assertEquals("[CONSOLE] [LastLocationPlus] That player has never been seen here.\n", run("llp check Nobody"));
		// A missing name, or a mode other than last or now, gets the usage line.
		assertEquals("[CONSOLE] [LastLocationPlus] /llp check [player] [last/now]\n", run("llp check"));
		assertEquals("[CONSOLE] [LastLocationPlus] /llp check [player] [last/now]\n", run("llp check Alex soon"));
	}

	@Test
	void checkNowShowsTheCurrentPlace() {
		String now = run("join Alex world_nether 100 70 200", "tp Alex world 1 65 2", "llp check Alex now");
		// The now mode gives the live place, which is the teleport's destination.
		assertTrue(now.contains("Player: Alex Online") && now.contains("Location: world 1.0 65.0 2.0"), now);
		// The now mode needs the player online, so after the quit it is refused.
		assertEquals("[CONSOLE] [LastLocationPlus] That player is not online.\n", run("quit Alex", "llp check Alex now"));
	}

	@Test
	void guiShowsTheRecordedPlace() {
		// Steve is made op so that he may use gui; Alex is the player looked up.
		String chest = run("join Steve world 10.5 64 -20", "op Steve", "join Alex world_nether 100 70 200", "as Steve llp gui Alex");
		assertTrue(chest.contains("Steve opens the chest \"Last location\""), chest);
		// Only the start of the lore is compared; the UUID's value is left unchecked.
		assertTrue(chest.contains("slot 11: PAPER \"Alex\" [Status: Online, UUID: "), chest);
		assertTrue(chest.contains("Location: world_nether 100.0 70.0 200.0"), chest);
		assertTrue(chest.contains("slot 13: ENDER_PEARL \"Teleport\"") && chest.contains("slot 15: BARRIER \"Close\""), chest);
		assertEquals("[CONSOLE] [LastLocationPlus] The console cannot use this command\n", run("llp gui Alex"));
		assertEquals("[Steve] [LastLocationPlus] That player has never been seen here.\n", run("as Steve llp gui Nobody"));
		// The gui command takes exactly one name, so an extra word gets the usage line.
		assertEquals("[Steve] [LastLocationPlus] /llp gui [player]\n", run("as Steve llp gui Alex now"));
	}

	@Test
	void guiClicksTeleportOrClose() throws Exception {
		run("join Steve world 10.5 64 -20", "op Steve", "join Alex world_nether 100 70 200", "as Steve llp gui Alex");
		Player steve = server.getPlayer("Steve");
		for (int slot : new int[] { 0, 11 }) {
			// Called directly rather than through run, so the event object is kept and its
			// cancelled flag can be read.
			InventoryClickEvent click = new InventoryClickEvent(steve.getOpenInventory(), steve, slot);
			server.getPluginManager().callEvent(click);
			assertTrue(click.isCancelled());
		}
		// The barrier in slot 15 closes the chest without moving Steve, who must still be in
		// world.
		assertEquals("Steve closes the chest\n", run("click Steve 15"));
		assertEquals("world", steve.getLocation().getWorld().getName());
		run("as Steve llp gui Alex");
		// The ender pearl in slot 13 closes the chest and moves Steve to Alex's recorded place.
		assertEquals("Steve closes the chest\n", run("click Steve 13"));
		assertEquals("world_nether 100.0 70.0 200.0", steve.getLocation().getWorld().getName() + " " + steve.getLocation().getX() + " "
				+ steve.getLocation().getY() + " " + steve.getLocation().getZ());
		// The title's %player% must be replaced by the looked-up name, giving "Last location of
		// Alex".
		edit("Config.yml", "title: '&8Last location'", "title: '&8Last location of %player%'");
		String titled = run("llp reload", "as Steve llp gui Alex", "click Steve 15");
		assertTrue(titled.contains("opens the chest \"Last location of Alex\"") && titled.endsWith("Steve closes the chest\n"), titled);
	}

	@Test
	void playersWithoutPermissionAreRefused() {
		run("join Alex world 1 65 2");
		// Alex is not op, so each of these commands must refuse him with the same message.
		for (String command : new String[] { "llp help", "llp reload", "llp check Alex", "llp gui Alex" }) {
			assertEquals("[Alex] [LastLocationPlus] You do not have permission to do that.\n", run("as Alex " + command));
		}
	}
}
