/*
 * Handles the whitelist command for senders with the admin permission, choosing a subcommand first
 * by argument count and then by the first argument, compared case-insensitively. One-argument
 * forms (list, on, off, clear, all) read or change the shared WhitelistManager's UUID list and
 * on/off flag. Two-argument forms take a player name and change either the in-memory list or the
 * saved config "Whitelist" list through the manager. Each reply comes from a config message key
 * passed through Utils.colorize, and the method always returns true, so Bukkit never prints the
 * command's usage line.
 */
package es.lorrobex.AdvancedWhitelist.Commands;

import es.lorrobex.AdvancedWhitelist.Main;
import es.lorrobex.AdvancedWhitelist.Managers.WhitelistManager;
import es.lorrobex.AdvancedWhitelist.Utils;

import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

public class Whitelist implements CommandExecutor {
    /**
     * The configuration is fetched once, when the executor is built, so Main's instance must
     * already be set; Main creates this executor inside onEnable after assigning it.
     */
    private Configuration config = Main.get().getConfig();
    /**
     * This is the same manager instance the login listener reads, so changes made here apply from
     * the next login check onward.
     */
    private WhitelistManager wlm = WhitelistManager.getWlm();
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if(cs.hasPermission("advancedwhitelist.admin")){
            if(args.length == 1){
                if (args[0].equalsIgnoreCase("list")){
                    // Walks the live UUID list and turns each entry back into a player name
                    // through Bukkit's offline-player lookup.
                    Iterator<UUID> WL = wlm.getWhitelist().iterator();
                    cs.sendMessage(Utils.colorize(config.getString("Messages.WLList")));
                    while (WL.hasNext()){
                        UUID uuid = WL.next();
                        cs.sendMessage(Utils.colorize("&c"+Bukkit.getOfflinePlayer(uuid).getName()));
                    }

                } else if(args[0].equalsIgnoreCase("on")){
                    // Status only changes when it differs; otherwise the sender is just told it is
                    // already on, and nothing is broadcast.
                    if(!wlm.isWhitelist()){
                        wlm.setStatus(true);
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLOn")));
                        Bukkit.getServer().broadcastMessage(Utils.colorize(config.getString("Messages.WLOnBC")));
                    }else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLisOn")));
                    }
                } else if(args[0].equalsIgnoreCase("off")){
                    if(wlm.isWhitelist()){
                        wlm.setStatus(false);
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLOff")));
                        Bukkit.getServer().broadcastMessage(Utils.colorize(config.getString("Messages.WLOffBC")));
                    }else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WlIsOff")));
                    }
                }else if (args[0].equalsIgnoreCase("clear")){
                    // Clearing empties the manager's live list through the returned reference, but
                    // the config "Whitelist" list is untouched, so those names come back the next
                    // time loadDefaultWhitelist runs at enable.
                    if(!wlm.getWhitelist().isEmpty()){
                        wlm.getWhitelist().clear();
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLClear")));
                    }else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLIsEmpty")));
                    }

                } else if(args[0].equalsIgnoreCase("all")) {
                   // Adds each online player who is not yet listed; the WLAll message goes out
                   // once per player added, and nothing is sent when everyone online is already
                   // present.
                   for (Player p : Bukkit.getServer().getOnlinePlayers()){
                       if(p != null){
                           if(!wlm.isContainsWhitelist(p.getName())){
                               wlm.addWhitelist(p.getName());
                               cs.sendMessage(Utils.colorize(config.getString("Messages.WLAll")));
                           }

                       }
                   }
                }else{
                    cs.sendMessage(Utils.colorize(config.getString("Messages.WLHelp")));
                }
            }else if(args.length == 2){
                if(args[0].equalsIgnoreCase("add")){
                    if(args.length == 2){
                        // The name is only turned into a UUID inside the manager, so "%player%"
                        // shows the name exactly as typed, and the entry is not written to config.
                        String tp = args[1];
                       if(!wlm.isContainsWhitelist(tp)){
                           wlm.addWhitelist(tp);
                           cs.sendMessage(Utils.colorize(config.getString("Messages.WLAdd").replace("%player%", tp)));

                       }else{
                           cs.sendMessage(Utils.colorize(config.getString("Messages.WLIsAdd")));
                       }
                    } else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLNotPlayer")));
                    }
                }else if(args[0].equalsIgnoreCase("remove")){
                    if(args.length == 2){
                        String tp = args[1];
                        // Removal affects memory only; a name that is also in the config
                        // "Whitelist" list returns on the next load.
                        if(wlm.isContainsWhitelist(tp)){
                            wlm.removeWhitelist(tp);
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLRemove").replace("%player%", tp)));


                        }else{
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLIsNot")));
                        }
                    } else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLNotPlayer")));
                    }

                } else if(args[0].equalsIgnoreCase("add-default")){
                    if(args.length == 2){
                        String tp = args[1];
                        // This check compares raw strings, so it is case-sensitive, unlike the
                        // UUID check. For example, with "Steve" saved, "steve" is not found here
                        // and is appended as a second entry.
                        if(!Main.get().getConfig().getList("Whitelist").contains(tp)){
                            wlm.addDefaultWhitelist(tp);
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLAddDefault").replace("%player%", tp)));


                        }else{
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLIsDefault")));
                        }
                    } else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLNotPlayer")));
                    }

                } else if(args[0].equalsIgnoreCase("remove-default")){
                    if(args.length == 2){
                        String tp = args[1];
                        // The name must match a saved entry exactly; the manager then drops it
                        // from config and from the in-memory list.
                        if(Main.get().getConfig().getList("Whitelist").contains(tp)){
                            wlm.removeDefaultWhitelist(tp);
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLRemoveDefault").replace("%player%", tp)));


                        }else{
                            cs.sendMessage(Utils.colorize(config.getString("Messages.WLIsNotDefault")));
                        }
                    } else{
                        cs.sendMessage(Utils.colorize(config.getString("Messages.WLNotPlayer")));
                    }

                } else{
                    cs.sendMessage(Utils.colorize(config.getString("Messages.WLHelp")));
                }
            }else{
                cs.sendMessage(Utils.colorize(config.getString("Messages.WLHelp")));
            }
            }else{
                // Senders without the admin permission get only this message, whatever arguments
                // they pass.
                cs.sendMessage(Utils.colorize(config.getString("Generales.NoPermission")));
        }
        return true;
    }
}
