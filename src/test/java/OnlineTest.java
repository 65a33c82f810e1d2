/*
 * Starts a ScoreServer on a free loopback port and gives its address to the MIDlet as the
 * Score-Server property of a temporary JAD. The tests then submit scores and list them, reading
 * the server back over HTTP through ask. They run in name order: b expects the score a submitted,
 * and c stops the server, answers with errors, then restarts it on the same port.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

// Submit Points and the Hall of Fame against the stand-in score server on a free loopback port.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class OnlineTest extends MidletTest
{
	static ScoreServer server = new ScoreServer();
	static int port;

	@BeforeClass
	public static void startGame() throws Exception
	{
		// Port 0 lets the system pick a free port; start returns the one actually bound, and later
		// URLs and the restart reuse it.
		port = server.start( 0 );
		File jad = File.createTempFile( "score", ".jad" );
		FileWriter w = new FileWriter( jad );
		w.write( "Score-Server: http://127.0.0.1:" + port + "\n" );
		w.close();
		start( "--propertiesjad", jad.getPath() );
	}

	static String ask( String query ) throws Exception
	{
		InputStream in = new URL( "http://127.0.0.1:" + port + "/wapsite/" + query ).openStream();
		// The "\\A" delimiter makes next() return the whole body, and an empty body gives "".
		Scanner s = new Scanner( in ).useDelimiter( "\\A" );
		String answer = s.hasNext() ? s.next() : "";
		in.close();
		return answer;
	}

	// after a game: Yes, a name, OK on the Submit Points form
	static void submit( String name ) throws Exception
	{
		playToGameOver();
		game.intro.keyPressed( -5 );
		game.intro.keyPressed( -5 );
		shows( game.n1 );
		game.name.setString( name );
		choose( "OK" );
		// Screen 11 is the Submit Points step that follows a named game over.
		assertEquals( 11, BikiniMixnMatch_N30.screen );
		shows( game.subPts );
		choose( "OK" );
	}

	@Test
	public void a_submitPointsSendsNameAndScore() throws Exception
	{
		submit( "Bo Lee" );
		waitFor( () -> BikiniMixnMatch_N30.screen == 2 );
		// The space in "Bo Lee" reaches the server as "_", and ShowScore answers name~~score.
		assertEquals( "Bo_Lee~~" + BikiniMixnMatch_N30.score, ask( "ShowScore.asp?game=BikiniMixnMatch&series=30&top=10" ) );
	}

	@Test
	public void b_hallOfFameListsTheServersScoresHighestFirst() throws Exception
	{
		// %26 decodes to &. The 100000 of another game must be left out, so Zed&Co's 99999 comes
		// first.
		ask( "SubmitScore.asp?game=BikiniMixnMatch&name=Zed%26Co&score=99999&series=30" );
		ask( "SubmitScore.asp?game=OtherGame&name=Max&score=100000&series=30" );
		menu( 5 );
		choose( "Continue" );
		shows( game.shwScr );
		waitFor( () -> text( game.shwScr ).startsWith( "Top 10" ) );
		assertEquals( "Top 10 scores\n1. Zed&Co - 99999\n2. Bo_Lee - " + BikiniMixnMatch_N30.score + "\n", text( game.shwScr ) );
		choose( "Back" );
		shows( game.intro );
	}

	@Test
	public void c_withNoServerOrAFailingOneTheScreensShowTheirConnectionError() throws Exception
	{
		// With no server listening, the Hall of Fame shows a "Connection Error" Alert while screen
		// stays 2.
		server.stop();
		menu( 5 );
		choose( "Continue" );
		waitFor( () -> game.display.getCurrent() instanceof Alert );
		assertEquals( "Connection Error", game.display.getCurrent().getTitle() );
		assertEquals( 2, BikiniMixnMatch_N30.screen );

		shows( game.intro );
		submit( "Al" );
		waitFor( () -> text( game.subPts ).endsWith( "Connection Failed\n" ) );
		// a server that answers with an error has not taken the score either
		HttpServer failing = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		// A 500 with length -1 sends no body.
		failing.createContext( "/", e -> { e.sendResponseHeaders( 500, -1 ); e.close(); } );
		failing.start();
		choose( "Try Again" );
		waitFor( () -> text( game.subPts ).endsWith( "Connection Failed\n" ) );
		assertEquals( 11, BikiniMixnMatch_N30.screen );
		failing.stop( 0 );
		// The new server starts empty, so finding "Al~~" proves that this last Try Again sent the
		// score.
		server = new ScoreServer();
		server.start( port );
		choose( "Try Again" );
		waitFor( () -> BikiniMixnMatch_N30.screen == 2 );
		assertTrue( ask( "ShowScore.asp?game=BikiniMixnMatch&series=30&top=10" ).contains( "Al~~" ) );
	}
}
