/*
 * Replaces non-ASCII characters of a string with strings held in lookup tables, which are split by
 * high byte across block objects. initialize() builds the tables once and sets a flag, and
 * release() drops them and clears it. decodeUnicode reads the block fields directly, so initialize
 * must run first or those fields are null. Characters below 128 pass through unchanged, and any
 * other character is replaced by its table entry or left out.
 */
package com.helpshift.util;

public final class UnicodeDecoder {

	static UnicodeTable1 block1;
	static UnicodeTable2 block2;
	static UnicodeTable3 block3;
	static UnicodeTable4 block4;
	static UnicodeTable5 block5;
	static UnicodeTable6 block6;
	static UnicodeTable7 block7;
	static UnicodeTable8 block8;
	static UnicodeTable9 block9;
	static UnicodeTable10 block10;
	static UnicodeTable11 block11;
	static UnicodeTable12 block12;
	static UnicodeTable13 block13;
	static UnicodeTable14 block14;
	static UnicodeTable15 block15;
	static UnicodeTable16 block16;
	/**
	 * Set by initialize and cleared by release, it stops the tables being built twice.
	 */
	private static boolean initialized        = false;
	private static final String TAG = "HelpShiftDebug";
	
	public static boolean isInitialized()
	{
		return initialized;
	}
	
	/**
	 * Does nothing when already initialized, so repeated calls keep the existing tables.
	 */
	public static void initialize()
	{
		if (!isInitialized())
		{

			block1=new UnicodeTable1();
			block2=new UnicodeTable2();
			block3=new UnicodeTable3();
			block4=new UnicodeTable4();
			block5=new UnicodeTable5();
			block6=new UnicodeTable6();
			block7=new UnicodeTable7();
			block8=new UnicodeTable8();
			block9=new UnicodeTable9();
			block10=new UnicodeTable10();
			block11=new UnicodeTable11();
			block12=new UnicodeTable12();
			block13=new UnicodeTable13();
			block14=new UnicodeTable14();
			block15=new UnicodeTable15();
			block16=new UnicodeTable16();
			initialized  = true;
		}
	}
	
	/**
	 * Clears every block and the flag, so a later initialize builds fresh tables.
	 */
	public static void release()
	{
		block1=null;
		block2=null;
		block3=null;
		block4=null;
		block5=null;
		block6=null;
		block7=null;
		block8=null;
		block9=null;
		block10=null;
		block11=null;
		block12=null;
		block13=null;
		block14=null;
		block15=null;
		block16=null;
		initialized = false;
	}

	public static String decodeUnicode(String intext) {

		// Null and empty input both give an empty string.
		if((intext == null) || (intext.length() == 0)) {
			return "";
		}
		int idx = 0;
		while (  (idx < intext.length()) && (intext.charAt(idx) <= 128) ) {
			if ( idx >= intext.length()) {
				return intext; 
			}
			idx++;
		}
		
		
		char[] text = intext.toCharArray();
		StringBuilder builder = new StringBuilder();

		// Non-ASCII characters are looked up by high byte (table row) and low byte (column).
		int th,tl;
		for(char c : text) {

			// Only code units below 128 are copied as they are; 128 itself goes through the tables
			// at row 0.
			if(c < 128) {
				builder.append(c);
				continue;
			}

			// For example, U+00E9 gives th 0 and tl 233, so it is looked up in block1, row 0,
			// column 233. A char is at most 0xFFFF, so th and tl each stay in 0 to 255.
			th = c>>8;
			tl = c & 0xFF;
			
			if (th>=0 && th<17) {
				// An entry is used only if its row exists, is longer than tl, and holds a
				// non-empty string. Otherwise the later range checks run, but since the ranges do
				// not overlap, none matches before the final branch, which appends nothing for th
				// below 203.
				boolean isValid = (block1.table.get(th)!=null && block1.table.get(th).length>tl && block1.table.get(th)[tl].length()>0);
				if (isValid)
				{	
					builder.append(block1.table.get(th)[tl]);
					continue;
				}
			}
			
			// Same check for rows 17 to 36 in block2; each later block covers the next range of
			// high bytes in turn.
			if (th>=17 && th<37) {
				boolean isValid = (block2.table.get(th)!=null && block2.table.get(th).length>tl && block2.table.get(th)[tl].length()>0);
				if (isValid)
				{				
					builder.append(block2.table.get(th)[tl]);
					continue;
				}
			}


			if (th>=37 && th<51) {
				boolean isValid = (block3.table.get(th)!=null && block3.table.get(th).length>tl && block3.table.get(th)[tl].length()>0);
				if (isValid)
				{
					builder.append(block3.table.get(th)[tl]);
					continue;
				}
			}



			if (th>=51 && th<85) {
				boolean isValid = (block4.table.get(th)!=null && block4.table.get(th).length>tl && block4.table.get(th)[tl].length()>0);
				if (isValid)
				{
					builder.append(block4.table.get(th)[tl]);
					continue;
				}
			}


			if (th>=85 && th<98) {
				boolean isValid = (block5.table.get(th)!=null && block5.table.get(th).length>tl && block5.table.get(th)[tl].length()>0);
				if (isValid)
				{
					builder.append(block5.table.get(th)[tl]);
					continue;
				}
			}


			if (th>=98 && th<111) {
				boolean isValid = (block6.table.get(th)!=null && block6.table.get(th).length>tl && block6.table.get(th)[tl].length()>0);
				if (isValid)
				{
					builder.append(block6.table.get(th)[tl]);
					continue;
				}

			}


			if (th>=111 && th<121) {
				boolean isValid = (block7.table.get(th)!=null && block7.table.get(th).length>tl && block7.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block7.table.get(th)[tl]);
					continue;
				}
			}
			
			
			if (th>=121 && th<131) {
				boolean isValid = (block8.table.get(th)!=null && block8.table.get(th).length>tl && block8.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block8.table.get(th)[tl]);
					continue;
				}
			}
			
			
			if (th>=131 && th<141) {
				boolean isValid = (block9.table.get(th)!=null && block9.table.get(th).length>tl && block9.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block9.table.get(th)[tl]);
					continue;
				}
			}
			
			
			if (th>=141 && th<151) {
				boolean isValid = (block10.table.get(th)!=null && block10.table.get(th).length>tl && block10.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block10.table.get(th)[tl]);
					continue;
				}
			}
			

			if (th>=151 && th<163) {
				boolean isValid = (block11.table.get(th)!=null && block11.table.get(th).length>tl && block11.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block11.table.get(th)[tl]);
					continue;
				}
			}
			
			if (th>=163 && th<182) {
				boolean isValid = (block12.table.get(th)!=null && block12.table.get(th).length>tl && block12.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block12.table.get(th)[tl]);
					continue;
				}
			}
			
			if(th>=182 && th<192) {
				boolean isValid = (block13.table.get(th)!=null && block13.table.get(th).length>tl && block13.table.get(th)[tl].length()>0);				
				if (isValid)
				{
					builder.append(block13.table.get(th)[tl]);
					continue;
				}
				
			}
			
			if(th>=192 && th<203) {
				boolean isValid = (block14.table.get(th)!=null && block14.table.get(th).length>tl && block14.table.get(th)[tl].length()>0);
				if (isValid)
				{
					builder.append(block14.table.get(th)[tl]);
					continue;
				}
				
			}

			// Rows 203 to 214 and rows 215 upward both use block15's hasEntry and getEntry rather
			// than direct row access.
			if( (th>=203 && th<215))
			{
				// Without an entry, nothing is appended for this character.
				if (block15.hasEntry(th, tl))
				{
					builder.append(block15.getEntry(th, tl));
				}
			}
			else
			{
				// A character with no entry is dropped.
				if( (th>=215) )
				{
					if (block15.hasEntry(th, tl))
					{
						builder.append(block15.getEntry(th, tl));
					}
				}
			}

		}
		
		String text1 = builder.toString();
		return text1;
	}

}
