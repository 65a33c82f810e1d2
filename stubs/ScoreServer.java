// Stand-in for the game's score server (wapsite/ShowScore.asp and wapsite/SubmitScore.asp), which is
// not rebuilt: it listens on 127.0.0.1 at the port it is given and holds the scores while it runs.
// Start: java -cp target/classes ScoreServer PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler
{
	// each entry: game, series, name, score
	private final List<String[]> scores = new ArrayList<String[]>();
	private HttpServer server;

	public static void main( String[] args ) throws Exception
	{
		int port = new ScoreServer().start( Integer.parseInt( args[0] ) );
		System.out.println( "Score server on http://127.0.0.1:" + port );
	}

	public int start( int port ) throws IOException
	{
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		server.createContext( "/wapsite/", this );
		server.start();
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop( 0 );
	}

	public void handle( HttpExchange exchange ) throws IOException
	{
		int status = 200;
		String answer;
		try
		{
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for( String pair : ( raw == null ? "" : raw ).split( "&" ) )
			{
				int eq = pair.indexOf( '=' );
				if( eq > 0 )
					query.put( URLDecoder.decode( pair.substring( 0, eq ), "UTF-8" ), URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
			}
			String path = exchange.getRequestURI().getPath();
			if( path.equals( "/wapsite/SubmitScore.asp" ) )
			{
				String[] entry = { query.get( "game" ), query.get( "series" ), query.get( "name" ), "" + Integer.parseInt( query.get( "score" ) ) };
				synchronized( scores )
				{
					scores.add( entry );
				}
				answer = "OK";
			}
			else if( path.equals( "/wapsite/ShowScore.asp" ) )
				answer = top( query.get( "game" ), query.get( "series" ), Integer.parseInt( query.get( "top" ) ) );
			else
			{
				status = 404;
				answer = "Not found";
			}
		}
		catch( Exception e )
		{
			status = 400;
			answer = "Bad request";
		}
		byte[] body = answer.getBytes( "ISO-8859-1" );
		exchange.sendResponseHeaders( status, body.length );
		OutputStream out = exchange.getResponseBody();
		out.write( body );
		out.close();
	}

	// the best scores of that game and series, highest first, as name~~score~~name~~score
	private String top( String game, String series, int top )
	{
		List<String[]> list = new ArrayList<String[]>();
		synchronized( scores )
		{
			for( String[] entry : scores )
				if( entry[0].equals( game ) && entry[1].equals( series ) )
					list.add( entry );
		}
		Collections.sort( list, new Comparator<String[]>()
		{
			public int compare( String[] a, String[] b )
			{
				return Integer.parseInt( b[3] ) - Integer.parseInt( a[3] );
			}
		} );
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < list.size() && i < top; i++ )
			sb.append( i == 0 ? "" : "~~" ).append( list.get( i )[2] ).append( "~~" ).append( list.get( i )[3] );
		return sb.toString();
	}
}
