package at.ixmero.mainApp;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Data {

	@SuppressWarnings("unused")
	private main MAIN;

	public Data(main main) {
		this.MAIN = main;
	}

	/**
	 * Keyed by Player object and shared statically by the listeners and the command.
	 */
	public static HashMap<Player, Integer> level = new HashMap<Player, Integer>();
	public static HashMap<Player, Boolean> lastnolight = new HashMap<Player, Boolean>();
}
