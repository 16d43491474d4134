// Stand-in for the Bukkit API; see README.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server, and the host that plays it: started in a folder, it enables each jar in plugins/, then
 * reads console lines from standard input until "stop" or the end of input.
 */
public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("stop");
    }

    /** Loads the plug-in whose plugin.yml the loader holds and calls its onEnable. */
    public void enable(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, new File(folder, "plugins"));
        plugins.add(plugin);
        plugin.onEnable();
    }

    /**
     * Runs one console line: "stop", "join <player> [permission...]", "as <player> <command> [args...]"
     * or "<command> [args...]" typed at the console. Returns false after "stop".
     */
    public boolean handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "stop" -> {
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            }
            case "join" -> join(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)));
            case "as" -> {
                Player player = online.get(words[1]);
                if (player == null) {
                    System.out.println(words[1] + " is not online");
                } else {
                    dispatch(player, Arrays.copyOfRange(words, 2, words.length));
                }
            }
            default -> dispatch(console, words);
        }
        return true;
    }

    private void join(String name, Set<String> permissions) throws ReflectiveOperationException {
        Player player = new ServerPlayer(name, getOfflinePlayer(name).getUniqueId(), permissions);
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        pluginManager.callEvent(event);
        if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
            online.put(name, player);
            System.out.println(name + " joined");
        } else {
            System.out.println(name + " kicked: " + event.getKickMessage());
        }
    }

    /**
     * Runs the plug-in command named by the first word, with the words after it as args; when the
     * executor returns false, the sender gets the command's usage.
     */
    private void dispatch(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage("/" + words[0]);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public void broadcastMessage(String message) {
        // Only the console prints it here; Bukkit also sends broadcasts to online players.
        console.sendMessage(message);
    }

    CommandSender getConsoleSender() {
        return console;
    }

    /** The offline-mode UUID made from the name; the server remembers the name for that UUID. */
    OfflinePlayer getOfflinePlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
        names.put(uuid, name);
        return new ServerPlayer(name, uuid, Set.of());
    }

    OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new ServerPlayer(names.get(uuid), uuid, Set.of());
    }

    /** A player holding just the given permissions; what is sent to it prints as [name] message. */
    private record ServerPlayer(String name, UUID uuid, Set<String> permissions) implements Player {
        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }
    }
}
