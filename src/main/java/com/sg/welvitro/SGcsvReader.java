/*
 * Reads the csv data behind the sender: getcsvConnection loads the file as raw lines, and
 * getHeader and readeachrecord split the header and data rows at commas. headerHolder builds
 * %name% tags and numberField finds the phone column. Both test the same four prefixes, so the
 * column numberField returns is exactly the one headerHolder leaves out, which keeps the tag order
 * aligned with a row's remaining fields.
 */
package com.sg.welvitro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class SGcsvReader {
	
	
	/**
	 * The IOException is swallowed: a missing file gives an empty array and a read error gives the
	 * lines read so far, so callers index [0] and rely on their own catch.
	 */
	public static String[] getcsvConnection(String s) throws IOException
	   {
	      File f = new File(s);
	      
	    Vector<String> t = new Vector<String>();
	    try {
	    BufferedReader br = new BufferedReader(new FileReader(f));
	    String line;
	    
	    while ((line = br.readLine()) != null)
	    	t.addElement(line);
	   	   br.close();
	    }
	    catch(IOException e)
	    { 
	    
	    }
	   	String s1[] = new String[t.size()];
	   for(int i = 0; i < s1.length; i++)
	          s1[i] = (t.elementAt(i));
	  
	      return s1;
	   }
	
	public String[] getHeader(String firstrecord)
	   {
	     String headername[] = null;
	     // String.split drops trailing empty strings, so "Name,Mobile,," gives two names, while
	     // readeachrecord keeps a row's empty trailing fields.
	     headername=firstrecord.split(",");
	         return headername;
	   }
	public String[] readeachrecord(String record)
	   {
	     try {
		     String recordname[] = null;
		     boolean status=true;
		     record.trim();
		     String gap = ",";
		     char inverted = '"';
		     Vector<String> fields = new Vector<String>();
		     int ind=record.indexOf(gap);
		     int invertind= record.indexOf(inverted);
		     System.out.println("ind "+invertind);
		    // Without any quote the row is cut at every comma and empty fields are kept: "a,,b"
		    // gives [a, , b].
		    if(invertind<0)
		    {
		     while(ind >= 0) {
				     fields.addElement(record.substring(0,ind));
				     record=record.substring(ind+gap.length());
				     ind = record.indexOf(gap);
		     }
		     fields.addElement(record);
		    } 
		    else
		    {	
		    	
		    	int in=record.indexOf(gap);
			    System.out.println("in"+in);
		    	// in is the comma ending the current field and nextin the comma after it. A quoted
		    	// field is recognised only when its closing quote stands just before one of these
		    	// commas, e.g. x,"y",z parses to [x, y, z].
		    	int nextin=record.indexOf(gap,in+1);
			     System.out.println("nextin"+nextin);
		    	while(in >= 0)  
		    	{
		    	// A quoted field that closes just before the first comma ends there.
		    	if(inverted == record.charAt(0) && record.indexOf(inverted,1) == in-1)
		    		nextin=in;
		    	if(nextin>0)
		    	{
		    		// A field counts as quoted when it opens with a quote and its closing quote
		    		// stands just before the following comma. Its text starts at index 1.
		    		if(inverted == record.charAt(0) && record.indexOf(inverted,1) == nextin-1)
		    		{
					     fields.addElement(record.substring(1,nextin-1));
					     System.out.println("rexocrdname"+record.substring(1,nextin));
					     record=record.substring(nextin+gap.length());
					     in=record.indexOf(gap);
					     nextin=record.indexOf(gap,in+1);
		    		}
		    		else
		    		{
					     fields.addElement(record.substring(0,in));
					     System.out.println("rexocrdname"+record.substring(0,in));
					     record=record.substring(in+gap.length());
					     in=record.indexOf(gap);
					     System.out.println("in"+in);
						 nextin=record.indexOf(gap,in+1);
						 System.out.println("nextin"+nextin);
		    			
		    		}
		    	}
		    	else // nextin<=0
		    	{
		               // With no later comma left, a value in the final quote pair is taken, after the
		               // field before the comma when the pair opens after it, and status stops the
		               // remainder from being added again.
		               int lastquote = record.lastIndexOf('"');
		               // E.g. x,"y" has no second comma, so nextlast finds the quote opening the
		               // last field; x is added from before the comma, then y from between the
		               // quotes.
		               if(lastquote>in)
		               {
		            	   if(record.charAt(lastquote) == inverted)
		            	   {
		            		  int nextlast = record.lastIndexOf('"',record.lastIndexOf(',')+1 );
		            		  if(nextlast>in)
		            			  fields.addElement(record.substring(0,in));
		            		  fields.addElement(record.substring(nextlast+1,lastquote));
					          status=false;
		            	   }	   
		               }
		               else
		               {
		            		   
		               			// With no quote after the comma, the field before it is added and
		               			// the remainder stays in record for the status check after the
		               			// loop.
		               			in=record.indexOf(gap);
		               			fields.addElement(record.substring(0,in));
		                        record=record.substring(in+gap.length());
		        	            in=record.indexOf(gap);
		                }
		               // last field handled, leave the loop
		               in=-1;
		    	}
		    	}
		    	if(status)
		    	 fields.addElement(record);
		    }
		    
		    recordname = new String [fields.size()];
		    System.out.println("size"+fields.size());
		    for(int i = 0; i < fields.size(); i++)
		    {
		    	
		    	recordname[i] = fields.elementAt(i);
		    }
		      return recordname;
		   }
		  catch(Exception e)
	      { 
			 
	      }
		// Any exception during parsing lands here and the caller gets null.
		return null;  
	 }
	public String[] headerHolder(String hname[])
	{
		
      int count = 0;
      int mcount = 0;
      // Sized to the full header count, so leaving out the phone column puts a null at the end:
      // [Name, Mobile, City] gives [%Name%, %City%, null].
      String[] headers=new String[hname.length];
      try {
		for(int i=0; i<hname.length;i++){
			
			// Prefix match on the trimmed name ignoring case, so "Phone2" and " mobile no" both count.
			if(hname[i].trim().toLowerCase().startsWith("number") || hname[i].trim().toLowerCase().startsWith("mobile") || hname[i].trim().toLowerCase().startsWith("contact") || hname[i].trim().toLowerCase().startsWith("phone"))
			{
				// Only the first phone-like header is skipped; a later one such as Phone2 becomes
				// a tag like any other column.
				if(mcount==0)
				{}
				else
				{
					headers[count]='%'+hname[i].trim()+'%';
					count++;
				}
					mcount++;
			}
			else 
			{
			headers[count]='%'+hname[i].trim()+'%';
			count++;
			}
		}
      }
      catch(Exception e){}
	return headers;	
	}
	
	public int numberField(String[] hname)
	{
		int mobilecount = 0; 
		int mcount = 0;
		try{
		for(int i=0; i<hname.length;i++){
			// Stops at the first match, e.g. [Name, Mobile, City] gives 1; -1 comes from the else
			// branch when no header matches.
			if(hname[i].trim().toLowerCase().startsWith("number") || hname[i].trim().toLowerCase().startsWith("contact") || hname[i].trim().toLowerCase().startsWith("phone") || hname[i].trim().toLowerCase().startsWith("mobile")){
				if(mcount==0)
				mobilecount=i;
				System.out.println("m"+mobilecount);
				break;
				
			}
			else mobilecount=-1;
			
		}
			 
		}
		catch(Exception e){}
		return mobilecount;	
	}

}
