package core;

import app.GameCanvas;
import app.LanguageMenu;
import app.Screen;
import app.TextRenderer;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class LanguageScreen implements Screen
{
	/**
	 * Each file starts with a count line, followed by that many lines, each ended by byte 10.
	 * Bytes are cast straight to char. Reading past the end throws, and the catch then leaves a
	 * single ENGLISH entry, with Level possibly left null.
	 */
	public LanguageScreen(GameCanvas gameCanvas)
	{
		System.gc();
		Runtime.getRuntime().gc();
		game = gameCanvas;
		configFileName = "/lan.cfg";
		bodyText = "/select.txt";
		try{
		
			Class cls = getClass();
		

			DataInputStream callFile = new DataInputStream(cls.getResourceAsStream(configFileName));
			Text = "";
			while((textlen = callFile.readByte()) != 10)
			{
				Text += (char)textlen;
			}
			Text = Text.trim();
			int i = Integer.parseInt(Text);
			langnames = new String[i];
			for(int c = 0; c < i; c++)
			{
				String line = "";
				while((textlen = callFile.readByte()) != 10)
				{
					line += (char)textlen;
				}
				line = line.trim();
				langnames[c] = line;
			}
			callFile.close();
			System.gc();
			Runtime.getRuntime().gc();
			DataInputStream file = new DataInputStream(cls.getResourceAsStream(bodyText));
			
			Text = "";
			while((textlen = file.readByte()) != 10)
			{
				Text += (char)textlen;
			}
			Text = Text.trim();
			int j = Integer.parseInt(Text);
			Level = new String[j];
			for(int l = 0; l < j; l++)
			{
				String line = "";
				while((textlen = file.readByte()) != 10)
				{
						line += (char)textlen;
				}
				line = line.trim();
				Level[l] = line;
			}
			file.close();
			System.gc();
			Runtime.getRuntime().gc(); 
		} 
		catch(Exception e)
		{
			langnames = new String[1];
			Text = "1";
			langnames[0] = "ENGLISH";
		}
		try 
		{
			Runtime.getRuntime().gc(); 
			menu = new LanguageMenu();
			menu.setMenu(langnames, null, "", "", 0);
		} 
		catch (Exception e) 
		{
		}
	}
	
	public final void enter()
	{}
	
	public final void update()
	{
		if(menu == null) return;
 		if (game.isKeyDown(12))
		{
			menu.previous();
			game.keyStates[12] = false;
		}
		else if (game.isKeyDown(13))
		{
			menu.next();
			game.keyStates[13] = false;
		}
		else if (game.isKeyDown(16) || game.isKeyDown(17))
		{
			game.keyStates[16] = false;
			game.keyStates[17] = false;
			try 
			{
				// The language file name is built from the chosen entry, e.g. /FENGLISH.txt.
				String filename = "/F" + langnames[menu.getSelected()] + ".txt";
				TextRenderer.loadStrings(filename);
				
				GameCanvas.collectGarbage();
				GameCanvas.currentScreen = 1;
				game.clearKeys();
				game.screens[GameCanvas.currentScreen].enter();
			} 
			catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public final void paint(Graphics g)
	{
		toString();
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if(menu != null)
		{
			game.drawTitleScreen(g);
			menu.paint(g);
		}
		// If Level is null or shorter than the menu, this throws. The exception is caught and
		// printed on every frame.
		try {
			TextRenderer.drawText(Level[menu.getSelected()], GameCanvas.leftLabelX, GameCanvas.leftLabelY, g, 2);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	String bodyText;
	String Text;
	String configFileName;
	GameCanvas game;
	public static LanguageMenu menu = null;
	public String langnames[];
	byte textlen;
	public String Level[];
}
