/*
 * Broadcasts the configured "AutoMessages" lines one after another in a loop, with & turned into §
 * color codes. The constructor counts the list once and schedules sendMessage on a repeating task,
 * and durchlauf holds the next index between runs.
 */
package at.ixmero.mainapp;

import java.io.IOException;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class AutoMessage {
	
	private Plugin plugin;
	int messages;
	int durchlauf;
		
	public AutoMessage(Plugin plugin) throws IOException {
		if (plugin == null) {
			throw new IllegalArgumentException("Es kann nicht null sein!");
		}
			
		this.plugin = plugin;
		
		for(String message : this.plugin.getConfig().getStringList("AutoMessages")) {
			messages++;
		}
		// messages becomes the last valid index: three lines give 2, so durchlauf cycles 0, 1, 2
		// and then resets to 0.
		messages--;

		// The first run is after 60 ticks (3 s), and AutoMessageSpeed is in seconds, so 30 gives a
		// 600-tick period.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
			public void run() {
				sendMessage();
			}
		}, 60L, this.plugin.getConfig().getInt("AutoMessageSpeed")*20L);
	}
	
	public void sendMessage(){
		if(1 <= this.plugin.getServer().getOnlinePlayers().size()) {	
			if(durchlauf > messages){
				durchlauf = 0;
			}
			// An empty "AutoMessages" list leaves messages at -1, and nothing is sent.
			if(plugin.getConfig().getBoolean("AutoMessageEnable") && messages >= 0) {
				List<String> message = plugin.getConfig().getStringList("AutoMessages");
				plugin.getServer().broadcastMessage(message.get(durchlauf).replaceAll("&", "§"));
				durchlauf++;
			}
		}
	}
}
