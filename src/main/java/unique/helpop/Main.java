/*
 * Serves as the proxy plugin's entry point: on enable it stores itself in a static field for
 * getPlugin and builds the Helpop command, whose constructor registers it with the proxy.
 */
package unique.helpop;

import java.util.logging.Level;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin implements Listener {

	private static Main plugin;
	
	public static ServerInfo hub;

	public void onEnable() {
		plugin = this;
		new Helpop(this);
		getProxy().getLogger().log(Level.INFO, "Request has been enabled.");
	}

	public void onDisable() {
		getProxy().getLogger().log(Level.INFO, "Request has been disabled.");
	}

	public static Main getPlugin() {
		return plugin;
	}
}
