// Stand-in for the BungeeCord proxy; README.md shows how to start it.
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public class Proxy {

	public static void main(String[] args) {
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		PluginManager manager = new PluginManager(proxy);
		Map<String, ProxiedPlayer> players = new HashMap<>();
		when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
		when(proxy.getPlayers()).thenReturn(players.values());
		when(proxy.getPluginManager()).thenReturn(manager);
		for (String arg : args) {
			String[] parts = (arg + ":").split(":", -1);
			ProxiedPlayer pl = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
			when(pl.getName()).thenReturn(parts[0]);
			for (String perm : parts[1].split(","))
				when(pl.hasPermission(perm)).thenReturn(true);
			// Every player reports server lobby, whereas a real proxy gives each player's actual
			// server.
			when(pl.getServer().getInfo().getName()).thenReturn("lobby");
			// Messages are printed to stdout rather than sent to a client.
			doAnswer(call -> System.out.printf("[%s] %s%n", parts[0], call.getArgument(0))).when(pl).sendMessage(anyString());
			players.put(parts[0], pl);
		}
		ProxyServer.setInstance(proxy);
		manager.detectPlugins(new File("target"));
		manager.loadPlugins();
		manager.enablePlugins();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] line = in.nextLine().split(" ", 2);
			manager.dispatchCommand(players.get(line[0]), line[1]);
		}
		manager.getPlugin("Request").onDisable();
	}
}
