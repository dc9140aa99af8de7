/*
 * Routes proxy chat through two prefixed channels, identifying senders through Main's
 * address-to-player map, which server switches fill and disconnects clear. "@team" chat from a
 * "team" holder goes only to "team" holders. "@support" chat from anyone goes, tagged with the
 * sender's server, to "team" holders not in noSupp. Either message is cancelled so it never
 * reaches normal chat.
 */
package listener;

import main.Main;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectedListener implements Listener {
	
	@EventHandler
	public void on(ChatEvent e) {
		// The sender is found by connection address, so this relies on onSwitch having stored an
		// entry for that player.
		if (Main.getInstance().addresses.get(e.getSender().getAddress()).hasPermission("team")) {
			if (e.getMessage().toLowerCase().contains("@team")) {
				for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
					if (p.hasPermission("team")) {
						p.sendMessage(new TextComponent(
								"§e[§e§lTEAM§e] §a" + Main.getInstance().addresses.get(e.getSender().getAddress()).getName()
										+ " §8§l» §f" + e.getMessage().replace("@team", "")));
					}
				}
				e.setCancelled(true);
			}
		}
		if (e.getMessage().toLowerCase().contains("@support")) {
			for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
				if (!Main.getInstance().noSupp.contains(p)) {
					if (p.hasPermission("team")) {
						BaseComponent b = new TextComponent("§e[§c§lSUPPORT§e] §3[§3§l" + Main.getInstance().addresses.get(e.getSender().getAddress()).getServer().getInfo().getName() + "§3] §a" + Main.getInstance().addresses.get(e.getSender().getAddress()).getName() + " §8§l» §f" + e.getMessage().replace("@support", ""));
						// Clicking the message runs /server with the sender's server name, moving
						// the staff member there.
						b.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/server " + Main.getInstance().addresses.get(e.getSender().getAddress()).getServer().getInfo().getName()));
						p.sendMessage(b);
					}
				}
			}
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onSwitch(ServerSwitchEvent e) {
		// Re-putting on every switch keeps the stored player current for the address.
		Main.getInstance().addresses.put(e.getPlayer().getAddress(), e.getPlayer());
	}
	
	@EventHandler
	public void onDisconnect(PlayerDisconnectEvent e) {
		Main.getInstance().addresses.remove(e.getPlayer().getAddress());
	}

}
