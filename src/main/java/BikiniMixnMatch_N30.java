/*
 * A matching game for a phone: the player moves a cursor over a grid of covered blocks, flips two
 * at a time, and scores when a top image and its bottom half are uncovered together against a
 * countdown. startApp loads images and scores, builds the first grid with levelch, and starts a
 * Timer that runs FieldMover every 80 ms; FieldMover repaints or ticks whichever screen the static
 * screen code selects, and GameCanvas.paint advances the game logic on each repaint. Intro paints
 * splash, menus, game-over and submit prompt, Text builds help forms, and Entername, SubmitPoints
 * and ShowScore handle the local top-five list and the HTTP score server. All these share state
 * through the midlet's fields and static counters, so startApp must allocate the arrays before any
 * level is built.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class BikiniMixnMatch_N30 extends MIDlet
{
	Display display;
	Intro intro;
	GameCanvas gameCanvas;
	SubmitPoints subPts;
	ShowScore shwScr;
	Text txt;
	Command cmBack, cmYes, cmNo;
	FieldMover mover;
	Timer timer;
	public boolean checkPause,yes;
	public boolean sound=true;	
	/**
	 * game==1 with gameend==0 marks a game in progress (the menu offers Continue2play); gameend==1
	 * with game==0 is set by the game-over screen (the menu offers Play Again and KeyFire
	 * restarts).
	 */
	public static byte count, gamePaint, game, gameend;
	/**
	 * Screen codes in use: 0 loading bar, 1 splash, 2 main menu, 3/4/7/8 text forms, 6 top scores,
	 * 10 game over, 11 submit, 12 online scores, 13 submit prompt, 15 pause menu, 20 playing. dn
	 * and dn1 index menu and menu1; tscr is the vertical offset of the prompt text on screen 13.
	 */
	public static int screen, w, h ,score, dn, dn1, add, menuanim, icount, tscr; 
	/**
	 * KeyFire maps index 0 to start, 3 to the sound toggle and the last entry to exit; the rest go
	 * to screen dn+2, so Game2play gives 3, How2play 4, Top Score 6, Hall of Fame 7 and About 8.
	 */
	public String menu[] = {"Start2play", "Game2play", "How2play", "Sound(on)", "Top Score", "Hall of Fame", "About", "Exit"};
	public String menu1[] = {"Continue2play", "New Game", "Main Menu", "Exit"};
	/**
	 * Shared scratch buffer: loadSound reads each tune into it and copies only the bytes read, so
	 * a tune longer than 200 bytes is cut short.
	 */
	byte[] soundBuf = new byte[ 200 ];
	Sound[] snd = new Sound[5];
	/**
	 * Indexes used by playsnd: 0 intro tune, 1 end of game, 2 match, 3 mismatch, 4 block opening.
	 */
	String sndnm[] = {"/intro.ott", "/over.ott", "/right.ott", "/wrong.ott", "/open.ott"};	
	String store, temp1, name1;
	/**
	 * Slots 0–4 are the top five shown on screen 6; slot 5 receives the new score before sorting
	 * and ends up holding the lowest of the six.
	 */
	String names[] = {"A","B","C","D","E","F"};
	int scores[] = {0,0,0,0,0,0};
	public int temp, xch;
	/**
	 * Building an Entername also creates the name TextField below; a new one is built each time a
	 * name is asked for.
	 */
	public Entername   n1 = new Entername( this );
	public TextField   name;
	
	public int x[],y[];
	public int p,q,r,s, ih, iw, lscreenx, lscreeny, digit1, digit2, sqx, sqy, scrcount, i, j, animk, k, no, sqno, prev, current, click, anim, sum, level, lcount, canim1, canim2;
	/**
	 * Per-cell arrays indexed 0..rows*columns-1: flip is 1 when face up, locked is 1 once matched,
	 * idisp is the image index under the cell, flipanim and close mark pending opening and closing
	 * animations, blocks picks the background box, and displayed marks image indices already dealt
	 * during the shuffle.
	 */
	public int[] flipanim, flip, idisp, displayed, locked, blocks, close;
	/**
	 * time is seconds left and tcount counts frames toward the next second. xstart/ystart and
	 * xend/yend are the left/top of the first and last cells and move while the grid scrolls;
	 * xinit/yinit are their home values and xstop/ystop are the right and bottom edges of the
	 * visible area.
	 */
	public int time, tcount, rows, columns, rcount, xstart, ystart, xend, yend, yinit, xinit, xstop, ystop;
	public boolean left, right, up, down, scrl, scrr, scru, scrd, fire, go, wait, levelchanged, won, flipped, got, proceed, toggle, shscore;
	public Image[] im, numim, im1, im2, bk, rects, opening1, opening2;
	public Image arrowl, arrowr, arrowu, arrowd, imintro, over, immenu;
	Random random;
	
	/**
	 * Only creates the screens and the shared commands; the game state itself is set up later in
	 * startApp.
	 */
	public BikiniMixnMatch_N30()
	{
		
		intro = new Intro( this );
		gameCanvas = new GameCanvas( this );
		txt = new Text( this );
		cmBack = new Command( "BACK", Command.EXIT, 1 );
		cmYes = new Command( "Continue", Command.OK, 1 );
		cmNo = new Command( "Menu", Command.OK, 1 );
		display = Display.getDisplay( this ); 
	}	
	
	/**
	 * Hands over to the Intro canvas on screen 10, whose paint sets gameend so the menu can
	 * restart the game.
	 */
	public void End()
	{
		screen = 10;
		display.setCurrent( intro );
	}
	
	/**
	 * Draws one cell at px,py. cell is 1-based, so every array is read at cell-1. There are four
	 * cases: a face-up cell still opening, a face-up cell at rest (its image, or a grey fill once
	 * locked), a cell closing after a mismatch, and a covered cell showing its coloured cover and
	 * number.
	 */
	public void dRect( int px, int py, int cell, Graphics g )
	{
		no= idisp[cell-1];
		if(flip[cell-1]==1)
		{
			if(flipanim[cell-1]==1)
			{
				g.setColor( 255, 255, 255 );
				g.fillRect( px, py, iw, ih);
				g.drawImage( bk[blocks[cell-1]], px, py, Graphics.TOP|Graphics.LEFT );
				g.drawImage( im[no], px+iw/2, py+(ih-im[no].getHeight())/2, Graphics.TOP|Graphics.HCENTER );

				// animk is a single counter shared by all cells, so the opening plays over three
				// calls: the first draws opening1, the second opening2, and the third clears
				// flipanim so later frames show the bare image.
				if(animk<1)
				{
					g.drawImage( opening1[no%3], px, py, Graphics.TOP|Graphics.LEFT );
					animk++;
				}
				else 
				{
					if(animk<2)
					{
						g.drawImage( opening2[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						animk++;
					}
					else
					{
						flipanim[cell-1]=0;
						animk=0;
					}
				}
			}
			else
			{
				if(locked[cell-1]==0)
				{
					g.setColor( 255, 255, 255 );
					g.fillRect( px, py, iw, ih );
					g.drawImage( bk[blocks[cell-1]], px, py, Graphics.TOP|Graphics.LEFT );
					
					g.drawImage( im[no], px+iw/2, py+(ih-im[no].getHeight())/2, Graphics.TOP|Graphics.HCENTER );
				}
				else
				{
					g.setColor( 213, 213, 213);	
					g.fillRect( px, py, iw, ih );
				}
			}
		}
		else
		{
			// A mismatch closes two cells in the same frame. toggle alternates on each call, so
			// the first closing cell in grid order advances canim1 and the second advances canim2,
			// giving each one its own three-step opening2, opening1, cover sequence.
			if(close[cell-1]==1)
			{
				g.drawImage( bk[blocks[cell-1]], px, py, Graphics.TOP|Graphics.LEFT );
				g.drawImage( im[no], px+iw/2, py+(ih-im[no].getHeight())/2, Graphics.TOP|Graphics.HCENTER );
				if(toggle==false)
				{
					if(canim1==0)
					{
						g.drawImage( opening2[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim1++;
					}
					else if(canim1==1)
					{
						g.drawImage( opening1[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim1++;
					}
					else 
					{
						// The last closing frame draws the cover and clears close, so the next
						// frame takes the covered branch with the number label.
						g.drawImage( rects[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim1=0;
						close[cell-1]=0;
					}
					toggle=true;
				}
				else
				{
					if(canim2==0)
					{
						g.drawImage( opening2[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim2++;
					}
					else if(canim2==1)
					{
						g.drawImage( opening1[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim2++;
					}
					else 
					{
						g.drawImage( rects[no%3], px, py, Graphics.TOP|Graphics.LEFT );
						canim2=0;
						close[cell-1]=0;
					}
					toggle=false;
				}
			}
			else
			{
				g.setColor( 255, 255, 255 );
				g.fillRect( px, py, iw, ih);
				g.drawImage( rects[no%3], px, py, Graphics.TOP|Graphics.LEFT );
				// Two-digit cells are drawn as two glyphs; for example, cell 14 gives digit2=1 and
				// digit1=4, placed 6 px left and 2 px right of the centre.
				if(cell>=10)
				{
					digit1=cell%10;
					digit2=cell/10;
					g.drawImage( numim[digit2], px+iw/2-6, py+ih/2-5, Graphics.TOP|Graphics.HCENTER );
					g.drawImage( numim[digit1], px+iw/2+2, py+ih/2-5, Graphics.TOP|Graphics.HCENTER );
				}
				else
				{
					g.drawImage( numim[cell], px+iw/2, py+ih/2-3, Graphics.TOP|Graphics.HCENTER );
				}
			}
		}
	}
	
	/**
	 * Called by Intro once the loading bar is full, just before the intro tune plays.
	 */
	public void intsnd()
	{
		for( int i = 0 ; i <= 4 ; i ++ )
		{
			snd[i] = loadSound( this, sndnm[i], soundBuf );
		}
	}
	
	/**
	 * With sound on, stops all five tunes so only one plays at a time. It then sets the gain (255
	 * for the intro, 50 for the opening click, 100 for the rest) and plays the tune once unless it
	 * is already playing.
	 */
	public void playsnd( int index ) 
	{
		if(sound==true)
		{
			for( int k = 0 ; k <= 4 ; k++ )
			{
				snd[k].stop();
			}
		
			if ( index == 0 )
			{
				snd[index].setGain( 255 );
			}
			else if( index == 4 )
			{
				snd[index].setGain( 50 );
			}
			else
			{
				snd[index].setGain( 100 );
			}
		
			int state = snd[index].getState();
			if( state != Sound.SOUND_PLAYING )
			{
				snd[index].play( 1 );
			}
		}
	}
	
	/**
	 * Takes two characters per output byte. '0'–'9' (48–57) map to 0–9, and any other character is
	 * treated as a letter from A after upper-casing. For example, "1F" gives 0x10 + 15 = 0x1F. If
	 * the length is odd, the last character is ignored.
	 */
	public static byte[] hexToBytes( String hex )
	{
		hex = hex.toUpperCase(); 
		byte b[] = new byte[hex.length()/2];
		int i=0, k=0;
		for( int j=hex.length()/2; j>0; j--,i+=2,k++)
		{
			b[k] = hex.charAt(i) >= 48 && hex.charAt(i) <= 57 ? (byte)((hex.charAt(i)-48)*0x10) : (byte)((hex.charAt(i)-65+10)*0x10);
			b[k] += hex.charAt(i+1) >= 48 && hex.charAt(i+1) <= 57 ? (byte)(hex.charAt(i+1)-48) : (byte)(hex.charAt(i+1)-65+10);
		}
		return b;
	}

	public static Sound loadSound( MIDlet midlet, String name, byte[] soundBuf )
	{
		//Load the sound from the resource directory and return the loaded Sound object
		try
		{
			DataInputStream in = new DataInputStream( midlet.getClass().getResourceAsStream(name));
			// One read fills the shared buffer; the result is copied into an array of exactly the
			// length read, because Sound takes the whole array as tone data.
			byte[] b1 = new byte[ in.read( soundBuf ) ];
			System.arraycopy( soundBuf, 0, b1, 0, b1.length );
			Sound sound= new Sound( b1, Sound.FORMAT_TONE );
			in.close();
			return sound;
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
			return null;
		}
	}	
	/**
	 * Bubble sort into descending score order that moves names in step with scores and stops after
	 * a pass with no swaps. For example, {50,40,30,20,10,45} moves 45 up one place per pass until
	 * it reaches {50,45,40,30,20,10}, and the fifth pass finds no swap.
	 */
	public void Sorting()
	{
  		for( int i=0;i< scores.length;i++)
  		{
	  		xch = 0;

  			for( int j=0; j < (scores.length - i - 1); j++)
  			{
		  		if (scores[j] < scores[j+1])
   				{
    				temp = scores[j];
    				temp1 = names[j];
    				scores[j] = scores[j+1];
    				names[j] = names [ j + 1];
    				scores[j+1] = temp;
    				names [j+1] = temp1;
    				xch ++;
   				}
  			}
  			if(xch == 0) break; //break the loop - the array is sorted.
		}
	}
	/**
	 * Starts a fresh run at level 1 with a 4x4 grid and zero score, reshuffles, and switches to
	 * the playing screen code.
	 */
	public void PlayAgain()
	{
		level=1;
		score=0;
		rows=4;
		columns=4;
		levelch();
		screen=20;
	}
	/**
	 * Resets every per-level flag and counter and deals a new shuffled grid for the current rows
	 * and columns. It needs the arrays and im1/im2 images created in startApp. For example, with 4
	 * columns, iw 30 and xinit 4, xend = 3*30+4 = 94, the left edge of the last column.
	 */
	public void levelch()
	{
		xstart=xinit;
		ystart=yinit;
		xend=(columns-1)*iw+xinit;
		yend=(rows-1)*ih+yinit;
		sqx=xstart;
		sqy=ystart;
		current=0;
		prev =0;
		shscore=false;
		flipped=false;
		won=false;
		levelchanged=false;
		wait=false;
		scrd=false;
		scru=false;
		scrr=false;
		scrl=false;
		scrcount=0;
		toggle=false;
		got=false;
		go=false;
		down=false;
		up=false;
		right=false;
		left=false;
		fire=false;
		r = 0;
		sqno= 0;
		click = 0;
		menuanim=0;
		animk=0;
		canim2=0;
		canim1=0;
		anim=0;
		sum = 0;
		time =150;
		tcount=0;
		lscreenx=0;
		// The level banner starts one screen height above the view and slides down 5 px per frame
		// in GameCanvas.paint.
		lscreeny=-h;
		
		for(i = 0;i < (rows*columns); i++)
		{
			flip[i] = 0;
			idisp[i] = 0;
			locked[i] = 0;
			flipanim[i]=0;
			displayed[i] = 0;
			blocks[i] = 0;
			close[i] = 0;
		}
		// The first half of im holds tops and the second half bottoms, so image i pairs with image
		// i+n/2; in a 4x4 grid (n=16), im[3] and im[11] form a pair.
		for(i = 0;i<((rows*columns)/2); i++)
		{
			im[i] = im1[i];
			im[i+((rows*columns)/2)] = im2[i];
		}
		
		// Rejection sampling: a random image index is drawn until one not yet dealt comes up.
		// nextInt can be negative, so the remainder is negated. blocks uses k mod (n/2) mod 4, so
		// both halves of a pair share a box; for n=16, k=3 and k=11 both give 3.
		random = new Random();
		for( i = 0 ; i < (rows*columns) ; i ++)
		{
			go = true ;
			while(go)
			{
				k = random.nextInt() % (rows*columns);
				if( k < 0 )
					k = -k;
				if(displayed[k]<1)
				{
					idisp[i]= k;
					displayed[k]++;
					go = false;
					blocks[i]= ((k%((rows*columns)/2))%4);
				}
			}
			System.out.println(k+" "+blocks[i]);
		}
		System.out.println("started");
		checkPause = false;
		k = 0;
	}

	/**
	 * The early return means a resume after pause does not reload resources or reset the game.
	 */
	public void startApp() 
	{	
		if( timer != null )
			return;

		store=SaveGame.getGameData();
		loadScores(store);
		yinit = 5;
		xinit=4;
		// With 30-px cells, the view spans x 4..94 and y 5..65, so it shows three columns by two
		// rows and a 4x4 grid has to scroll.
		xstop=94;
		ystop=65;
		iw=30;
		ih=30;
		rows=4;
		columns=4;
		level=1;
		lcount=0;
		score=0;
		numim = new Image[10];
		bk = new Image[4];
		// Columns grow by 2 per level (16, 24 and 32 cells over the three levels), which fits the
		// 40-entry arrays and 20-entry image halves.
		x= new int[40];
		y= new int[40];
		flip = new int[40];
		locked = new int[40];
		idisp = new int[40];
		flipanim = new int[40];
		im = new Image[40];
		im1 = new Image[20];
		im2 = new Image[20];
		blocks = new int[40];
		displayed = new int[40];
		close = new int[40];
		rects = new Image[3];
		opening1 = new Image[3];
		opening2 = new Image[3];
		
		// Image loads fail one at a time in silence, so a missing file leaves only that entry
		// null.
		for(int i=0;i<10;i++)
		{
			try{numim[i] = Image.createImage("/"+i+".png");}catch(Exception e){}
		}
		for(int i = 0; i<4;i++)
		{
			try{bk[i] = Image.createImage("/box"+(i+1)+".png");}catch(Exception e){}
		}
		// Sixteen tops and sixteen bottoms cover the largest grid, 4x8 = 32 cells = 16 pairs.
		for(int i=0;i<16;i++)
		{	
			try{im1[i] = Image.createImage("/t"+(i+1)+".png");
			im2[i] = Image.createImage("/b"+(i+1)+".png");	
			}catch(Exception e){}
		}
		
		levelch();
		try{
			arrowl = Image.createImage("/arrowl.png");
			arrowr = Image.createImage("/arrowr.png");
			arrowu = Image.createImage("/arrowu.png");
			arrowd = Image.createImage("/arrowd.png");
			imintro = Image.createImage("/intro.png");
			rects[0] = Image.createImage("/rb1.png");
			rects[1] = Image.createImage("/gb1.png");
			rects[2] = Image.createImage("/bb1.png");
			opening1[0] = Image.createImage("/rb2.png");
			opening1[1] = Image.createImage("/gb2.png");
			opening1[2] = Image.createImage("/bb2.png");
			opening2[0] = Image.createImage("/rb3.png");
			opening2[1] = Image.createImage("/gb3.png");
			opening2[2] = Image.createImage("/bb3.png");
		}catch( Exception e ) {}

		mover = new FieldMover(this);
		timer = new Timer();
		// The 80 ms tick drives both animation and the game clock: 12 frames per displayed second
		// is about 0.96 s.
		timer.schedule( mover, 0, 80 );
		display.setCurrent( intro );

	}
	
	public void pauseApp() 
	{
	
	}
	public void destroyApp(boolean unconditional) 
	{
		timer.cancel();
	}
	
	/**
	 * Parses the saved string name@score/name*score~name^score(name)score!name#score%name&score
	 * using the first occurrence of each delimiter. Any exception, including null data or a
	 * non-numeric score, is printed; slots already parsed keep their new values and the rest keep
	 * their defaults.
	 */
	void loadScores(String data)
	{
		try{		
			names[0]=data.substring(0,data.indexOf('@'));
			scores[0]=Integer.parseInt(data.substring(data.indexOf('@')+1,data.indexOf('/')));
		
			names[1]=data.substring(data.indexOf('/')+1,data.indexOf('*'));
			scores[1]=Integer.parseInt(data.substring(data.indexOf('*')+1,data.indexOf('~')));
		
			names[2]=data.substring(data.indexOf('~')+1,data.indexOf('^'));
			scores[2]=Integer.parseInt(data.substring(data.indexOf('^')+1,data.indexOf('(')));
		
			names[3]=data.substring(data.indexOf('(')+1,data.indexOf(')'));
			scores[3]=Integer.parseInt(data.substring(data.indexOf(')')+1,data.indexOf('!')));
			
			names[4]=data.substring(data.indexOf('!')+1,data.indexOf('#'));
			scores[4]=Integer.parseInt(data.substring(data.indexOf('#')+1,data.indexOf('%')));	
			
			names[5]=data.substring(data.indexOf('%')+1,data.indexOf('&'));
			scores[5]=Integer.parseInt(data.substring(data.indexOf('&')+1,data.length()));
		}catch(Exception e){System.out.println("Here is an exception in reading Game settings"+e);}
	}

	/**
	 * Runs on the Timer thread every 80 ms and forwards the tick to the object for the current
	 * screen code: 20 the game, 11 score submission, 12 online scores, and anything else the Intro
	 * canvas.
	 */
	static class FieldMover extends TimerTask 
	{
		private final BikiniMixnMatch_N30 midlet;
	  	
	  	FieldMover( BikiniMixnMatch_N30 midlet )
	  	{
    		this.midlet = midlet;
    	}
    	
    	public void run()
    	{
    		if( screen == 20 )
    			midlet.gameCanvas.scroll();
			else if( screen == 11 )
				midlet.subPts.scroll();	
			else if( screen == 12 )
				midlet.shwScr.scroll();	
    		else
    			midlet.intro.scroll();
		}
	}

	/**
	 * Form that downloads and lists the top ten online scores. The caller sets cnt to 1 and each
	 * timer tick advances it.
	 */
	static class ShowScore extends Form implements CommandListener 
	{
		private final BikiniMixnMatch_N30 midlet;
		private String score[][];
		private String str;
		private Command cmBack;
		private Alert altErr;
		int cnt;
		
		public static final int TOP = 10;
		public static final int ROW = 10;
		public static final int COL = 2;				
						
		ShowScore( BikiniMixnMatch_N30 midlet )
		{
			super( "Hall of fame" );
			
			this.midlet = midlet;
			cmBack = new Command("Back", Command.BACK, 1);		
			altErr = new Alert("Connection Error");
			altErr.setString("Couldn't retirve data from the server.");
			altErr.setType(AlertType.ERROR);
			altErr.setTimeout(3000);
			setCommandListener(this);
		}
		
		public void scroll( )
		{
			// Because the checks run before the increment, tick one shows the wait message and the
			// fetch runs on the tick where cnt reaches 10. A successful format sets cnt to 0,
			// which stops the counting; after a failure cnt moves past 10, so the fetch does not
			// repeat.
			if( cnt == 10 )
			{
				getScore();
			}
			
			if( cnt == 1 )
			{
				this.append( "Please wait while retrieving online scores..." );
			}
			
			if( cnt > 0 )
			{
				cnt ++;
			}
		}
		
		/**
		 * The URL is built from the Score-Server application property. The body is read as a block
		 * when the length is known, or else byte by byte until -1, and each byte becomes one char.
		 * Any exception returns to the main menu with an error alert and empties the form.
		 */
		public void getScore()
		{
			try
			{
				score = new String [TOP+1][COL];
				str = "";
				HttpConnection conn = (HttpConnection)Connector.open( midlet.getAppProperty( "Score-Server" ) + "/wapsite/ShowScore.asp?game="+ "BikiniMixnMatch" + "&series=" + 30 + "&top=" + TOP);
				InputStream in = conn.openInputStream();
				int contentLen = (int)conn.getLength();
				if(contentLen> 0)
				{
					byte [] received = new byte[contentLen];
					in.read(received);

					for(int i=0;i<received.length;i++)
					{
						char ch= (char)received[i];
						str+=ch;
					}
				}
				else
				{
					int b;
					while((b= in.read())!=(-1))
					{
						char ch= (char)b;
						str+= ch;
					}
				}	
				formatScore( );
			}
			catch(Exception e)
			{
				BikiniMixnMatch_N30.screen=2;
				midlet.display.setCurrent(altErr, midlet.intro);
				while( this.size( ) > 0 )
					this.delete(this.size( ) -1 );
				e.printStackTrace();	
			}
		}
				
		/**
		 * The response is a run of fields separated by "~~", alternating name and score; for
		 * example, "Ann~~90~~Bob~~80" gives rows {"Ann","90"} and {"Bob","80"}. delete(0) drops
		 * the wait message first. Any exception ends the formatting silently, and the Back command
		 * is still added so the user can leave.
		 */
		private void formatScore( )
		{
			try
			{
				this.delete(0);
				int i = 0, j = 0, k = 0;
				
				score[i][j] = "";
				for( i = 0, j = 0, k = 0; k < str.length( ); k++ )
				{
					if( str.charAt( k ) == '~' && str.charAt( k + 1 ) == '~' )
					{
						if( j == 1 )
						{
							i++;
							j=0;
						}
						else
						{
							j++;
						}
						
						score[i][j] = "";
						k++;
					}
					else
					{
						score[i][j] = score[i][j] + str.charAt( k );						
					}
				}
				try
				{		
					while( this.size( ) > 0 )
						this.delete(this.size( ) -1 );
				}
				catch( Exception e )
				{
					
				}
				
				this.append( "Top 10 scores\n" );
				
				for( k = 0; k < TOP; k ++ )
				{		
					if( score[k][0].length( ) != 0 || score[k][0] != "null" )
					{	
						this.append( "" + ( k + 1 ) + ". " + score[k][0] + " - " + score[k][1] + "\n" );
					
					}
				}	
												
				cnt = 0;
			}
			catch( Exception e )
			{			
			}
			this.addCommand(cmBack);
		}
		
		/**
		 * Back returns to the main menu and empties the form and its command, so a new ShowScore
		 * starts clean.
		 */
		public void commandAction(Command c, Displayable s) 
		{
			if(c==cmBack)
			{
				BikiniMixnMatch_N30.screen=2;
				midlet.display.setCurrent(midlet.intro);
				while( this.size( ) > 0 )
						this.delete(this.size( ) -1 );
				this.removeCommand(cmBack);
				return;		
			}		
		}
	}

	/**
	 * Form that sends one score to the server. OK or Try Again sets cnt to 1, and the timer counts
	 * it up to 10 before subPoints runs. checkSub ignores further presses until a failure or
	 * Cancel resets it.
	 */
	static class SubmitPoints extends Form implements CommandListener
	{
		private final BikiniMixnMatch_N30 midlet;

		private Command cmCancel;
		private Command cmOK;
		private Command cmTry;

		private TextField txtName;
		private String strName;

		private int points;
		private int checkSub;
		public int cnt;
				
		SubmitPoints( BikiniMixnMatch_N30 midlet )
		{
			super("Submit Points");
			this.midlet = midlet;
			this.cmOK = new Command("OK", Command.SCREEN, 1);
  			this.cmTry = new Command("Try Again", Command.SCREEN, 1);
  			this.cmCancel = new Command("Cancel", Command.CANCEL, 1);
			this.addCommand(this.cmCancel);
			
			setCommandListener(this);
		}

		public void scroll( )
		{
			// The increment comes before the check, so starting at 1 the request goes out nine
			// ticks later, and only once, because cnt keeps climbing past 10.
			if( cnt > 0 )
			{
				cnt ++;
			}
			
			if( cnt == 10 )
			{
				subPoints( );
			}
		}

		// escapes the characters that would break up the query string
		private static String encode( String text )
		{
			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < text.length(); i++ )
			{
				char c = text.charAt( i );
				// Each listed character becomes % plus its upper-case hex code; for example, "a&b"
				// becomes "a%26b" because '&' is 0x26.
				if( c == '&' || c == '=' || c == '?' || c == '#' || c == '%' || c == '+' )
					sb.append( '%' ).append( Integer.toHexString( c ).toUpperCase() );
				else
					sb.append( c );
			}
			return sb.toString();
		}

		/**
		 * Spaces in the name become underscores before escaping. Any response other than HTTP 200
		 * is treated as a failure. On success the form is emptied and the menu shown; on failure
		 * the form shows "Connection Failed", OK is swapped for Try Again, and checkSub is reset
		 * so another attempt can start.
		 */
		public void subPoints( )
		{
			try
			{
				HttpConnection httpcon = (HttpConnection) Connector.open( midlet.getAppProperty( "Score-Server" ) + "/wapsite/SubmitScore.asp?game="+"BikiniMixnMatch"+"&name="+encode(strName.replace(' ', '_'))+"&score="+points+"&series=" + 30);
				if( httpcon.getResponseCode() != HttpConnection.HTTP_OK )
					throw new Exception( "Server answered " + httpcon.getResponseCode() );
				while( this.size( ) > 0 )
					this.delete(this.size( ) -1 );			

				this.removeCommand(cmOK);
				this.removeCommand(cmTry);
				BikiniMixnMatch_N30.screen=2;
				midlet.display.setCurrent(midlet.intro);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				this.removeCommand(cmOK);
				this.addCommand(cmTry);
				while(this.size()>=1)
					this.delete(this.size()-1);
				checkSub=0;
				this.append("Connection Failed\n");
			}
		}

		public void commandAction(Command cmd, Displayable d)
		{
			if(cmd==cmCancel)
			{
				
				while( this.size( ) > 0 )
					this.delete(this.size( ) -1 );
				
				this.removeCommand(cmOK);
				this.removeCommand(cmTry);
				BikiniMixnMatch_N30.screen=2;
				midlet.display.setCurrent(midlet.intro);
				checkSub=0;
			}
			else
			{
				if( cmd == cmOK )
				{
					checkSub++;
					if(checkSub == 1)
					{
						cnt = 1;
						this.append( "Submiting your score please wait..." );
					}
				}	
				else if( cmd == cmTry )
				{
					checkSub++;
					if( checkSub == 1 )
					{
						cnt = 1;
						
						// Keeps only the first item (the failure message left by subPoints) before
						// showing the wait text again.
						while(this.size()>1)
							this.delete(this.size()-1); 
						this.append( "Submiting your score please wait..." );
					}
			}	
			}
		}

		/**
		 * Must run before the form is shown: it stores the score and name, lists them, and adds
		 * the OK command that starts the submission.
		 */
		public void setData( int p, String nme )
		{
			points = p;
			cnt = 0;
			checkSub = 0;
			strName = nme;
			this.append("Name "+nme +"\n"+"Score "+points +"\n");
			this.addCommand(cmOK);
		}		
		public int getData( )
		{
			return points;
		}
	}

	/**
	 * Asks for a name of up to 7 characters in the midlet's shared name field. OK with a non-empty
	 * name puts the current score into slot 5, sorts, saves the list, then goes to submission if
	 * the player chose to submit (yes) or back to the menu. OK with an empty name does nothing.
	 */
	static class Entername extends Form implements CommandListener
	{
		private final BikiniMixnMatch_N30 midlet;

		private Command cmCancel;
		private Command cmOK;

		Entername( BikiniMixnMatch_N30 midlet )
		{
			super("Enter Your Name");
			this.midlet = midlet;
			
			this.cmOK = new Command("OK", Command.SCREEN, 1);
			this.cmCancel = new Command("Cancel", Command.CANCEL, 1);

			midlet.name = new TextField("Your name:", "", 7, 0);
			this.addCommand(this.cmOK);
			this.addCommand(this.cmCancel);
			this.append(midlet.name);
			setCommandListener(this);
		}

		public void commandAction(Command cmd, Displayable d)
		{
			if( cmd == cmOK  )
			{
				if( midlet.name.getString().length() != 0)
				{
					midlet.name1=midlet.name.getString();
					midlet.scores[5]=score;
					midlet.names[5]=midlet.name1;
					midlet.Sorting();
					// Serialises in exactly the delimiter layout that loadScores parses, so both
					// must change together.
					midlet.store  =midlet.names[0]+"@"+midlet.scores[0]+"/"+midlet.names[1]+"*"+midlet.scores[1]+"~"+midlet.names[2]+"^"+midlet.scores[2]+"("+midlet.names[3]+")"+midlet.scores[3]+"!"+midlet.names[4]+"#"+midlet.scores[4]+"%"+midlet.names[5]+"&"+midlet.scores[5];
					SaveGame.saveGame(midlet.store);
					System.out.println("store "+midlet.store);
					gamePaint=0;
					if( midlet.yes == true )
					{
						screen = 11; 
						midlet.subPts = new SubmitPoints( midlet );
						midlet.subPts.setData( score, midlet.name1);
						midlet.display.setCurrent( midlet.subPts );
					}
					else
					{
						screen=2;
						midlet.display.setCurrent(midlet.intro);
					}
				}
				
			}
			else if( cmd == cmCancel )
			{
				screen=2;
				midlet.display.setCurrent(midlet.intro);
			}
		}
	}
	
	/**
	 * Each repaint runs one whole game step: scroll animation, match resolution, cursor movement,
	 * drawing, the clock and level transitions. While checkPause is set it draws only the PAUSED
	 * banner.
	 */
	public static class GameCanvas extends FullCanvas 
	{
		private final BikiniMixnMatch_N30 midlet;
		
		public GameCanvas( BikiniMixnMatch_N30 midlet )
	  	{
    		this.midlet = midlet;
    	}

		public void paint( Graphics g ) 
		{
			if(midlet.checkPause==false)
			{
				game=1;
				gameend=0;
				
				midlet.flipped=false;
				// Scrolling moves 5 px per frame and stops after one cell (30 px, i.e. 6 frames)
				// or when the grid reaches its home position, where it snaps exactly to xinit.
				if(midlet.scrl)
				{
					midlet.xstart+=5;
					midlet.xend+=5;
					midlet.sqx+=5;
					midlet.scrcount+=5;
					if(midlet.scrcount>=midlet.iw || midlet.xstart>=midlet.xinit)
					{
						if(midlet.xstart>=midlet.xinit)
						{
							midlet.xstart = midlet.xinit;
							midlet.sqx=midlet.xstart;
						}
						midlet.scrcount=0;
						midlet.scrl=false;
					}
				}
				
				if(midlet.scrr)
				{
					midlet.xstart-=5;
					midlet.xend-=5;
					midlet.sqx-=5;
					midlet.scrcount+=5;
					if(midlet.scrcount>=midlet.iw || ((midlet.xend + midlet.iw)<=midlet.xstop))
					{
						// At the right limit the last column is aligned to end at xstop; with 4
						// columns, xend = 94-30 = 64 and xstart = 94-120 = -26.
						if((midlet.xend + midlet.iw)<=midlet.xstop)
						{
							midlet.xend = midlet.xstop - midlet.iw;
							midlet.xstart = midlet.xstop - midlet.columns*midlet.iw;
							midlet.sqx=midlet.xend;
						}
						midlet.scrcount=0;
						midlet.scrr=false;
					}
				}
				
				if(midlet.scru)
				{
					midlet.ystart+=5;
					midlet.yend+=5;
					midlet.sqy+=5;
					midlet.scrcount+=5;
					if(midlet.scrcount>=midlet.ih|| midlet.ystart>=midlet.yinit)
					{
						if(midlet.ystart>=midlet.yinit)
						{
							midlet.ystart = midlet.yinit;
							midlet.sqy=midlet.ystart;
						}
						midlet.scrcount=0;
						midlet.scru=false;
					}
				}
				
				if(midlet.scrd)
				{
					midlet.ystart-=5;
					midlet.yend-=5;
					midlet.sqy-=5;
					midlet.scrcount+=5;
					if(midlet.scrcount>=midlet.ih|| ((midlet.yend + midlet.ih)<=midlet.ystop))
					{
						if((midlet.yend + midlet.ih)<=midlet.ystop)
						{
							midlet.yend = midlet.ystop - midlet.ih;
							midlet.ystart = midlet.ystop - midlet.rows*midlet.ih;
							midlet.sqy=midlet.yend;
						}
						midlet.scrcount=0;
						midlet.scrd=false;
					}
				}
				
				// Column and row positions are recomputed after scrolling so dRect draws at the
				// shifted offsets.
				for(midlet.i=0;midlet.i<midlet.columns;midlet.i++)
				{
					midlet.x[midlet.i]=midlet.xstart+midlet.i*midlet.iw;
				}
				for(midlet.i=0;midlet.i<midlet.rows;midlet.i++)
				{
					midlet.y[midlet.i]=midlet.ystart+midlet.i*midlet.ih;
				}
			
				// click==2 means two picks are waiting. Two cells match when their image indices
				// differ by exactly n/2 (e.g., 3 and 11 with n=16). wait blocks input while anim
				// counts to 15: a match plays its sound at 10, then locks both cells and adds 20
				// points; a mismatch turns both face down and starts their closing animation.
				if(midlet.click==2)
				{
					if((midlet.current!=midlet.prev)&&(midlet.locked[midlet.prev]!=1))
					{
						if(midlet.idisp[midlet.prev]==midlet.idisp[midlet.current]+(midlet.rows*midlet.columns)/2 
						|| midlet.idisp[midlet.current]==midlet.idisp[midlet.prev]+(midlet.rows*midlet.columns)/2
						|| midlet.idisp[midlet.prev]==midlet.idisp[midlet.current]-(midlet.rows*midlet.columns)/2
						|| midlet.idisp[midlet.current]==midlet.idisp[midlet.prev]-(midlet.rows*midlet.columns)/2)
						{
							if(midlet.anim==10)
							{
								midlet.playsnd(2);
							}
							midlet.wait=true;
							if(midlet.anim==15)
							{
								midlet.anim=0;
								midlet.click=0;
								score+=20;
								midlet.locked[midlet.prev]=1;
								midlet.locked[midlet.current]=1;
								midlet.flipped=true;
								midlet.wait=false;
							}
							else
							{
								midlet.anim++;
							}
						}
						else
						{
							midlet.wait=true;
							if(midlet.anim==15)
							{
								midlet.playsnd(3);
								midlet.flip[midlet.prev]=0;
								midlet.flip[midlet.current]=0;
								midlet.close[midlet.prev]=1;
								midlet.close[midlet.current]=1;
								midlet.canim1=0;
								midlet.canim2=0;
								midlet.toggle=false;
								midlet.anim=0;
								midlet.click=0;
								midlet.wait=false;
							}
							else
							{
								midlet.anim++;
							}
						}
					}
					else
					{
						// A pick on the same cell, or after a locked first pick, counts as a
						// single pick, so the latest cell stays as the first of the next pair.
						midlet.click=1;
					}
				}
				// Key flags set in keyPressed are acted on here once and then cleared. Movement is
				// ignored during scrolling, match resolution or the level banner.
				if(midlet.scrl==false && midlet.scrr==false && midlet.scru==false && midlet.scrd==false && midlet.wait==false && midlet.levelchanged==false)
				{	
					if(midlet.left==true)
					{
						if(midlet.sqx==midlet.xstart)
						{
							midlet.sqx=midlet.xstart;
						}
						else if(midlet.sqx<midlet.iw+midlet.xinit && midlet.xstart<midlet.xinit)
						{
							midlet.scrl=true;
							midlet.sqx-=midlet.iw;
							midlet.sqno--;
						}
						else 
						{
							midlet.sqno--;
							midlet.sqx-=midlet.iw;
						}
						midlet.left=false;	
					}
				
					if(midlet.right==true)
					{
						if(midlet.sqx==midlet.xend)
						{
							midlet.sqx=midlet.xend;
						}
						else if(midlet.sqx>midlet.xstop-2*midlet.iw && (midlet.xend+midlet.iw)>midlet.xstop)
						{
							midlet.sqx+=midlet.iw;
							midlet.scrr=true;
							midlet.sqno++;
						}
						else
						{
							midlet.sqno++;
							midlet.sqx+=midlet.iw;
						}
						midlet.right=false;
				
					}
				
					if(midlet.up==true)
					{
						if(midlet.sqy==midlet.ystart)
						{
							midlet.sqy=midlet.ystart;
						}
						else if(midlet.sqy<midlet.ih+midlet.yinit && midlet.ystart<midlet.yinit)
						{
							midlet.scru=true;
							midlet.sqy-=midlet.ih;
							midlet.sqno-=midlet.columns;
						}
						else
						{
							midlet.sqno-=midlet.columns;
							midlet.sqy-=midlet.ih;
						}
						midlet.up=false;
					}
				
					if(midlet.down==true)
					{
						if(midlet.sqy==midlet.yend)
						{
							midlet.sqy=midlet.yend;
						}
						else if(midlet.sqy>midlet.ystop-2*midlet.ih && (midlet.yend+midlet.ih)>=midlet.ystop)
						{
							midlet.sqy+=midlet.ih;
							midlet.scrd=true;
							midlet.sqno+=midlet.columns;
						}
						else
						{
							midlet.sqno+=midlet.columns;
							midlet.sqy+=midlet.ih;
						}
						midlet.down=false;
					}
				
					// A pick counts only on an unlocked cell, and the opening animation and sound
					// start only if the cell was face down. The previous pick moves to prev. sum
					// then counts face-up cells for the level-complete test.
					if(midlet.fire==true)
					{
						if(midlet.locked[midlet.sqno]!=1)
						{
							midlet.click++;
							if(midlet.flip[midlet.sqno]!=1)
							{
								midlet.flipanim[midlet.sqno]=1;
								midlet.playsnd(4);
							}
							midlet.flip[midlet.sqno]=1;
							midlet.prev=midlet.current;
							midlet.current=midlet.sqno;
						}
						midlet.fire=false;
						midlet.sum=0;
						for(midlet.i=0;midlet.i<midlet.rows*midlet.columns;midlet.i++)
						{
							midlet.sum+=midlet.flip[midlet.i];
						}
					}
				}
				// Clamps the cursor to the grid after any move.
				if(midlet.sqx<=midlet.xstart)
				{
					midlet.sqx=midlet.xstart;
				}
				if(midlet.sqx>=midlet.xend)
				{
					midlet.sqx=midlet.xend;
				}
				if(midlet.sqy<=midlet.ystart)
				{
					midlet.sqy=midlet.ystart;
				}
				if(midlet.sqy>=midlet.yend)
				{
					midlet.sqy=midlet.yend;
				}
				
				if(midlet.levelchanged==false)
				{	
					for(midlet.i=0;midlet.i<midlet.rows;midlet.i++)	
					{
						for(midlet.j=0;midlet.j<midlet.columns;midlet.j++)
						{
							// Cells are drawn row by row with 1-based numbers i*columns+j+1, the
							// number shown on each cover.
							midlet.dRect( midlet.x[midlet.j],midlet.y[midlet.i], midlet.i*midlet.columns+(midlet.j+1), g);
						}
					}
					
					g.setColor( 255, 0, 210 );
					g.drawRoundRect( midlet.sqx, midlet.sqy, midlet.iw , midlet.ih, 10, 10 );
					g.drawRoundRect( midlet.sqx+1, midlet.sqy+1, midlet.iw , midlet.ih, 10, 10 );
					g.drawRoundRect( midlet.sqx-1, midlet.sqy-1, midlet.iw , midlet.ih, 10, 10 );
			
					g.setColor( 0, 0, 0 );
				
					// Black strips hide the cells that scroll outside the view: 4 px on the left,
					// from x 93 on the right, and 5 px on top. The arrows appear only while grid
					// remains hidden on that side.
					g.fillRect ( 0, 0, 4, h );
					g.fillRect ( 93, 0, 3, h );
					g.fillRect ( 0, 0, w, 5 );
					
					if(midlet.xstart<midlet.xinit)
					{
						g.drawImage( midlet.arrowl, -1, h/2, Graphics.TOP|Graphics.LEFT );
					}
					if((midlet.xend + midlet.iw)>midlet.xstop)
					{		
						g.drawImage( midlet.arrowr, 96, h/2, Graphics.TOP|Graphics.RIGHT );					}
					if(midlet.ystart<midlet.yinit)
					{	
						g.drawImage( midlet.arrowu, w/2-30, 0, Graphics.TOP|Graphics.HCENTER );						
					}
					if((midlet.yend + midlet.iw)>midlet.ystop)
					{
						g.drawImage( midlet.arrowd, w/2+30, 0, Graphics.TOP|Graphics.HCENTER );					}
				
					// Key 0 toggles this score and time strip.
					if(midlet.shscore==true)
					{
						g.setColor( 255, 255, 255 );
						g.fillRect( 0, 0, 96, 18 );
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 2, 96, 14 );
					
						g.setColor( 255, 0, 0 );
						g.setFont( Font.getFont( Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL ) );
						g.drawString( "Sc:"+score, 0, 4, Graphics.TOP|Graphics.LEFT);
						g.drawString( "Time:"+midlet.time, 96, 4, Graphics.TOP|Graphics.RIGHT);
					}
				
					// Twelve frames make one clock second, so 150 runs out in about 144 s; at zero
					// the end tune plays and the game-over screen opens.
					midlet.tcount++;
					if(midlet.tcount>=12)
					{
						midlet.tcount=0;
						midlet.time--;
					}
					if(midlet.time<=0)
					{
						midlet.playsnd(1);
						midlet.End();
					}
				}
				else
				{
					// The level banner slides down in blue until lscreeny passes 0, then shows the
					// level text. On the 50th frame levelch deals the enlarged grid; past level 3
					// the game is won and ends.
					midlet.lcount++;
					if(midlet.lscreeny<=0)
					{
						g.setColor( 0, 0, 255);
						g.fillRect( midlet.lscreenx, midlet.lscreeny, w, h );
						midlet.lscreeny+=5;	
					}
					else
					{
						g.setColor( 255, 255, 255);
						g.drawString( "Level : "+midlet.level, w/2, h/2 - 10, Graphics.TOP|Graphics.HCENTER);
						if(midlet.level==2)
						{
							g.drawString( "Intermediate", w/2, h/2 + 5, Graphics.TOP|Graphics.HCENTER);
							g.drawString( "Memory", w/2, h/2 + 20, Graphics.TOP|Graphics.HCENTER);
						}
						if(midlet.level==3)
						{
							g.drawString( "Expert Memory", w/2, h/2 + 10, Graphics.TOP|Graphics.HCENTER);
						}
						if(midlet.lcount==50)
						{
							midlet.lcount = 0;
							midlet.levelch();
							if(midlet.level>3)
							{
								midlet.won = true;
								midlet.playsnd(1);
								midlet.End();
							}
							midlet.levelchanged=false;
						}
					}
				}	
			
				// The level is complete when every cell is face up and the last step locked a
				// match. The bonus is time*10 (80 seconds left gives 800), and the grid widens by
				// two columns, e.g. from 4x4 to 4x6.
				if(midlet.sum>=(midlet.rows*midlet.columns)&& midlet.flipped)
				{
					midlet.level++;
					score+=midlet.time*10;
					midlet.columns+=2;
					midlet.levelchanged=true;	
				}
				
				gamePaint ++;
				if(gamePaint>=2)
					gamePaint=2;
			}
			else
			{
				g.setFont( Font.getFont( Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM ) );
				g.setColor(255,255,255);
				g.fillRect(0,h/2-10,w,20);
				g.setColor(255,0,0);
				g.drawString("PAUSED",w/2,h/2-5,Graphics.HCENTER|Graphics.TOP);
			}
		}

		public void scroll( )
		{
			repaint( );
		}

		//key listeners
		public void keyPressed( int key )
		{
			switch( getGameAction( key ) )
			{
				case UP: if( !midlet.checkPause ) midlet.up=true ; break;
				case DOWN: if( !midlet.checkPause ) midlet.down=true ; break;
				case LEFT: if( !midlet.checkPause ) midlet.left=true ; break;
				case RIGHT: if( !midlet.checkPause ) midlet.right=true ; break;
				case FIRE: if( !midlet.checkPause ) midlet.fire=true ; break;
				default:
				{
					if( key == -6 )
					{
						if( !midlet.checkPause )
						{	
							gamePaint=0; 
							screen = 15;
							midlet.display.setCurrent( midlet.intro );
						}
					}
					
					if( key == -7 )
					{
						midlet.checkPause=!midlet.checkPause;
						repaint( );
					}
					if( key == KEY_NUM0 && !midlet.checkPause )
					{
						midlet.shscore = !midlet.shscore;
					}
				}
			}
		}	
		public void keyReleased( int key ) 
		{
		}

	}
	/**
	 * Blank canvas whose showText builds a new text Form for screens 3, 4, 8 and 7 and listens to
	 * its commands.
	 */
	public static class Text extends Canvas implements CommandListener
	{
		private final BikiniMixnMatch_N30 midlet;
		public Text( BikiniMixnMatch_N30 midlet )
		{
			this.midlet = midlet;
		}
			
		public void paint( Graphics g )
		{}

		public void showText( )
		{
			if( screen == 3 )
			{
				Form f = new Form( "Game2play" );
				f.append( "Get ready to simulate those grey cells. It's a race against time while you Mix N' Match bikinis. Flip over memory blocks to uncover the bikinis beneath. Then look for the second half of the bikini to make a match! Hurry, you only get 150 seconds to clear each level. The quicker you are, the more you score. Get ready to Mix N' Match!" );
				f.addCommand( midlet.cmBack );
				midlet.display.setCurrent( f );
				f.setCommandListener( this );
			}
			else if( screen == 4 )
			{
				Form f = new Form( "How2play" );
				f.addCommand( midlet.cmBack );
				f.append( "Press 2 or UP to move up. Press 8 or DOWN to move down. Press 4 to move left. Press 6 to move right. Press 5 to select a block. Press 0 to view your score and remaining time." );
				midlet.display.setCurrent( f );
				f.setCommandListener( this );
			}
			else if( screen == 8 )
			{
				Form f = new Form( "About" );
				f.addCommand( midlet.cmBack );
				f.append( "Copyright © Sample Studio Ltd. For any enquiries, send an email to " + "games@samplestudio.example" + ". Visit us at " + "www.samplestudio.example" ); 
				midlet.display.setCurrent( f );
				f.setCommandListener( this );
			}
			else if( screen == 7 )
			{
				Form f = new Form( "Hall of Fame" );
				f.addCommand( midlet.cmYes );
				f.addCommand( midlet.cmNo );
				f.append( "List of top 10 players and their score. Downloading data may take some time.(Note:- This function is available only with compatible handsets and operator networks)" );
				midlet.display.setCurrent( f );
				f.setCommandListener( this );
			}
		}
		/**
		 * Back returns to the menu. Continue opens the online scores. Menu leaves the Hall of
		 * Fame, or on the submit prompt skips submission and asks for a name only if the score can
		 * enter the top five.
		 */
		public void commandAction(Command c, Displayable s)
		{	
			if( c == midlet.cmBack )
			{
				screen=2;
				midlet.display.setCurrent( midlet.intro );
			}
			if( c == midlet.cmYes )
			{
				midlet.shwScr = new ShowScore( midlet );
				midlet.shwScr.cnt = 1;
				midlet.display.setCurrent( midlet.shwScr );
				screen = 12;
			}
			if( c == midlet.cmNo )
			{
				if( screen == 7 )
				{
					screen = 2;
					midlet.display.setCurrent( midlet.intro );
				}
				else if( screen == 13 )
				{
					midlet.yes = false;
					midlet.scores[5]=score;
					// A score that beats none of the top five is not recorded. For example, with
					// {90,80,70,60,50}, a score of 50 goes straight to the menu while 55 asks for
					// a name.
					if( score <= midlet.scores[0] && score <= midlet.scores[1] && score <= midlet.scores[2] && score <= midlet.scores[3] && score <= midlet.scores[4] )
					{
						screen = 2;
						midlet.display.setCurrent( midlet.intro );
					}
					else
					{	
						midlet.n1 = new Entername( midlet );
						midlet.display.setCurrent( midlet.n1 );
					}
				}
			}
		}
	}
	/**
	 * One full-screen canvas paints every non-game screen chosen by the screen code. Its
	 * constructor stores the screen size in the static w and h used by all the other drawing code.
	 */
	public static class Intro extends FullCanvas 
	{
		private final BikiniMixnMatch_N30 midlet;
		
		public Intro ( BikiniMixnMatch_N30 midlet )
	  	{
    		this.midlet = midlet;
    		w = getWidth( );
			h = getHeight( );
    	}
    	
    	public void paint( Graphics g ) 
		{
			DirectGraphics DG = DirectUtils.getDirectGraphics( g );  
			switch( screen )
			{		
				// The loading bar grows 5 px per frame; after 17 frames it reaches the 85-px
				// outline, the sounds load and the intro tune plays.
				case 0:
					count ++;
					g.setColor( 0, 0, 0 );
					g.fillRect( 5, 55, count * 5, 5 );
					g.setColor( 255, 180, 0 );
					g.drawRect( 5, 55, 85, 5 );
					if( count > 16 )
					{
						screen = 1;
						count = 0;
						midlet.intsnd();
						midlet.playsnd(0);
					}
					break;
		
				case 1:
					count ++;
					g.setColor( 0, 0, 0 );
					g.fillRect( 0, 0, w, h );
					g.drawImage( midlet.imintro, 0, 0, Graphics.TOP|Graphics.LEFT );
					
					g.setColor( 255, 255, 255 );
					// The blinking effect hides the triangle whenever count is a multiple of 5,
					// and count wraps after 10.
					if( count % 5 != 0 )
						DG.fillTriangle( 10, 65, 5, 60, 15, 60, 0x0FFFF0000 );
					if( count > 10 )
					{
						count = 0;
					}
					break;
		
				case 2:
					g.setColor( 0, 0, 0 );
					g.fillRect( 0, 0, w, h );

					g.setColor( 255, 255, 255 );
					g.setFont(Font.getFont( Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
					g.drawImage( midlet.imintro, 0, 0, Graphics.TOP|Graphics.LEFT );
				
					if( game == 1 && gameend == 0 )
						midlet.menu[0] = "Continue2play" ;
					if( gameend == 1 && game == 0 )
						midlet.menu[0] = "Play Again" ;
					count ++;
					g.setColor( 0, 0, 0 );
					g.fillRect( 16, h - 12, 65, 12 );
					g.setColor( 255, 0, 0 );
					// After a left or right move resets menuanim, dashes show for four frames
					// before the new label appears.
					if( menuanim > 3 )
						g.drawString( ""+midlet.menu[dn], w/2, h - 10, Graphics.TOP | Graphics.HCENTER  );
					else
						g.drawString( "-------------", w/2, h - 10, Graphics.TOP | Graphics.HCENTER  );
					
					if( count % 5 != 0 )
					{
						g.drawImage( midlet.arrowl, w/2 - 40, h - 10, Graphics.TOP|Graphics.LEFT );
						g.drawImage( midlet.arrowr, w/2 + 40, h - 10, Graphics.TOP|Graphics.RIGHT );
					}
					if( count > 10 )
						count = 0;
					menuanim++;
					break;
				case 3:
					midlet.display.setCurrent( midlet.txt );
					midlet.txt.showText( );
					break;
				case 4:
					midlet.display.setCurrent( midlet.txt );
					midlet.txt.showText( );
					break;
		
				case 6:
					g.setColor( 0, 0, 0);
					g.fillRect( 0, 0, w, h );
					g.setColor( 255, 255, 255);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
					g.drawString( "Top Score", w/2, 2, Graphics.HCENTER | Graphics.TOP );
					// Shows slots 0–4 only; slot 5 is the sort overflow slot.
					for( int i = 0; i < midlet.scores.length - 1; i ++ )
					{
						g.drawString( ""+midlet.names[i], 12, 15 + i*10, Graphics.TOP | Graphics.LEFT );
						g.drawString( ""+midlet.scores[i], 80, 15 + i*10, Graphics.TOP | Graphics.LEFT );
					}		
			
					break;
				case 7:
					midlet.display.setCurrent( midlet.txt );
					midlet.txt.showText( );
					break;	
				case 8:
					midlet.display.setCurrent( midlet.txt );
					midlet.txt.showText( );
					break;
				// Marks the game as ended so the main menu offers Play Again.
				case 10:
					gameend = 1; game = 0;
					g.setColor( 0, 0, 0 );
					g.fillRect( 0, 0, w, h );
					g.setFont(Font.getFont( Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
					g.setColor(255,255,255);
					if( midlet.won )
					{
						g.drawString( "Congrats!", w/2, h/2 - 25, Graphics.TOP|Graphics.HCENTER);
						g.drawString( "You completed the", w/2, h/2 - 15, Graphics.TOP|Graphics.HCENTER);
						g.drawString( "Bikini Mix N\' Match", w/2, h/2 - 5, Graphics.TOP|Graphics.HCENTER);
						g.drawString( "challenge", w/2, h/2 + 5, Graphics.TOP|Graphics.HCENTER);
					}
					else
					{
						g.drawString( "GAME OVER", w/2, h/2 - 15, Graphics.TOP|Graphics.HCENTER);
						g.drawString( "Out of time!", w/2, h/2 , Graphics.TOP|Graphics.HCENTER);
					}
					g.drawString( "Score:"+score, w/2, h/2 + 25, Graphics.TOP|Graphics.HCENTER);	
					break;
					
				// The prompt text scrolls by tscr, and the top and bottom strips are repainted
				// over it to keep Yes/No readable. tscr ranges from 12 down to -72, and the arrows
				// show whether more text lies in each direction.
				case 13:
					g.setColor( 96,155,243 );
					g.fillRect( 0, 0, getWidth( ), getHeight( ) );
					g.setColor( 0,0,128 );
					g.setFont(Font.getFont( Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
					g.drawString("Wanna compete", getWidth( ) / 2, tscr, Graphics.TOP | Graphics.HCENTER );
					g.drawString("with other gamers?", getWidth( ) / 2, tscr + 12, Graphics.TOP | Graphics.HCENTER);
					g.drawString("Submit your ", getWidth( ) / 2, tscr + 24, Graphics.TOP | Graphics.HCENTER );
					g.drawString("score now...", getWidth( ) / 2, tscr + 36, Graphics.TOP | Graphics.HCENTER);
					g.drawString("(Note:- This function", w/2, tscr + 48, Graphics.TOP | Graphics.HCENTER);
					g.drawString("is available only ", 3, tscr + 60, Graphics.TOP | Graphics.LEFT  );
					g.drawString("with compatible ", 3, tscr + 72, Graphics.TOP | Graphics.LEFT  );
					g.drawString("handsets & operator ", 3, tscr + 84, Graphics.TOP | Graphics.LEFT  );
					g.drawString("networks ", 3, tscr + 96, Graphics.TOP | Graphics.LEFT  );
					
					
					g.setColor( 96,155,243 );
					g.fillRect( 0, getHeight( ) - 20, getWidth( ), 20 );
					g.fillRect( 0, 0, getWidth( ), 12 );
					g.setColor( 0,0,128 );
					
					g.drawString("Yes", 5, getHeight( ) - 10, Graphics.TOP | Graphics.LEFT );
					g.drawString("No", getWidth( ) - 15, getHeight( ) - 10, Graphics.TOP | Graphics.LEFT );
					if( tscr < 12 )
						g.drawImage( midlet.arrowu, w/2, 2, Graphics.TOP | Graphics.HCENTER  );
					if( tscr > -72 )
						g.drawImage( midlet.arrowd, w/2, h - 10, Graphics.TOP | Graphics.HCENTER );
					
					break;
				case 15:
					
					g.setColor( 0, 0, 0 );
					g.fillRect( 0, 0, w, h );

					g.setColor( 255, 255, 255 );
					g.setFont(Font.getFont( Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawImage( midlet.imintro, 0, 0, Graphics.TOP|Graphics.LEFT );
			
					count ++;
					g.setColor( 0, 0, 0 );
					g.fillRect( 12, h - 12, 74, 12 );
					g.setColor( 255, 0, 0 );
					if( menuanim > 3 )
						g.drawString( ""+midlet.menu1[dn1], w/2, h - 10, Graphics.TOP | Graphics.HCENTER  );
					else
						g.drawString( "-------------", w/2, h - 10, Graphics.TOP | Graphics.HCENTER  );
					
					if( count % 5 != 0 )
					{
						g.drawImage( midlet.arrowl, w/2 - 45, h - 10, Graphics.TOP|Graphics.LEFT );
						g.drawImage( midlet.arrowr, w/2 + 45, h - 10, Graphics.TOP|Graphics.RIGHT );
					}
					if( count > 10 )
						count = 0;
					menuanim++;
			
					break;
			}
		}
		
		public void scroll( )
		{
			repaint( );
		}
		/**
		 * FIRE and key -6 share one action: on screen 7 they fetch online scores, on 13 they ask
		 * for a name with submission wanted (yes), on 10 they move to the submit prompt, and
		 * elsewhere they fall through to KeyFire. Key -7 declines on screens 13 and 7.
		 */
		public void keyPressed( int key )
		{
				switch( getGameAction( key ) )
				{
					case UP:
						if( screen == 13 )
						{
							if( tscr < 12)
								tscr += 12;
						}
						break;
					case DOWN: 
						if( screen == 13 )
						{
							if( tscr > -60)
								tscr -= 12;
						}
						break;
					case LEFT: menuanim = 0;
						if( screen == 2 )
						{
							dn--;
							if( dn < 0 )
								dn = midlet.menu.length - 1;
						}
						if( screen == 15 )
						{
							dn1--;
							if( dn1 < 0 )
								dn1 = midlet.menu1.length - 1;
						}
						break;
					case RIGHT: menuanim =0;
						if( screen == 2 )
						{
							dn++;
							if( dn > midlet.menu.length - 1)
								dn = 0;
						}
						
						if( screen == 15 )
						{
							dn1++;
							if( dn1 > midlet.menu1.length - 1 )
								dn1 = 0;
						}
						break;
					case FIRE: 
						if( screen == 10 || screen == 7 || screen == 13 )
						{
							if( screen == 7 ) 
							{
								midlet.shwScr = new ShowScore( midlet );
								screen = 12;
								midlet.shwScr.cnt = 1;
								midlet.display.setCurrent( midlet.shwScr );
							}
							else if( screen == 13 )
							{
								midlet.n1 = new Entername( midlet );
								midlet.display.setCurrent( midlet.n1 );
								midlet.yes = true;
							}
							else if( screen == 10 )
							{
								screen = 13;
								tscr = 12;
							}
						}
						else
						{
							KeyFire();
						}
						break;
												
					default:
					{	
						if( key == -6 ) 
						{
									
							if( screen == 10 || screen == 7 || screen == 13 )
							{
								if( screen == 7 ) 
								{
									midlet.shwScr = new ShowScore( midlet );
									screen = 12;
									midlet.shwScr.cnt = 1;
									midlet.display.setCurrent( midlet.shwScr );
								}
								else if( screen == 13 )
								{
									midlet.n1 = new Entername( midlet );
									midlet.display.setCurrent( midlet.n1 );
									midlet.yes = true;
								}
								else if( screen == 10 )
								{
									screen = 13;
									tscr = 12;
								}
							}
							else
								KeyFire();
						}
						
						
						if( key == -7 ) 
						{
							if( screen == 13 )
							{
								midlet.yes = false;
								midlet.scores[5]=score;
								if( score <= midlet.scores[0] && score <= midlet.scores[1] && score <= midlet.scores[2] && score <= midlet.scores[3] && score <= midlet.scores[4] )
								{
									screen = 2;
								}
								else
								{	
									midlet.n1 = new Entername( midlet );
									midlet.display.setCurrent( midlet.n1 );
								}
							}
							
							else if( screen == 7 )
							{
								screen = 2;
								midlet.display.setCurrent( midlet.intro );
							}
						}
					}
				}
		}
		
		/**
		 * Carries out the selected menu entry. Main menu entry 0 restarts only after a finished
		 * game (otherwise it resumes) and stops the intro tune. In the pause menu, Main Menu
		 * leaves the game in progress, so the main menu then offers Continue2play.
		 */
		public void KeyFire()
		{
			if( screen == 1 )
			{
				screen = 2;
			}
			else if( screen == 2 )
			{	
				if( dn == 0 )
				{
					if( gameend == 1 )
					{
						midlet.PlayAgain( );
						game = 1;
						gameend = 0;
					}
					midlet.checkPause = false;
					screen = 20;
					try{midlet.snd[0].stop();}catch(Exception e){}
					midlet.display.setCurrent( midlet.gameCanvas );
				}
				else if( dn == 3 )
				{
					// Compares references, which works here because both sides are string literals
					// and Java interns literals.
					midlet.menu[3] = midlet.menu[3] == "Sound(on)" ? "Sound(off)" :  "Sound(on)" ;
					midlet.sound = !midlet.sound;
					screen = 2;
				}
				else if( dn == midlet.menu.length - 1 )
				{
					midlet.destroyApp( false );
					midlet.notifyDestroyed( );
				}
				else			
					screen = dn + 2;
			}
			else if( screen == 15 )
			{
				if( dn1 == 0 )
				{
					screen = 20;
					midlet.display.setCurrent( midlet.gameCanvas );
				}
				else if( dn1 == 1 )
				{
					midlet.PlayAgain( );
					gameend = 0;
					game = 1;
					midlet.checkPause = false;
					screen = 20;
					
					midlet.display.setCurrent( midlet.gameCanvas );
				}
				else if( dn1 == 2 )
				{
					screen = 2;
				}
				else if( dn1 == 3 )
				{
					midlet.destroyApp( false );
					midlet.notifyDestroyed( );
				}
			}
			else if( screen == 3 || screen == 4 || screen == 6 || screen == 8 || screen == 7 )
			{
				screen = 2;
				midlet.display.setCurrent( midlet.intro );
			}
		}
	
	  	
	}
	
}
