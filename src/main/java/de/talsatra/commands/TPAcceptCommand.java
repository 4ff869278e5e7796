/*
 * Answers a teleport request for the player who received it, after checking for a player sender,
 * the tpa system toggle and an open request. The answer itself is given in answerRequest, which a
 * subclass overrides to reply differently while keeping these checks. The plugin field is
 * protected so that the subclass can reach the TPA manager.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPAcceptCommand implements CommandExecutor {
    protected final TalsaTra plugin;

    public TPAcceptCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("tpa")) {
            player.sendMessage(plugin.msg("system.tpa-disabled"));
            return true;
        }

        if (!plugin.getTPAManager().hasRequest(player)) {
            player.sendMessage(plugin.msg("tpa.no-request"));
            return true;
        }

        answerRequest(player);
        return true;
    }

    /**
     * Called only after hasRequest was true for this player; this version accepts the request.
     */
    protected void answerRequest(Player target) {
        plugin.getTPAManager().acceptRequest(target);
    }
}
