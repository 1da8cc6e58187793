/*
 * Lets the user pick a csv file and hands its path back to the calling activity as an activity
 * result. Starting at /mnt/, fill scans the top level and FileList recurses through
 * subdirectories. Both append files whose path ends in "csv" to the shared ls field and directory
 * paths to dirlist. The screen shows ls; when it is empty a message appears and the screen closes
 * without setting a result.
 */
package com.sg.welvitro;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity {
	List<String> names = new ArrayList<String>();
	private  FileArrayAdapter adapter;
	List<String> dirlist = new ArrayList<String>();
	/**
	 * Holds the csv matches from the whole tree, and it is the list the adapter displays rather
	 * than the folder list built in fill.
	 */
	List<Option> ls = new ArrayList<Option>();
private File currentDir;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	currentDir = new File("/mnt/");
		fill(currentDir);
	}
    private void fill(File f)
	{
		// listFiles returns null for a missing or unreadable directory; the loop then throws, and
		// the empty catch keeps whatever was found before that point.
		File[]dirs = f.listFiles();
		this.setTitle("Select csv file");
		List<Option> dir = new ArrayList<Option>();
		List<Option>fls = new ArrayList<Option>();
		try{
			for(File ff: dirs)
			{
				if(ff.isDirectory()){
					dir.add(new Option(ff.getName(),"Folder",ff.getAbsolutePath()));
						dirlist.add(ff.getAbsolutePath());
						FileList(ff.getAbsolutePath());
					}
					else{
						
						// A case-sensitive suffix check without the dot: "data.csv" and "datacsv"
						// match, but "DATA.CSV" does not.
						if(ff.getAbsolutePath().endsWith("csv"))
						{
							ls.add(new Option(ff.getName(),"File Size: "+ff.length()+" bytes",ff.getAbsolutePath()));
						}
					}
					
				}
			
				}
			catch(Exception e)
				{
					
				}
			Collections.sort(dir);
			Collections.sort(fls);
			dir.addAll(ls);
		
			if(!f.getName().equalsIgnoreCase("sdcard"))
				dir.add(0,new Option("..","Parent Directory",f.getParent()));
				// The adapter is built from ls, so the screen lists the csv files found anywhere
				// below the start directory, not the entries of f.
				adapter = new FileArrayAdapter(FileChooser.this,R.layout.file_view,ls);
				
					setListAdapter(adapter);
				// With no match, finish runs without setResult, so the caller gets RESULT_CANCELED
				// and keeps any earlier choice.
				if(ls.size()<=0)	
				{Toast.makeText(FileChooser.this, "No csv files to display", Toast.LENGTH_LONG).show();	
				finish();}
	}
    
    // Recursively collects csv files below the given directory
    private void FileList(String filename)
	{
    	
    	try{
    		if(dirlist.size()>0)
    		{
  	      	File[] faFiles = new File(filename).listFiles();
  	      	// Everything runs inside one try, so an exception on any entry, or a null array from
  	      	// listFiles, silently ends the scan of this directory's remaining entries.
  	      	for (File file : faFiles) {
        
  	          if (file.isDirectory()) {

  	        	dirlist.add(file.getAbsolutePath());
  	        	FileList(file.getAbsolutePath());
  	              
  	          } 
  	          else
  	          {
  	        	
  	        	  if(file.getAbsolutePath().endsWith("csv"))
	        	  {
	        		  ls.add(new Option(file.getName(),"File Size: "+file.length()+" bytes",file.getAbsolutePath()));
	        	  }
  	             
  	          }
  	            
  	      	}
    		}
  	     }catch(Exception e){}
  	        
		}
    
    @Override
    protected void onListItemClick(ListView l,View v, int position,long id)
	{
		super.onListItemClick(l, v, position, id);
		Option o = adapter.getItem(position);
	
			if(o.getData().equalsIgnoreCase("folder")||o.getData().equalsIgnoreCase("parent directory"))
			{
				currentDir = new File(o.getPath());
				fill(currentDir);
			}
			else
			{	
				onFileClick(o);
			}
	}
    
    private void onFileClick(Option o)
	{
    	// The path goes back under the "filename" extra, which MainActivity reads in
    	// onActivityResult. The result is set before the name check, so it is in place whenever
    	// finish runs.
    	Intent myintent =new Intent().putExtra("filename",o.getPath().toString());
    	myintent.putExtra("name", o.getName().toString());
    	myintent.putExtra("true", "true");
		setResult(RESULT_OK,myintent);
		
		if(o.getName().endsWith("csv"))
			finish();
		else Toast.makeText(this, "Select the taal file", Toast.LENGTH_SHORT).show();
		
	}
    public boolean filenamevalidate(Option o)
	{
		return o.getName().endsWith("tal");
	}

}
