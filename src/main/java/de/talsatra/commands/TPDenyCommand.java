package de.talsatra.commands;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Player;

/**
 * /tpdeny takes /tpaccept's checks and refuses the request instead.
 */
public class TPDenyCommand extends TPAcceptCommand {

    public TPDenyCommand(TalsaTra plugin) {
        super(plugin);
    }

    @Override
    protected void answerRequest(Player target) {
        plugin.getTPAManager().denyRequest(target);
    }
}
