/*
 * Keeps one string in the record store named by STORE, always as record 1: saveGame overwrites it
 * or adds it, and getGameData reads it back, giving null when the store holds no record or the
 * read throws.
 */
import javax.microedition.rms.RecordStore;

public class SaveGame
{
	static final String STORE = "BikiniMixnMatch";

	// the string saved last, or null when nothing is saved yet
	public static String getGameData()
	{
		String data = null;
		try
		{
			RecordStore rs = RecordStore.openRecordStore( STORE, true );
			if( rs.getNumRecords() > 0 )
				data = new String( rs.getRecord( 1 ) );
			rs.closeRecordStore();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return data;
	}

	public static void saveGame( String data )
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore( STORE, true );
			byte[] b = data.getBytes();
			// In a new store, addRecord hands out record id 1, so the else branch creates the
			// record that later calls overwrite.
			if( rs.getNumRecords() > 0 )
				rs.setRecord( 1, b, 0, b.length );
			else
				rs.addRecord( b, 0, b.length );
			rs.closeRecordStore();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
}
