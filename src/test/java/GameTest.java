/*
 * Drives the running game through its key handlers and checks the shared game state after each
 * step: right and wrong pairs, the score and time display, pausing by soft key and by the host,
 * the in-game menu, three cleared boards ending in the win screen, running out of time, and exit.
 * The tests run in name order against one started game, so each starts from the state the last one
 * left, such as the score of 20 that later tests still expect.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// The board, its rules, pause and the in-game menu with its exit.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class GameTest extends MidletTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		start();
		menu( 0 );
		shows( game.gameCanvas );
	}

	@Test
	public void a_pairsLockAndScoreWhileWrongPairsClose() throws Exception
	{
		assertEquals( 16, game.rows * game.columns );
		// A cell that is never cell 0's partner: 2 if the partner is 1, else 1, so flipping it
		// with 0 always makes a wrong pair.
		int other = partner( 0 ) == 1 ? 2 : 1;
		// the keypad's 6 and 5 move the frame and flip
		game.gameCanvas.keyPressed( Canvas.KEY_NUM5 );
		waitFor( () -> game.flip[0] == 1 );
		game.gameCanvas.keyPressed( Canvas.KEY_NUM6 );
		waitFor( () -> game.sqno == 1 );
		moveTo( other );
		key( -5 );
		// A wrong pair turns back over and adds neither score nor lock.
		waitFor( () -> game.flip[0] == 0 && game.flip[other] == 0 );
		assertEquals( 0, BikiniMixnMatch_N30.score );
		assertEquals( 0, game.locked[0] + game.locked[other] );

		flip( 0 );
		flip( partner( 0 ) );
		waitFor( () -> game.locked[0] == 1 && game.locked[partner( 0 )] == 1 );
		assertEquals( 20, BikiniMixnMatch_N30.score );
	}

	@Test
	public void b_zeroShowsScoreAndTimeAndRightSoftKeyPauses() throws Exception
	{
		game.gameCanvas.keyPressed( Canvas.KEY_NUM0 );
		assertTrue( game.shscore );
		int time = game.time;
		// Waiting for the clock to drop proves it runs while the score and time show.
		waitFor( () -> game.time < time );

		game.gameCanvas.keyPressed( -7 );
		assertTrue( game.checkPause );
		int paused = game.time;
		// While paused, 1.5 s of sleep must leave the clock unchanged.
		Thread.sleep( 1500 );
		assertEquals( paused, game.time );
		game.gameCanvas.keyPressed( -7 );
		waitFor( () -> game.time < paused );

		// the phone pausing and resuming the MIDlet keeps the game and its one clock
		MIDletAccess host = MIDletBridge.getMIDletAccess( game );
		host.pauseApp();
		host.startApp();
		assertEquals( 20, BikiniMixnMatch_N30.score );
		assertSame( game.gameCanvas, game.display.getCurrent() );
		int resumed = game.time;
		Thread.sleep( 3000 );
		// Three seconds may take at most 4 off the clock; a larger drop would mean more than one
		// clock counting.
		assertTrue( resumed - game.time <= 4 );
	}

	@Test
	public void c_leftSoftKeyOpensTheInGameMenu() throws Exception
	{
		game.gameCanvas.keyPressed( -6 );
		assertEquals( 15, BikiniMixnMatch_N30.screen );
		shows( game.intro );
		game.intro.keyPressed( -5 );
		shows( game.gameCanvas );

		inGameMenu( 2 );
		assertEquals( 2, BikiniMixnMatch_N30.screen );
		waitFor( () -> game.menu[0].equals( "Continue2play" ) );
		menu( 0 );
		shows( game.gameCanvas );
		assertEquals( 20, BikiniMixnMatch_N30.score );

		inGameMenu( 1 );
		// Item 1 starts over, so both score and locks return to zero.
		assertEquals( 0, BikiniMixnMatch_N30.score );
		assertEquals( 0, game.locked[0] + game.locked[partner( 0 )] );
		shows( game.gameCanvas );
	}

	@Test
	public void d_clearedBoardsWidenTheBoardAndTheThirdEndsInCongrats() throws Exception
	{
		for( int level = 1; level <= 3; level++ )
		{
			int n = game.rows * game.columns;
			// Columns widen by two per level: 4, then 6, then 8.
			assertEquals( 2 + 2 * level, game.columns );
			int before = BikiniMixnMatch_N30.score;
			for( int pairs = 0; pairs < n / 2; pairs++ )
			{
				// Takes the unlocked cell with the lowest cost; the strict comparison keeps the
				// first cell on ties.
				int next = -1;
				for( int c = 0; c < n; c++ )
					if( game.locked[c] == 0 && ( next < 0 || cost( c ) < cost( next ) ) )
						next = c;
				flip( next );
				flip( partner( next ) );
				int done = next;
				waitFor( () -> game.locked[done] == 1 );
			}
			waitFor( () -> game.levelchanged );
			// Each pair adds 20 and each unit of time left adds 10; with 16 cells that is 8 pairs,
			// 160 points, plus ten times the time.
			assertEquals( before + 20 * n / 2 + game.time * 10, BikiniMixnMatch_N30.score );
			assertEquals( level + 1, game.level );
			if( level < 3 )
				waitFor( () -> !game.levelchanged && java.util.Arrays.stream( game.displayed ).sum() == game.rows * game.columns );
		}
		waitFor( () -> BikiniMixnMatch_N30.screen == 10 );
		assertTrue( game.won );
		shows( game.intro );
	}

	// the moves to that cell and on to its partner
	static int cost( int cell )
	{
		// With 4 columns, frame at 0, cell 5 and partner 7: 2 moves to the cell plus 2 to its
		// partner gives 4.
		return distance( game.sqno, cell ) + distance( cell, partner( cell ) );
	}

	static int distance( int a, int b )
	{
		// Row is the index divided by columns, column the remainder; the result sums both gaps.
		return Math.abs( a / game.columns - b / game.columns ) + Math.abs( a % game.columns - b % game.columns );
	}

	// from the end of a game: on to "Wanna compete?", No, and Cancel the name that the score asks for
	static void toMenu() throws Exception
	{
		game.intro.keyPressed( -5 );
		game.intro.keyPressed( -7 );
		choose( "Cancel" );
		waitFor( () -> BikiniMixnMatch_N30.screen == 2 && game.menu[0].equals( "Play Again" ) );
	}

	@Test
	public void e_outOfTimeEndsTheGame() throws Exception
	{
		toMenu();
		assertEquals( "Play Again", game.menu[0] );
		playToGameOver();
		assertFalse( game.won );
		assertEquals( 20, BikiniMixnMatch_N30.score );
	}

	@Test
	public void z_exitFromTheInGameMenu() throws Exception
	{
		toMenu();
		menu( 0 );
		inGameMenu( 3 );
		// Exit ends the game, so it is no longer the current MIDlet.
		waitFor( () -> MIDletBridge.getCurrentMIDlet() != game );
	}
}
