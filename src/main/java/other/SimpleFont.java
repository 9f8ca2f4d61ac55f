package other;

import java.awt.Graphics;
import java.awt.Image;

import jaltaro.engine.ImageLoader;

public class SimpleFont
{

	Image font;																		// font bitmap

	/**
	 * Indexed by ASCII code 0-127. Each value is a cell number in the bitmap: column = cell %
	 * cols, row = cell / cols. For example, '0' is cell 26, which is column 5, row 3 when cols is
	 * 7.
	 */
	byte[] position = new byte[128];										// index of each character in the bitmap, -1 if missing

	/**
	 * Any other align value leaves x or y unchanged.
	 */
	public static byte HCENTER = 1;											// horizontal align constants
	public static byte VCENTER = 2;											// vertical align constants
	public static byte BOTTOM = 3;											// vertical align constants

	int width, height;															// width and height of one character

	/**
	 * Must match the bitmap layout, or every cell lookup lands on the wrong glyph.
	 */
	int cols = 7;																		// number of columns in bitmap

	/** Load a font bitmap.
	  The bitmap holds A-Z, 0-9, the characters % & ' ( and : in that order,
	  laid out in rows of cols characters. Space is handled as half a character gap.
	  Width and height is the width and height of one character.
	  */
	public SimpleFont( ImageLoader p , String fontName, int width, int height )
	{
		this.width = width;
		this.height = height;
		try
		{
			Console.print("getting SimpleFont image");
			font = p.getImage( fontName );
		}
		catch( Exception e ){ Console.print( "exception creating simpleFont: "+e ); }

		int c = 0;
		for( int i = 0; i < position.length; ++i ) position[i] = -1; // -1 as no char

		// A-Z
		for( int i = 65; i <= 90; ++i )
		{
			position[i] = (byte)c;
			++c;
		}
		// 0-9
		for( int i = 0; i < 10; ++i )
		{
			position[48+i] = (byte)c;
			++c;
		}
		// %&'(
		for( int i = 37; i <= 40; ++i )
		{
			position[i] = (byte)c;
			++c;
		}
		// ':' takes cell 40, right after %&'( at cells 36-39. Every cell fits in a byte.
		position[58] = (byte)(c++);
	
		// Space gets cell 41 only so it passes the "!= -1" check. It is never drawn.
		position[32] = (byte)c;// space
	
		Console.print("finished creating SimpleFont");
	}

	public void PrintChar( Graphics g, int x, int y, int c, int alignh, int alignv )
	{
		if( alignh == HCENTER ) x -= width/2;
		if( alignv == VCENTER ) y -= height/2;
		else if(alignv == BOTTOM) y -= height;
		g.setClip( x, y, width, height );
		// Shifts the whole bitmap so the wanted cell falls inside the clip. c must be below 128,
		// or the lookup throws.
		g.drawImage( font, x - position[c]%cols*width, y - position[c]/cols*height, null );
		x += width;

		// clip entire screen again
		g.setClip( 0, 0, 1000, 1000 );
	}
	/** Print out a String of text
	  at position x,y. The alignh is the horizontal and alignv the vertical align.
	  HCENTER centers the text horizontally on x.
	  VCENTER centers the text vertically on y, BOTTOM puts its bottom at y.
	  Characters that are not in the font are skipped.
	 */
	public void PrintString( Graphics g, int x, int y, String c, int alignh, int alignv )
	{
		// The table only holds capitals, so lowercase letters must be converted before lookup.
		c = c.toUpperCase(); // in case we get strings in lower case

		if( alignh == HCENTER ) x -= getWidth(c)/2;
		if( alignv == VCENTER ) y -= height/2;
		else if(alignv == BOTTOM) y -= height;
		for( int i = 0; i < c.length(); ++i )
		{
			// only if the character are in the font ignore the rest
			if( c.charAt(i) < position.length && position[ c.charAt(i) ] != -1 )
			{
				if( c.charAt(i) == ' ' )
				{
					x += width/2;
				}
				else
				{
			    g.setClip( x, y, width, height );
					g.drawImage( font, x - position[ c.charAt(i) ]%cols*width, y - position[ c.charAt(i) ]/cols*height, null );
					x += width;
				}
			}
		}
		// clip whole screen again
		g.setClip( 0, 0, 1000, 1000 );
	}


	/**
	 * A space counts as half a width, and characters not in the font count as zero. This method
	 * does not uppercase, so lowercase letters count as zero. Example with width 8: "AB C" gives
	 * 8+8+4+8 = 28.
	 */
	public int getWidth( String w )
	{
		int k = 0;
		for( int i = 0; i < w.length(); ++i )
		{
			if( w.charAt(i) == ' ' ) 
			{
				k+= width/2;
			}
			else if( w.charAt(i) < position.length && position[ w.charAt(i) ] != -1 ) k += width;
		}
		return k;
	}

	public int getHeight()
	{
		return height + 1;
	}
}
