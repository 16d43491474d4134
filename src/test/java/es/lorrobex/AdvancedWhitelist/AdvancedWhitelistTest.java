/*
 * Drives the AdvancedWhitelist plug-in end to end by feeding console lines to a Server rooted in a
 * temporary folder, then checking three things: what was printed to standard output, the
 * config.yml on disk, and WhitelistManager's in-memory list. The plug-in is enabled only once, in
 * enable(), with System.out pointed at a shared buffer, so all tests share one plug-in, one config
 * and one whitelist. type() runs lines against that buffer and returns their output, and msg()
 * rebuilds the expected text from the loaded config through Utils.colorize.
 */
package es.lorrobex.AdvancedWhitelist;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.lorrobex.AdvancedWhitelist.Managers.WhitelistManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the plug-in as the stand-in server loads it: enabled once, from a config.yml that
 * already saves Saved; each test sets the state it needs.
 */
class AdvancedWhitelistTest {
    @TempDir
    static Path folder;
    static Path config;
    static Server server;
    /**
     * Receives everything the console, broadcasts and players print once System.out is redirected
     * to it; type() resets it before each batch of lines.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static String enabled;

    @BeforeAll
    static void enable() throws Exception {
        config = folder.resolve("plugins/AdvancedWhitelist/config.yml");
        Files.createDirectories(config.getParent());
        // The data folder is seeded with a config already holding one name, and
        // enableLoadsSavedNames later checks that a WLOn: key was written into it while enabling.
        Files.writeString(config, "Whitelist:\n- Saved\n");
        // The redirect must come before the server starts so the enable banner is captured; UTF-8
        // keeps the § codes intact.
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server(folder.toFile());
        server.enable(AdvancedWhitelistTest.class.getClassLoader());
        // Listing before any test runs freezes the loaded state in enabled, so the enable checks
        // hold whatever order the tests run in.
        server.handle("whitelist list");
        enabled = out.toString(UTF_8);
    }

    /** Runs the lines and returns the lines they printed. */
    static List<String> type(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // Line breaks are dropped, so a run that prints nothing gives an empty list, as the second
        // "whitelist all" expects.
        return out.toString(UTF_8).lines().toList();
    }

    static String msg(String key, String player) {
        // %player% is replaced before & codes turn into §; a key found in neither the file nor the
        // defaults makes getString return null, and this then throws NullPointerException.
        return Utils.colorize(Main.get().getConfig().getString(key).replace("%player%", player));
    }

    static String msg(String key) {
        // An empty player simply removes any %player% placeholder from the message.
        return msg("Messages." + key, "");
    }

    static boolean listed(String name) {
        return WhitelistManager.getWlm().isContainsWhitelist(name);
    }

    @Test
    void enableLoadsSavedNames() throws Exception {
        assertTrue(enabled.contains("§f>§eAdvancedWhitelist§7: §aEnable"));
        assertTrue(enabled.contains(" - Saved"));
        // endsWith requires the list output to be the last thing printed: the WLList header, then
        // the single saved name in red.
        assertTrue(enabled.endsWith(msg("WLList") + "\n§cSaved\n"));
        assertTrue(Files.readString(config).contains("WLOn:"));
    }

    @Test
    void disable() throws Exception {
        assertTrue(type("stop").contains("§f>§eAdvancedWhitelist§7: §cDisable"));
    }

    @Test
    void list() throws Exception {
        type("whitelist clear", "whitelist add Ann");
        assertEquals(List.of(msg("WLList"), "§cAnn"), type("whitelist list"));
    }

    @Test
    void onAndOff() throws Exception {
        // Forcing the whitelist off first makes the next "on" a real change, whatever earlier
        // tests left behind.
        type("whitelist off");
        assertEquals(List.of(msg("WLOn"), msg("WLOnBC")), type("whitelist on"));
        assertEquals(List.of(msg("WLisOn")), type("whitelist on"));
        assertEquals(List.of(msg("WLOff"), msg("WLOffBC")), type("whitelist off"));
        assertEquals(List.of(msg("WlIsOff")), type("whitelist off"));
    }

    @Test
    void clear() throws Exception {
        type("whitelist add Ann");
        assertEquals(List.of(msg("WLClear")), type("whitelist clear"));
        assertFalse(listed("Ann"));
        assertEquals(List.of(msg("WLIsEmpty")), type("whitelist clear"));
    }

    @Test
    void all() throws Exception {
        // Dan joins while the whitelist is off so he is online; "whitelist all" must then add him,
        // and a second run prints nothing once he is listed.
        type("whitelist off", "join Dan", "whitelist clear");
        assertTrue(type("whitelist all").contains(msg("WLAll")));
        assertTrue(listed("Dan"));
        assertEquals(List.of(), type("whitelist all"));
    }

    @Test
    void add() throws Exception {
        type("whitelist remove Bea");
        assertEquals(List.of(msg("Messages.WLAdd", "Bea")), type("whitelist add Bea"));
        assertTrue(listed("Bea"));
        assertEquals(List.of(msg("WLIsAdd")), type("whitelist add Bea"));
    }

    @Test
    void removeAlsoAfterAddDefault() throws Exception {
        // Steve is added both ways, so this shows that one plain remove takes him off the live
        // list even after add-default.
        type("whitelist add Steve", "whitelist add-default Steve");
        assertEquals(List.of(msg("Messages.WLRemove", "Steve")), type("whitelist remove Steve"));
        assertFalse(listed("Steve"));
        assertEquals(List.of(msg("WLIsNot")), type("whitelist remove Steve"));
    }

    @Test
    void addDefault() throws Exception {
        type("whitelist clear");
        assertEquals(List.of(msg("Messages.WLAddDefault", "Carl")), type("whitelist add-default Carl"));
        assertTrue(Files.readString(config).contains("- Carl\n"));
        assertTrue(listed("Carl"));
        assertEquals(List.of(msg("WLIsDefault")), type("whitelist add-default Carl"));
    }

    @Test
    void removeDefault() throws Exception {
        type("whitelist add-default Dora");
        assertEquals(List.of(msg("Messages.WLRemoveDefault", "Dora")), type("whitelist remove-default Dora"));
        assertFalse(Files.readString(config).contains("Dora"));
        assertFalse(listed("Dora"));
        assertEquals(List.of(msg("WLIsNotDefault")), type("whitelist remove-default Dora"));
    }

    @Test
    void guards() throws Exception {
        type("whitelist off", "join Gus");
        // Gus holds no permissions, so the plug-in refuses him; players' replies carry the [Gus]
        // prefix.
        assertEquals(List.of("[Gus] " + msg("Generales.NoPermission", "")), type("as Gus whitelist list"));
        // A bare command, a missing name and an unknown subcommand all get the help message.
        for (String line : new String[] {"whitelist", "whitelist add", "whitelist foo Gus"}) {
            assertEquals(List.of(msg("WLHelp")), type(line));
        }
    }

    @Test
    void loginGate() throws Exception {
        type("whitelist clear", "whitelist on");
        assertEquals(List.of("Bob kicked: " + msg("Whitelist")), type("join Bob"));
        // Eve is not listed but holds advancedwhitelist.bypass, so she gets in while the whitelist
        // is on.
        assertEquals(List.of("Eve joined"), type("join Eve advancedwhitelist.bypass"));
        type("whitelist add Bob");
        assertEquals(List.of("Bob joined"), type("join Bob"));
        type("whitelist off");
        assertEquals(List.of("Fay joined"), type("join Fay"));
    }
}
