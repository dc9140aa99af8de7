/*
 * Listener with no handler methods, so registering it reacts to no events.
 */
package listener;

import net.md_5.bungee.api.plugin.Listener;

public class ServerSwitch implements Listener {

}
