/*
 * Handles a proxy-wide report command: a player names an online target and a reason, and every
 * online player holding the "Supp" permission gets a framed block with reporter, target, the
 * reporter's server and the reason. Non-player senders get no reply.
 */
package cmd;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Report_COMMAND extends Command {

	public Report_COMMAND(String name, String[] aliases) {
		// A null permission means the proxy runs no permission check for this command.
		super(name, null, aliases);
	}

	public void execute(CommandSender cs, String[] args) {
		if (cs instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) cs;
			// The first argument is the target and the rest form the reason, so at least two are
			// needed.
			if (args.length >= 2) {
				ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
				if (target != null) {
					String s = "";
					// Joins the arguments from index 1 with single spaces, so "hack" and "fly"
					// give "hack fly".
					for (int i = 1; i < args.length; i++) {
						s += (s == "" ? "" : " ");
						s += args[i];
					}

					// The reporter also receives the block if they hold "Supp".
					for (ProxiedPlayer pp : ProxyServer.getInstance().getPlayers()) {
						if (pp.hasPermission("Supp")) {
							pp.sendMessage(new TextComponent(""));
							pp.sendMessage(new TextComponent("§8[§eReport§8] §cVom Spieler: §e" + p.getName()));
							pp.sendMessage(new TextComponent("§8[§eReport§8] §cReporteter Spieler: §e" + target.getName()));
							// This shows the reporter's server, not the target's.
							pp.sendMessage(new TextComponent(
									"§8[§eReport§8] §cServer: §e" + p.getServer().getInfo().getName()));
							pp.sendMessage(new TextComponent("§8[§eReport§8] §cGrund: §e" + s));
							pp.sendMessage(new TextComponent(""));
						}
					}
					
					// The confirmation is sent even when no online player held "Supp".
					p.sendMessage(new TextComponent("§aDu hast ihn erfolgreich reportet."));
				} else {
					p.sendMessage(new TextComponent("§cFehler: Dieser Spieler ist nicht online."));
				}
			} else {
				p.sendMessage(new TextComponent("§cGebe einen Spieler Namen an und Grund an! §e/report <Spieler> <Grund>"));
			}
		}
	}

}
