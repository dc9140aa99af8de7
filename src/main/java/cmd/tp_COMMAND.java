/*
 * Sends a player who runs it to the backend server where a named online player currently is;
 * non-player senders get no reply, and a missing name or offline player gets a red chat message.
 */
package cmd;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class tp_COMMAND extends Command {

	public tp_COMMAND(String name, String permission, String[] aliases) {
		super(name, permission, aliases);
	}

	public void execute(CommandSender cs, String[] args) {
		if (cs instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) cs;
			// Only args[0] is read; any further arguments are ignored.
			if (args.length >= 1) {
				ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
				if (target != null) {
					// Switches servers only; the sender is not placed at the target's position.
					p.connect(target.getServer().getInfo());
				} else {
					p.sendMessage(new TextComponent("§cFehler: Dieser Spieler ist nicht online."));
				}
			} else {
				p.sendMessage(new TextComponent("§cGebe einen Spieler Namen an! §e/tp <Spieler>"));
			}
		}
	}

}
