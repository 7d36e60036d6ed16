/*
 * Drives the plug-in end to end through a Server that loads plugin.yml, enables the plug-in and
 * then executes console lines such as join, click, tick or show, printing every reply, broadcast
 * and show line into one UTF-8 buffer. Each test starts with the config file deleted, so enable
 * writes the default again. It then feeds setup lines through run and checks the text printed by
 * the lines under test, either exactly or, through has, as a substring.
 */
package Melrovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MelrovelTest
{
	/**
	 * Reply expected whenever the team is edited while a game runs.
	 */
	static final String		CHANGE	= "§cYou can't change list of players in speedrunners' team during melrovel!\n";
	/**
	 * How PlayerInventory prints a hunter: the tagged compass alone in held slot 0, with
	 * CraftItemStack appending its tag map.
	 */
	static final String		HELD	= "items [0:COMPASS{hunter=true}]";
	/**
	 * Alice and Carol become speedrunners, leaving Bob as the only hunter before the start.
	 */
	static final String[]	GAME	= { "join Alice", "join Bob", "join Carol", "melrovel speedrunners add Alice", "melrovel speedrunners add Carol",
			"melrovel start" };

	/**
	 * JavaPlugin puts the config under plugins/<name>/, so this path relies on plugin.yml naming
	 * the plug-in Melrovel and on the working directory.
	 */
	static final Path		CONFIG	= Paths.get ( "plugins/Melrovel/config.yml" );

	/**
	 * One buffer outlives restarts; run clears it before each batch of lines.
	 */
	ByteArrayOutputStream	output	= new ByteArrayOutputStream ();
	Server					server;

	@BeforeEach
	void enable () throws Exception
	{
		// Without the file, saveDefaultConfig copies the bundled one again, which the first test
		// reads back.
		Files.deleteIfExists ( CONFIG );
		restart ();
	}

	void restart () throws Exception
	{
		// The constructor also replaces Bukkit.server and calls onEnable, so a rewritten config
		// takes effect here.
		server = new Server ( new PrintStream ( output, true, "UTF-8" ) );
	}

	String run ( String... lines ) throws Exception
	{
		// Only text printed by these lines is returned, and decoding as UTF-8 keeps § and Cyrillic
		// intact.
		output.reset ();
		for ( String line : lines )
			server.line ( line );
		return output.toString ( "UTF-8" );
	}

	void has ( String text, String... lines ) throws Exception
	{
		String printed = run ( lines );
		assertTrue ( printed.contains ( text ), printed );
	}

	@Test
	void enableSavesConfigAndCommandAnswers () throws Exception
	{
		assertEquals ( "language: en\n", new String ( Files.readAllBytes ( CONFIG ) ) );
		// A bare melrovel or bare speedrunners counts as incomplete, and an unknown word as no
		// such command.
		assertEquals ( "§cIncomplete command!\n§cThere is no such command!\n§cIncomplete command!\n§cThere is no such command!\n",
				run ( "melrovel", "melrovel jump", "melrovel speedrunners", "melrovel speedrunners jump" ) );
	}

	@Test
	void addSpeedrunner () throws Exception
	{
		run ( "join Alice", "join Bob" );
		// The second add is refused, and the lowercase bob is expected to be not found even though
		// Bob joined.
		assertEquals ( "[Broadcast] Alice has been added to speedrunners' team.\n§4Alice §carledy has been added in speedrunners' team!\n"
				+ "§cPlayer not found!\n§cIncomplete command!\n", run ( "melrovel speedrunners add Alice", "melrovel speedrunners add Alice",
						"melrovel speedrunners add bob", "melrovel speedrunners add" ) );
		// Splitting with limit 2 drops the start broadcast and keeps only the reply to the add.
		assertEquals ( CHANGE, run ( "melrovel start", "melrovel speedrunners add Bob" ).split ( "\n", 2 )[1] );
	}

	@Test
	void removeSpeedrunner () throws Exception
	{
		run ( "join Alice", "melrovel speedrunners add Alice" );
		assertEquals ( "[Broadcast] Alice has been removed from speedrunners' team.\n§cPlayer not found!\n",
				run ( "melrovel speedrunners remove Alice", "melrovel speedrunners remove Alice" ) );
		run ( "melrovel speedrunners add Alice", "melrovel start" );
		assertEquals ( CHANGE, run ( "melrovel speedrunners remove Alice" ) );
	}

	@Test
	void listSpeedrunners () throws Exception
	{
		run ( "join Alice", "join Bob", "melrovel speedrunners add Bob", "melrovel speedrunners add Alice" );
		assertEquals ( "List of players in speedrunners' team (2):\nBob\nAlice\n", run ( "melrovel speedrunners list" ) );
	}

	@Test
	void startRefillsAndGivesHuntersCompass () throws Exception
	{
		assertEquals ( "§cThere are no speedrunners to start melrovel!\n", run ( "join Bob", "melrovel start" ) );
		// Bob is hurt, hungry and holds a plain compass before the start, so the show line below
		// proves both the refill and that the tagged compass took slot 0.
		server.player ( "Bob" ).setHealth ( 1 );
		server.player ( "Bob" ).setFoodLevel ( 1 );
		server.player ( "Bob" ).getInventory ().addItem ( new ItemStack ( Material.COMPASS ) );
		// The dropped first line is the broadcast of Alice's addition.
		assertEquals ( "[Broadcast] §aMelrovel started!\n", run ( "join Alice", "melrovel speedrunners add Alice", "melrovel start" ).split ( "\n", 2 )[1] );
		has ( "health 20.0 food 20 saturation 20.0 at world 0.0 64.0 0.0 compass null " + HELD + " ", "show Bob" );
		// Saturation goes from the default 5 to 20.0 for the speedrunner as well, but Alice gets
		// no compass.
		has ( "saturation 20.0 at world 0.0 64.0 0.0 compass null items [] ", "show Alice" );
		assertEquals ( "§cMelrovel arledy started!\n", run ( "melrovel start" ) );
	}

	@Test
	void stopClearsCompassesAndBars () throws Exception
	{
		run ( GAME );
		// The click's reply is dropped, and the second stop is refused.
		assertEquals ( "[Broadcast] §cMelrovel stopped!\n§cMelrovel isn't started!\n", run ( "click Bob", "tick", "melrovel stop", "melrovel stop" )
				.split ( "\n", 2 )[1] );
		// After stop the bar still lists Bob but is hidden, holding the 0.0125 reached after the
		// click and one tick.
		has ( "items [] bars [Locating Alice 0.0125 hidden]", "show Bob" );
		run ( "melrovel start", "click Bob", "tick" );
		server.plugin.onDisable ();
		// onDisable is expected to empty and hide as stop does, and the first game's bar stays
		// listed because Server never drops a bar.
		has ( "items [] bars [Locating Alice 0.0125 hidden, Locating Alice 0.0125 hidden]", "show Bob" );
	}

	@Test
	void tabCompletion () throws Exception
	{
		run ( "join Alice", "join Bob", "melrovel speedrunners add Alice" );
		// Server splits with -1, so a trailing space passes an empty last word that every
		// candidate matches; add offers only non-speedrunners, and remove offers only
		// speedrunners.
		assertEquals ( "[speedrunners, start, stop]\n[start, stop]\n[add]\n[Bob]\n[Alice]\n",
				run ( "tab ", "tab st", "tab speedrunners a", "tab speedrunners add ", "tab speedrunners remove " ) );
	}

	@Test
	void compassClickCyclesSpeedrunners () throws Exception
	{
		run ( GAME );
		// Right clicks in air or on a block cycle Bob's target through the speedrunners in team
		// order, wrapping from Carol back to Alice.
		assertEquals ( "[Bob] §aCompass now locating §2Alice§a.\n[Bob] §aCompass now locating §2Carol§a.\n[Bob] §aCompass now locating §2Alice§a.\n",
				run ( "click Bob", "click Bob block", "click Bob" ) );
		server.player ( "Alice" ).getInventory ().addItem ( new ItemStack ( Material.COMPASS ) );
		// A left click, a speedrunner's plain compass and a click with an empty slot 0 all give no
		// reply.
		assertEquals ( "", run ( "click Bob left", "click Alice", "drop Bob", "click Bob" ) );
	}

	@Test
	void tickRefillsBarAndPointsCompass () throws Exception
	{
		run ( GAME );
		// Seventy ticks after Alice's move, the compass still points at her start position.
		has ( "compass world 0.0 64.0 0.0", "click Bob", "tick", "move Alice world 1 2 3", "tick 70", "show Bob" );
		// Fifteen more ticks bring her new position, and 85 ticks after she enters world_nether it
		// still shows world 1.0 2.0 3.0.
		has ( "compass world 1.0 2.0 3.0", "tick 15", "move Alice world_nether 5 5 5", "tick 85", "show Bob" );
		// Without a compass in hand, one tick empties and hides the bar.
		has ( "bars [Locating Alice 0.0 hidden]", "drop Bob", "tick", "show Bob" );
	}

	@Test
	void speedrunnerDeath () throws Exception
	{
		run ( GAME );
		// Server prints the ground after listeners ran on the same drops list, so the empty ground
		// shows the hunter compass was taken out of the drops.
		assertEquals ( "Ground: []\n", run ( "die Bob" ) );
		// A dead speedrunner becomes a spectator and leaves the team.
		has ( "Alice SPECTATOR", "die Alice", "show Alice" );
		assertEquals ( "List of players in speedrunners' team (1):\nCarol\n", run ( "melrovel speedrunners list" ) );
		// Once the last speedrunner dies, the hunters win and the game ends, so stop is refused.
		assertEquals ( "[Broadcast] §aHunters win!\nGround: []\n§cMelrovel isn't started!\n", run ( "die Carol", "melrovel stop" ) );
	}

	@Test
	void dragonDeath () throws Exception
	{
		run ( GAME );
		assertEquals ( "", run ( "move Carol world_the_end 0 0 0", "dragon" ) );
		// The win is expected only once both remaining speedrunners are in world_the_end when the
		// dragon dies.
		assertEquals ( "[Broadcast] §aSpeedrunners win!\n", run ( "move Alice world_the_end 0 0 0", "dragon" ) );
	}

	@Test
	void respawnGivesHunterCompass () throws Exception
	{
		run ( GAME );
		// Respawning gives a hunter a new compass but gives a speedrunner none.
		has ( HELD, "die Bob", "respawn Bob", "show Bob" );
		has ( "items []", "respawn Alice", "show Alice" );
	}

	@Test
	void rejoinKeepsTeamAndTargets () throws Exception
	{
		run ( GAME );
		// A player who joins mid-game is a hunter and gets a compass at once.
		has ( HELD, "join Dan", "show Dan" );
		// Bob clicks to Alice and then Carol, and Dan clicks once to Alice; Alice then rejoins as
		// a new Player object and moves before the 90 ticks.
		run ( "move Carol world 9 9 9", "click Bob", "click Bob", "click Dan", "quit Alice", "join Alice", "move Alice world 1 2 3", "tick 90" );
		has ( "compass world 9.0 9.0 9.0", "show Bob" );
		// Dan's compass follows the rejoined Alice, who stays in the team without a compass.
		has ( "compass world 1.0 2.0 3.0", "show Dan" );
		has ( "items []", "show Alice" );
		assertEquals ( "List of players in speedrunners' team (2):\nAlice\nCarol\n", run ( "melrovel speedrunners list" ) );
	}

	@Test
	void speedrunnerCannotPickUpCompass () throws Exception
	{
		run ( GAME );
		// A hunter may pick his dropped compass back up.
		has ( HELD, "drop Bob", "pickup Bob", "show Bob" );
		has ( "items []", "drop Bob", "pickup Alice", "show Alice" );
		// Alice's pickup is refused and the ground is still expected to be empty, so the refused
		// compass item is removed rather than left lying.
		assertTrue ( server.ground.isEmpty () );
	}

	@Test
	void language () throws Exception
	{
		Files.write ( CONFIG, "language: ru".getBytes () );
		restart ();
		assertEquals ( "[Broadcast] Alice добавлен в команду спидранеров.\n§4Alice §cуже в команде спидранеров!\n",
				run ( "join Alice", "melrovel speedrunners add Alice", "melrovel speedrunners add Alice" ) );
		Files.write ( CONFIG, "language: xx".getBytes () );
		restart ();
		// With language xx the stop broadcast is expected in Russian, since Translator keeps the
		// text as written when the yml file or key is missing.
		has ( "[Broadcast] §cМенхант остановлен!", "join Alice", "melrovel speedrunners add Alice", "melrovel start", "melrovel stop" );
	}
}
