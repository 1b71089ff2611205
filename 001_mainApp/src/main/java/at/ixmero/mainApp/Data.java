package at.ixmero.mainApp;

import java.util.HashMap;
import java.util.UUID;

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

	/**
	 * A Player object lasts one login: at quit the level moves here, by UUID, until the next join.
	 */
	public static HashMap<UUID, Integer> quitLevel = new HashMap<UUID, Integer>();
}
