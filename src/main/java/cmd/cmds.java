/*
 * Registers the report and tp commands under the plugin instance, so Main must set that instance
 * before calling this.
 */
package cmd;

import main.Main;

import net.md_5.bungee.api.plugin.PluginManager;

public class cmds {

	public static void registerCommands(PluginManager pm) {
		pm.registerCommand(Main.getInstance(), new Report_COMMAND("report", new String[0]));
		pm.registerCommand(Main.getInstance(), new tp_COMMAND("tp", "report.tp", new String[0]));

	}
}
