/*
 * Holds one hunter's tracking state: the hunting player, the tracked speedrunner and their last
 * seen location, and a boss bar.
 */
package Melrovel;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

class Hunter {
	public Player	player;
	public Target	target = new Target();
	public BossBar	bar;

	public Hunter ( Player player ) {
		this.player = player;
	}

	class Target {
		public Player	player;
		public Location	last;
	}
}
