import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator's Headless mode and drives it as the player does.
public abstract class MidletTest
{
	static BikiniMixnMatch_N30 game;

	static void start( String... options ) throws Exception
	{
		// Six base options, then the caller's, then the MIDlet class last; with 2 options that
		// makes 9.
		String[] args = new String[ options.length + 7 ];
		// Record stores live in memory rather than on disk, on a 96 by 65 screen.
		String[] base = { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "96", "65" };
		System.arraycopy( base, 0, args, 0, base.length );
		System.arraycopy( options, 0, args, base.length, options.length );
		args[ args.length - 1 ] = "BikiniMixnMatch_N30";
		Headless.main( args );
		waitFor( () -> MIDletBridge.getCurrentMIDlet() instanceof BikiniMixnMatch_N30 );
		game = (BikiniMixnMatch_N30) MIDletBridge.getCurrentMIDlet();
		// FIRE on screen 1 leads to the main menu, screen 2, where every test starts.
		waitFor( () -> BikiniMixnMatch_N30.screen == 1 );
		game.intro.keyPressed( -5 );
		waitFor( () -> BikiniMixnMatch_N30.screen == 2 );
	}

	static void waitFor( Callable<Boolean> condition ) throws Exception
	{
		// Polls every 10 ms for up to 20 s, and a timeout names the screen the game is stuck on.
		long end = System.currentTimeMillis() + 20000;
		while( !condition.call() )
		{
			if( System.currentTimeMillis() > end )
				throw new AssertionError( "timed out on screen " + BikiniMixnMatch_N30.screen );
			Thread.sleep( 10 );
		}
	}

	static void shows( Displayable d ) throws Exception
	{
		waitFor( () -> game.display.getCurrent() == d );
	}

	// a key into the game's board, given once the last one has been taken and the board stands still
	static void key( int code ) throws Exception
	{
		game.gameCanvas.keyPressed( code );
		// Each key sets a flag that the game clears when the move or flip is done; waiting on all
		// of them keeps keys from overlapping.
		waitFor( () -> !( game.up || game.down || game.left || game.right || game.fire || game.scrl || game.scrr || game.scru || game.scrd || game.wait ) );
	}

	// picks a main menu entry with RIGHT and FIRE, as the player does
	static void menu( int entry ) throws Exception
	{
		waitFor( () -> BikiniMixnMatch_N30.screen == 2 );
		// RIGHT steps through the entries until dn is the one wanted, so the entry must exist.
		while( BikiniMixnMatch_N30.dn != entry )
			game.intro.keyPressed( -4 );
		game.intro.keyPressed( -5 );
	}

	// the left soft key in the game, then an entry of the in-game menu
	static void inGameMenu( int entry ) throws Exception
	{
		game.gameCanvas.keyPressed( -6 );
		waitFor( () -> BikiniMixnMatch_N30.screen == 15 );
		while( BikiniMixnMatch_N30.dn1 != entry )
			game.intro.keyPressed( -4 );
		game.intro.keyPressed( -5 );
	}

	static void moveTo( int cell ) throws Exception
	{
		while( game.sqno != cell )
		{
			int dr = cell / game.columns - game.sqno / game.columns, dc = cell % game.columns - game.sqno % game.columns;
			// Rows first, then columns: UP or DOWN until the row matches, then LEFT or RIGHT.
			key( dr < 0 ? -1 : dr > 0 ? -2 : dc < 0 ? -3 : -4 );
		}
	}

	static void flip( int cell ) throws Exception
	{
		moveTo( cell );
		key( -5 );
	}

	static int partner( int cell )
	{
		// Partners are idisp values half a board apart; on 16 cells, 3 pairs with 11 and 11 pairs
		// with 3.
		int half = game.rows * game.columns / 2;
		for( int c = 0; ; c++ )
			if( game.idisp[c] == ( game.idisp[cell] + half ) % ( 2 * half ) )
				return c;
	}

	// from the menu: starts the game, makes one pair (20 points) and lets the clock run out
	static void playToGameOver() throws Exception
	{
		menu( 0 );
		shows( game.gameCanvas );
		flip( 0 );
		flip( partner( 0 ) );
		waitFor( () -> game.locked[0] == 1 );
		// With time at 1, the clock runs out at its next tick.
		game.time = 1;
		waitFor( () -> BikiniMixnMatch_N30.screen == 10 );
		shows( game.intro );
	}

	static Command command( Displayable d, String label ) throws Exception
	{
		// Reads MicroEmulator's own getCommands by reflection; a label that is not found gives
		// null.
		Method m = Displayable.class.getDeclaredMethod( "getCommands" );
		m.setAccessible( true );
		for( Object c : (Vector) m.invoke( d ) )
			if( ( (Command) c ).getLabel().equals( label ) )
				return (Command) c;
		return null;
	}

	static void choose( String label ) throws Exception
	{
		waitFor( () -> game.display.getCurrent() instanceof Form );
		Form f = (Form) game.display.getCurrent();
		// A Form that is not its own listener is taken to report to game.txt.
		CommandListener listener = f instanceof CommandListener ? (CommandListener) f : game.txt;
		listener.commandAction( command( f, label ), f );
	}

	static String text( Form f )
	{
		String s = "";
		for( int i = 0; i < f.size(); i++ )
			s += ( (StringItem) f.get( i ) ).getText();
		return s;
	}
}
