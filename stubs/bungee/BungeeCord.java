// Stand-in for the BungeeCord proxy, which no registry serves: not the real proxy. It loads every jar in
// plugins/ through the API's own PluginManager, plays players from standard input and prints what they get.
package bungee;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class BungeeCord {

	static final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	static PluginManager pm;
	static boolean running = true;
	static int joined;

	public static void main(String[] args) throws IOException {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; running && (line = in.readLine()) != null;) {
			input(line);
		}
	}

	public static void start() {
		Logger logger = Logger.getLogger("BungeeCord");
		CommandSender console = mock(CommandSender.class,
				i -> i.getMethod().getName().equals("sendMessage") ? print("Console", i.getArgument(0)) : RETURNS_DEFAULTS.answer(i));
		ProxyServer proxy = mock(ProxyServer.class, i -> switch (i.getMethod().getName()) {
			case "getConsole" -> console;
			case "getLogger" -> logger;
			case "getPlayers" -> players.values();
			case "getPlayer" -> players.get(i.getArgument(0));
			case "getPluginManager" -> pm;
			// Translations come back as the bare key, so a missing permission prints
			// no_permission, unlike BungeeCord, which returns the configured message text.
			case "getTranslation" -> i.getArgument(0);
			case "stop" -> {
				// stop only prints a line and ends the input loop, unlike BungeeCord, which
				// disconnects players and shuts the proxy down.
				System.out.println("proxy stops");
				running = false;
				yield null;
			}
			default -> RETURNS_MOCKS.answer(i);
		});
		ProxyServer.setInstance(proxy);
		pm = new PluginManager(proxy);
		pm.detectPlugins(new File("plugins"));
		pm.loadPlugins();
		pm.enablePlugins();
	}

	// "join NAME SERVER [PERMISSION ...]" connects a player; "NAME TEXT" is that player typing TEXT.
	public static void input(String line) {
		String[] w = line.split(" ");
		if (w[0].equals("join")) {
			join(w[1], w[2], List.of(w).subList(3, w.length));
			return;
		}
		ProxiedPlayer p = players.get(w[0]);
		String text = line.substring(w[0].length() + 1);
		if (pm.callEvent(new ChatEvent(p, p.getServer(), text)).isCancelled()) {
			return;
		}
		if (!text.startsWith("/") || !pm.dispatchCommand(p, text.substring(1))) {
			System.out.println(w[0] + " -> " + p.getServer().getInfo().getName() + ": " + text);
		}
	}

	static void join(String name, String server, List<String> permissions) {
		Server[] at = new Server[1];
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 30000 + joined++);
		ProxiedPlayer p = mock(ProxiedPlayer.class, i -> switch (i.getMethod().getName()) {
			case "getName" -> name;
			case "getAddress" -> address;
			case "hasPermission" -> permissions.contains(i.getArgument(0));
			case "getServer" -> at[0];
			case "sendMessage" -> print(name, i.getArgument(0));
			// connect switches at once and fires only ServerSwitchEvent, unlike BungeeCord, which
			// first fires ServerConnectEvent and waits for the backend.
			case "connect" -> move((ProxiedPlayer) i.getMock(), at, ((ServerInfo) i.getArgument(0)).getName());
			default -> RETURNS_DEFAULTS.answer(i);
		});
		players.put(name, p);
		move(p, at, server);
	}

	static Object move(ProxiedPlayer p, Server[] at, String server) {
		ServerInfo from = at[0] == null ? null : at[0].getInfo();
		at[0] = mock(Server.class, RETURNS_DEEP_STUBS);
		when(at[0].getInfo().getName()).thenReturn(server);
		System.out.println(p.getName() + " is now on " + server);
		pm.callEvent(new ServerSwitchEvent(p, from));
		return null;
	}

	static Object print(String to, Object message) {
		BaseComponent c = message instanceof BaseComponent b ? b : new TextComponent((String) message);
		ClickEvent click = c.getClickEvent();
		System.out.println(to + ": " + ChatColor.stripColor(c.toPlainText()) + (click == null ? "" : " [click: " + click.getValue() + "]"));
		return null;
	}
}
