/*
 * Provides a proxy-wide /request command that joins the sender's words into one reason and relays
 * it to every online player holding REQUEST.ADMIN, tagged with the sender's backend server name or
 * "Proxy". Each sender name may send one accepted request per 60 seconds, tracked through the
 * cooldowns map of millisecond timestamps.
 */
package unique.helpop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;

public class Helpop extends Command implements Listener {
	
	public HashMap<String, Long> cooldowns = new HashMap<>();

	public Main main;

	public List<String> input = new ArrayList<>();

	public Helpop(Main main) {
		super("request", "REQUEST.USE", new String[0]);
		this.main = main;
		this.main.getProxy().getPluginManager().registerCommand(this.main, this);
		this.main.getProxy().getPluginManager().registerListener(this.main, this);

	}

	@SuppressWarnings("deprecation")
	public void execute(CommandSender s, String[] args) {

		if (!this.input.contains(s.getName())) {
			final int cooldownTime = 60;
			if(cooldowns.containsKey(s.getName())) {
				// Both times are cut to whole seconds before subtracting; for example, a stored
				// 1,000,000 ms and a current 1,030,000 ms give 1000 + 60 - 1030 = 30 seconds left.
				long secondsLeft = ((cooldowns.get(s.getName())/1000)+cooldownTime) - (System.currentTimeMillis()/1000);
				if (secondsLeft>0) {
					s.sendMessage(ChatColor.RED+"§9[Request] §7You can't use request for §c"+secondsLeft+" §7more seconds.");
					return;

				}
			}
			// The timestamp is stored before the argument check, so an empty /request also starts
			// the 60-second wait.
			cooldowns.put(s.getName(), System.currentTimeMillis());
			
			
					
			
			if (args.length == 0)
				s.sendMessage("§9[Request] §7Please Use§8: §9/request <message>");

			String superArg = "";

			if (args.length >= 1) {
				for (int i = 0; i < args.length; i++)
					superArg = superArg + args[i] + " ";
				s.sendMessage("§aYou have successfully requested assistance.");
				for (ProxiedPlayer pl : this.main.getProxy().getPlayers()) {
					if ((pl instanceof ProxiedPlayer) && (pl.hasPermission("REQUEST.ADMIN"))) {
						pl.sendMessage("§9[Request] §7[" + (s instanceof ProxiedPlayer ? ((ProxiedPlayer) s).getServer().getInfo().getName() : "Proxy")
								+ "§7] §b" + s.getName() + " §7requested assistance");
						pl.sendMessage("     §9§lReason: §7" + superArg);
					}
				}
			}
		}

	}

}
