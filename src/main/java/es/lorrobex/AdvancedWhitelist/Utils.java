package es.lorrobex.AdvancedWhitelist;

/**
 * Text helpers for the messages read from the config.
 */
public class Utils {
    /**
     * Turns & colour codes such as &a into the § codes that the client shows.
     */
    public static String colorize(String text) {
        // Only a code letter after & changes; other & text stays as typed.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
