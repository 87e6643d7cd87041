/*
 * Tests the Request command against a mocked BungeeCord proxy. Before each test, enable() builds a
 * deep-stubbed ProxyServer with a real PluginManager and the shared player list, makes the partly
 * mocked Main return it, and runs onEnable. player() adds mocked players who all hold REQUEST.USE,
 * who hold REQUEST.ADMIN only when admin is true, and who are all on server lobby. Tests dispatch
 * commands through the real manager and verify the messages the mocks receive.
 */
package unique.helpop;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.junit.Before;
import org.junit.Test;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public class HelpopTest {

	private List<ProxiedPlayer> players = new ArrayList<>();

	private PluginManager manager;

	/**
	 * CALLS_REAL_METHODS runs the real onEnable and onDisable while getProxy can still be
	 * overridden.
	 */
	private Main main = mock(Main.class, CALLS_REAL_METHODS);

	@Before
	public void enable() {
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		this.manager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(this.manager);
		// Returning the same list object makes players added later by player() visible to the
		// plugin.
		when(proxy.getPlayers()).thenReturn(this.players);
		// doReturn is used because when(main.getProxy()) would first call the real getProxy.
		doReturn(proxy).when(this.main).getProxy();
		this.main.onEnable();
	}

	private ProxiedPlayer player(String name, boolean admin) {
		ProxiedPlayer pl = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
		when(pl.getName()).thenReturn(name);
		when(pl.hasPermission("REQUEST.USE")).thenReturn(true);
		when(pl.hasPermission("REQUEST.ADMIN")).thenReturn(admin);
		when(pl.getServer().getInfo().getName()).thenReturn("lobby");
		this.players.add(pl);
		return pl;
	}

	@Test
	public void enableAndDisable() {
		assertSame(this.main, Main.getPlugin());
		verify(this.main.getProxy().getLogger()).log(Level.INFO, "Request has been enabled.");
		this.main.onDisable();
		verify(this.main.getProxy().getLogger()).log(Level.INFO, "Request has been disabled.");
	}

	@Test
	public void requestReachesAdminsOnly() {
		ProxiedPlayer alice = player("alice", false), bob = player("bob", true);
		this.manager.dispatchCommand(alice, "request I am stuck");
		verify(alice).sendMessage("§aYou have successfully requested assistance.");
		// Plain verify means exactly one call, so alice gets only her confirmation and no admin
		// broadcast.
		verify(alice).sendMessage(anyString());
		verify(bob).sendMessage("§9[Request] §7[lobby§7] §balice §7requested assistance");
		verify(bob).sendMessage("     §9§lReason: §7I am stuck ");
		new Helpop(this.main).execute(this.main.getProxy().getConsole(), new String[] {"help"});
		verify(bob).sendMessage(contains("[Proxy§7] "));
	}

	@Test
	public void usageCooldownAndIgnoredSenders() {
		ProxiedPlayer alice = player("alice", false), bob = player("bob", true);
		this.manager.dispatchCommand(alice, "request");
		verify(alice).sendMessage("§9[Request] §7Please Use§8: §9/request <message>");
		this.manager.dispatchCommand(alice, "request help");
		// Either 59 or 60 passes, because a second may tick between the two commands.
		verify(alice).sendMessage(matches(".*for §c(59|60) §7more seconds\\."));
		// The name is added through a fresh Helpop instance, yet bob's command must be silenced,
		// so the test needs input to reach the command registered by onEnable.
		new Helpop(this.main).input.add("bob");
		this.manager.dispatchCommand(bob, "request help");
		verify(bob, never()).sendMessage(anyString());
	}
}
