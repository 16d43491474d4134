/*
 * Enforces the whitelist at login: while the shared manager's flag is on, players with the bypass
 * permission are allowed. Other players are allowed only if their name resolves to a UUID in the
 * in-memory list, and are refused with the configured message otherwise. While the flag is off,
 * the event is left untouched.
 */
package es.lorrobex.AdvancedWhitelist.Listeners;

import es.lorrobex.AdvancedWhitelist.Main;
import es.lorrobex.AdvancedWhitelist.Managers.WhitelistManager;
import es.lorrobex.AdvancedWhitelist.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class onJoin implements Listener {
    private WhitelistManager wlm = WhitelistManager.getWlm();
    @EventHandler
    public void onJoin(PlayerLoginEvent e){
        Player p = e.getPlayer();
        if(wlm.isWhitelist()){
            if(p.hasPermission("advancedwhitelist.bypass")){
                e.allow();
            }else{
                if(!wlm.isContainsWhitelist(p.getName())){
                    e.disallow(PlayerLoginEvent.Result.KICK_OTHER, Utils.colorize(Main.get().getConfig().getString("Messages.Whitelist")));
                } else{
                    e.allow();

                }
            }

        }
    }

}
