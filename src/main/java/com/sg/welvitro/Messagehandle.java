/*
 * Builds one outgoing SMS body: personalise puts a row's values in place of the %column% tags in
 * the template, and truncateMessage cuts the result to its first 140 characters.
 */
package com.sg.welvitro;

public class Messagehandle {

	
	
	public String personalise(String[] columndata, String[] columnheaders, String _text)
	   {
	     try
	     {
	    	StringBuffer sb = new StringBuffer();
	       for(int i=0; i<columnheaders.length;i++)
	       	if(columnheaders[i]!= null&&columndata.length >= 1)
	       	{
	       		// A value longer than 20 characters is cut to its first 20. A null value at index
	       		// i, as from a row with fewer fields than headers, throws, and the catch returns
	       		// the text with the earlier tags already replaced.
	       		String stc =columndata[i];
	       		int replacelength = stc.length();
	       		if(replacelength >20)
	       			replacelength=20;
	       	
	       		stc=stc.substring(0,replacelength);
	       		int startPos = 0;
	         int searchStringPos = _text.indexOf(columnheaders[i]);
			int searchStringLength = columnheaders[i].length();
	         // Rebuilds the text with every occurrence replaced, e.g. "Hi %Name%, bye %Name%" with
	         // value Ann becomes "Hi Ann, bye Ann".
	         while ( searchStringPos != -1 )
	         {
	          String s = _text.substring(startPos, searchStringPos);
	          
	           sb.append(s).append(stc);
	           
	         startPos = searchStringPos + searchStringLength;
	       searchStringPos = _text.indexOf(columnheaders[i], startPos);
	       
	     }
	         	sb.append(_text.substring(startPos, _text.length()));
	      _text=sb.toString();
	      sb.delete(0, sb.length());
	   
	      }
	      
	       return _text;
	     }
	          catch(Exception e)
	       {
	       return _text;
	   }
	   }
	
	public String truncateMessage(String message){
		int length = message.length();
		if(length > 140)
			length =140;
		
		return message.substring(0,length);	
	}
}
