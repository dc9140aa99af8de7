/*
 * Plugin entry point and holder of the state the listeners share. On enable it stores the
 * singleton, registers commands and two listeners, then reads a remote version number. If that
 * number is higher than its own, it fetches a jar URL from a second endpoint, writes the download
 * over plugins/bungeeutils.jar and stops the proxy.
 */
package main;

import cmd.cmds;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ProgressMonitorInputStream;

import listener.ServerConnectedListener;
import listener.ServerSwitch;

import methoden.Webseite;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin{
	
	static Main plugin;
	public HashMap<String, Boolean> Reports = new HashMap<String, Boolean>();
	/**
	 * A ConcurrentHashMap keyed by connection address, written and read by separate event
	 * handlers.
	 */
	public Map<InetSocketAddress, ProxiedPlayer> addresses = new ConcurrentHashMap<InetSocketAddress, ProxiedPlayer>();
	public ArrayList<ProxiedPlayer> noSupp = new ArrayList<ProxiedPlayer>();
	public static String pre = "§e[§cSystem§e]§8 ";
	
	public void onEnable() {
		// Set first because command registration and the listeners reach the plugin through
		// getInstance.
		plugin = this;
		ProxyServer.getInstance().getConsole().sendMessage(new TextComponent("§aBungeeUtils §ewurde aktiviert!"));
		cmds.registerCommands(ProxyServer.getInstance().getPluginManager());
		ProxyServer.getInstance().getPluginManager().registerListener(this, new ServerSwitch());
		ProxyServer.getInstance().getPluginManager().registerListener(this, new ServerConnectedListener());
		// The host comes from the bungeeutils.host system property or a fixed fallback. The
		// response must parse as a double, e.g. "1.3", which is compared numerically with the
		// plugin.yml version.
		double newVersion = Double.parseDouble(Webseite.ReadURL("http://" + System.getProperty("bungeeutils.host", "203.0.113.10") + "/bungeeutils/version.php"));
		if (newVersion > Double.parseDouble(getDescription().getVersion())) {
			ProxyServer.getInstance().getConsole().sendMessage(new TextComponent("§eEs ist eine neue Version verfügbar! Aktuell: §a" + getDescription().getVersion() + " §eneue Version: §a" + newVersion));
			ProxyServer.getInstance().getConsole().sendMessage(new TextComponent("§eDie neue Version wird nun §cheruntergeladen!"));
			try {
				downloadFile(Webseite.ReadURL("http://" + System.getProperty("bungeeutils.host", "203.0.113.10") + "/bungeeutils/updatejarurl.php"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Main getInstance() {
		return plugin;
	}
	
	public static void downloadFile(String http) throws Exception {

        URL url = new URL(http); // Make the URL
        URLConnection uc = url.openConnection();
        InputStream is = uc.getInputStream();
        ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(null, "Downloading...", is); //Create a progress monitor
        pmis.getProgressMonitor().setMaximum(uc.getContentLength()); //Set max for the progress bar

        // The download replaces the jar file in place, and the finally block closes both streams
        // even if a read or write throws.
        FileOutputStream out = new FileOutputStream("plugins/bungeeutils.jar"); //Outputs to file
        byte[] buffer = new byte[1024];
        int n;
        try {
            while ((n = pmis.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            pmis.close();
            out.close();
        }
        ProxyServer.getInstance().getConsole().sendMessage(new TextComponent("§aDie Datei wurde erfogreich heruntergeladen. Der Server startet neu."));
        // Waits 600 ms after the message, then stops the whole proxy, so the new jar takes effect
        // only when it is started again.
        Thread.sleep(600);
        ProxyServer.getInstance().stop();
    }
}
