/*
 * Runs the MIDlet once for the whole class and drives it by key presses. Tests run in name order
 * and each starts where the last one left off: d saves the table that e reloads, and z ends the
 * MIDlet, so it must come last.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

// The main menu, its screens, sound, the local top scores, hexToBytes and exit.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class MenuTest extends MidletTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		start();
	}

	@Test
	public void a_startLoadsAndLeftRightBrowseTheMenu() throws Exception
	{
		shows( game.intro );
		// Here -3 and -4 are LEFT and RIGHT, the same codes moveTo uses to step across the board.
		game.intro.keyPressed( -3 );
		assertEquals( "Exit", game.menu[BikiniMixnMatch_N30.dn] );
		game.intro.keyPressed( -4 );
		game.intro.keyPressed( -4 );
		assertEquals( "Game2play", game.menu[BikiniMixnMatch_N30.dn] );
	}

	@Test
	public void b_textScreensGoBackToTheMenu() throws Exception
	{
		// These are the entries that open a Form titled with their menu label; BACK must return to
		// screen 2, where menu() waits.
		int[] entries = { 1, 2, 6 };
		for( int i = 0; i < entries.length; i++ )
		{
			menu( entries[i] );
			waitFor( () -> game.display.getCurrent() instanceof Form );
			assertEquals( game.menu[entries[i]], game.display.getCurrent().getTitle() );
			choose( "BACK" );
			assertEquals( 2, BikiniMixnMatch_N30.screen );
			shows( game.intro );
		}
	}

	@Test
	public void c_soundsLoadAndPlayOnlyWhileSoundIsOn() throws Exception
	{
		for( int i = 0; i < 5; i++ )
			assertNotNull( game.snd[i] );
		// The sound is on from the start, so snd[0] is already playing; entry 3 turns it off and
		// relabels itself.
		assertEquals( Sound.SOUND_PLAYING, game.snd[0].getState() );
		menu( 3 );
		assertEquals( "Sound(off)", game.menu[3] );
		assertFalse( game.sound );
		menu( 0 );
		shows( game.gameCanvas );
		flip( 0 );
		// With the sound off, turning a card must not start snd[4].
		assertNotEquals( Sound.SOUND_PLAYING, game.snd[4].getState() );

		// In-game entry 2 must lead back to screen 2, or the next menu() call times out.
		inGameMenu( 2 );
		menu( 3 );
		assertEquals( "Sound(on)", game.menu[3] );
		menu( 0 );
		flip( 1 );
		assertEquals( Sound.SOUND_PLAYING, game.snd[4].getState() );
	}

	@Test
	public void d_topScoreShowsTheTableAndANameIsSortedIntoItAndSaved() throws Exception
	{
		inGameMenu( 0 );
		// a game whose 20 points make the top five
		flip( 2 );
		flip( partner( 2 ) );
		waitFor( () -> game.locked[2] == 1 );
		// Cutting the clock to 1 ends the game at once, so screen 10 follows without waiting out
		// the timer.
		game.time = 1;
		waitFor( () -> BikiniMixnMatch_N30.screen == 10 );
		game.intro.keyPressed( -5 );
		assertEquals( 13, BikiniMixnMatch_N30.screen );
		// Two DOWN presses scroll the table to tscr -12, and one UP brings it back to 0.
		game.intro.keyPressed( -2 );
		game.intro.keyPressed( -2 );
		assertEquals( -12, BikiniMixnMatch_N30.tscr );
		game.intro.keyPressed( -1 );
		assertEquals( 0, BikiniMixnMatch_N30.tscr );

		game.intro.keyPressed( -7 );
		shows( game.n1 );
		// OK before any name is typed leaves n1 showing.
		choose( "OK" );
		assertSame( game.n1, game.display.getCurrent() );
		game.name.setString( "Ann" );
		choose( "OK" );
		assertEquals( 2, BikiniMixnMatch_N30.screen );
		// Ann's 20 points sort her into the top slot, and the earlier first entry "A" moves down
		// to index 1.
		assertEquals( "Ann", game.names[0] );
		assertEquals( BikiniMixnMatch_N30.score, game.scores[0] );
		assertEquals( "A", game.names[1] );

		menu( 4 );
		assertEquals( 6, BikiniMixnMatch_N30.screen );
		game.intro.keyPressed( -5 );
		assertEquals( 2, BikiniMixnMatch_N30.screen );
	}

	@Test
	public void e_savedScoresComeBackOnRestart() throws Exception
	{
		// Blanking slot 0 in memory means only loadScores can bring Ann back. The --rms memory
		// option keeps test d's record for the rest of this JVM.
		game.names[0] = "A";
		game.scores[0] = 0;
		game.loadScores( SaveGame.getGameData() );
		assertEquals( "Ann", game.names[0] );
		assertEquals( BikiniMixnMatch_N30.score, game.scores[0] );
		assertEquals( "E", game.names[5] );
	}

	@Test
	public void f_yesAsksForANameAlwaysAndCancelGoesToTheMenu() throws Exception
	{
		// A single pair gives 20 points, and answering Yes still opens the name form.
		playToGameOver();
		game.intro.keyPressed( -5 );
		game.intro.keyPressed( -5 );
		shows( game.n1 );
		choose( "Cancel" );
		assertEquals( 2, BikiniMixnMatch_N30.screen );
		shows( game.intro );
	}

	@Test
	public void g_hexToBytes() throws Exception
	{
		// Both lower- and upper-case hex digits are read. Here "FF" becomes the signed byte -1.
		assertArrayEquals( new byte[] { 0x0a, (byte) 0xff, 0x10 }, BikiniMixnMatch_N30.hexToBytes( "0aFF10" ) );
	}

	@Test
	public void z_exitFromTheMainMenu() throws Exception
	{
		// Entry 7 is Exit, so the test passes once the MIDlet is no longer the current one.
		menu( 7 );
		waitFor( () -> MIDletBridge.getCurrentMIDlet() != game );
	}
}
