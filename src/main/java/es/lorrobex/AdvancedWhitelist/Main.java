/*
 * Plugin entry point. On enable it stores the static instance that other classes read through
 * get(), then copies and saves the default config. Next it registers the login listener and
 * command executor and logs a banner. Finally it loads the saved whitelist names into the manager.
 */
package es.lorrobex.AdvancedWhitelist;

import es.lorrobex.AdvancedWhitelist.Commands.Whitelist;
import es.lorrobex.AdvancedWhitelist.Listeners.onJoin;
import es.lorrobex.AdvancedWhitelist.Managers.WhitelistManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main instance;
    @Override
    public void onEnable() {
     // This must come first, because the command, the listener and WhitelistManager read
     // Main.get() in their field initialisers when they are constructed.
     instance = this;
     getConfig().options().copyDefaults(true);
     if (!getDataFolder().exists()){
         getDataFolder().mkdirs();
     }
     saveDefaultConfig();

     PluginManager pm = Bukkit.getServer().getPluginManager();
     pm.registerEvents(new onJoin(),this);

     this.getCommand("whitelist").setExecutor(new Whitelist());


     Bukkit.getConsoleSender().sendMessage("§f>§e"+this.getDescription().getName()+"§7: §aEnable");
     Bukkit.getConsoleSender().sendMessage("§f> §aAuthor§7: §cSampleDev");
     Bukkit.getConsoleSender().sendMessage("§f> §eVersion§7: 1.0-SNAPSHOT");

     // The on/off flag is not stored anywhere, so after a restart enforcement stays off until the
     // "on" subcommand is used, even though saved names are reloaded here.
     WhitelistManager.getWlm().loadDefaultWhitelist();

    }
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§f>§e"+this.getDescription().getName()+"§7: §cDisable");
        Bukkit.getConsoleSender().sendMessage("§f> §aAuthor§7: §cSampleDev");
        Bukkit.getConsoleSender().sendMessage("§f> §eVersion§7: 1.0-SNAPSHOT");

    }

    public static Main get() {
        return instance;
    }
}
