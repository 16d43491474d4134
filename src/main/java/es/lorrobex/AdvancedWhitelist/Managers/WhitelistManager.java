/*
 * Holds the whitelist state as a lazily created singleton: an in-memory list of player UUIDs and
 * an on/off flag, both lost with the instance, plus a persistent list of names under the config
 * key "Whitelist". Each name passed in is turned into a UUID with Bukkit.getOfflinePlayer, so
 * membership checks match by UUID rather than by spelling. The default methods rewrite and save
 * the config list and then mirror the change into memory, and loadDefaultWhitelist replays the
 * saved names at enable.
 */
package es.lorrobex.AdvancedWhitelist.Managers;

import es.lorrobex.AdvancedWhitelist.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class WhitelistManager {
    /**
     * Created on the first getWlm call, which also captures Main.get() into plugin, so that first
     * call must come after onEnable assigns the instance.
     */
    private static WhitelistManager wlm;
    private ArrayList<UUID> whitelist = new ArrayList<>();
    private boolean isWhitelist = false;
    private Main plugin = Main.get();

    public static WhitelistManager getWlm(){

        if(wlm == null){
            wlm = new WhitelistManager();
        }
        return wlm;
    }

    public boolean isContainsWhitelist(String name){
        // A null name counts as not listed.
        if(name != null){
            UUID uuid = Bukkit.getOfflinePlayer(name).getUniqueId();
            if(whitelist.contains(uuid)){
                return true;
            }else{
                return false;
            }

        }
        return false;
    }

    public void addWhitelist(String name) {
        if(name != null){
            UUID uuid = Bukkit.getOfflinePlayer(name).getUniqueId();
            // ArrayList allows duplicates; every caller avoids them by checking
            // isContainsWhitelist first.
            whitelist.add(uuid);
        }
    }

    public void removeWhitelist(String name){
        if(name != null){
            UUID uuid = Bukkit.getOfflinePlayer(name).getUniqueId();
            // ArrayList.remove(Object) drops only the first matching UUID and does nothing if
            // there is no match.
            whitelist.remove(uuid);

        }
    }

    public void loadDefaultWhitelist() {
        // Each saved name goes through addDefaultWhitelist, which rewrites and saves the config
        // once per name; its contains checks leave the saved list unchanged while filling memory.
        List<String> players = plugin.getConfig().getStringList("Whitelist");
        if(players != null) {

            try {
                Bukkit.getConsoleSender().sendMessage("§f-> §eWhitelist Loading§7:");
                for(String name : players) {
                    addDefaultWhitelist(name);

                    System.out.print(" - " + name);
                }
                Bukkit.getConsoleSender().sendMessage("§aWhitelist charged successfully§7.");

            }catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    public void addDefaultWhitelist(String p){
        // Both branches append p only if the raw config list lacks it, save, then add its UUID to
        // memory if missing. For example, with config ["A"] and p "B", the saved list becomes
        // ["A","B"] and B's UUID is added.
        if(plugin.getConfig().getStringList("Whitelist").isEmpty()){
            List<String> list = new ArrayList<>();
            if(!Main.get().getConfig().getList("Whitelist").contains(p)){
                list.add(p);
            }

            plugin.getConfig().set("Whitelist", list);
            plugin.saveConfig();
            if(!isContainsWhitelist(p)){
                addWhitelist(p);
            }
        }else{
            List<String> list = new ArrayList<>(plugin.getConfig().getStringList("Whitelist"));

            if(!Main.get().getConfig().getList("Whitelist").contains(p)){
                list.add(p);
            }

            plugin.getConfig().set("Whitelist", list);
            plugin.saveConfig();
            if(!isContainsWhitelist(p)){
                addWhitelist(p);
            }
        }

    }

    public void removeDefaultWhitelist(String p) {
        // List.remove(Object) drops the first exact-case match only; if there is none, the config
        // is saved unchanged but the name's UUID is still removed from memory.
        List<String> list = new ArrayList<>(plugin.getConfig().getStringList("Whitelist"));
        list.remove(p);

        plugin.getConfig().set("Whitelist", list);
        plugin.saveConfig();
        removeWhitelist(p);
    }

    public void setStatus(boolean whitelist){
        isWhitelist = whitelist;
    }

    public boolean isWhitelist(){
        return isWhitelist;
    }

    /**
     * Returns the live list rather than a copy, which is why the command's clear empties the
     * whitelist directly.
     */
    public ArrayList<UUID> getWhitelist() {
        return whitelist;
    }

}
