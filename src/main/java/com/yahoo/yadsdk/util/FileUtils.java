package com.yahoo.yadsdk.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Whole-file text helpers that report errors through a return value instead of throwing.
 */
public class FileUtils {
	/**
	 * Fetch the entire contents of a text file, and return it in a String.<br>
	 * This style of implementation does not throw Exceptions to the caller.
	 *
	 * @param file_path is a file which already exists and can be read.
	 */
	public static String getFileContents(String file_path) {
		File aFile = new File(file_path);
	    StringBuffer contents = new StringBuffer();

	    //declared here only to make visible to finally clause
	    BufferedReader input = null;
	    try {
	      //use buffering, reading one line at a time
	      //FileReader always assumes default encoding is OK!
	      input = new BufferedReader( new FileReader(aFile) );
	      String line = null; //not declared within while loop
	      /*
	       * readLine is a bit quirky :
	       * it returns the content of a line MINUS the newline.
	       * it returns null only for the END of the stream.
	       * it returns an empty String if two newlines appear in a row.
	       */
          boolean firstLine = true;
	      // Lines are joined with the platform separator only between them, so the result has no
	      // trailing separator. For example, "a\nb\n" becomes "a" + separator + "b", and "\r\n"
	      // endings become the platform separator.
	      while (( line = input.readLine()) != null){
	  	    if (firstLine) {
	          firstLine = false;
	  	    } else {
	        contents.append(System.getProperty("line.separator"));
	  	    }
	        contents.append(line);
	      }
	    }
	    catch (FileNotFoundException ex) {
	      // A missing file yields an empty string. A read error yields the text read so far. The
	      // result is never null.
	      ex.printStackTrace();
	    }
	    catch (IOException ex){
	      ex.printStackTrace();
	    }
	    finally {
	      try {
	        if (input!= null) {
	          //flush and close both "input" and its underlying FileReader
	          input.close();
	        }
	      }
	      catch (IOException ex) {
	        ex.printStackTrace();
	      }
	    }
	    return contents.toString();
	}

	/**
	 * Change the contents of text file in its entirety, overwriting any
	 * existing text.
	 *
	 * This style of implementation does not throw Exceptions to the caller.
	 *
	 * @param file_path is the file to be written to.
	 * @return true if the contents were written and the file closed successfully.
	 */
	public static boolean writeFileContents(String file_path, String aContents) {
		boolean isOk = false;
		File aFile = new File(file_path);

	    //use buffering
	    //FileWriter always assumes default encoding is OK!
	    Writer output = null;
	    try {
	      output = new BufferedWriter( new FileWriter(aFile) );
	      output.write( aContents );
	      // This is set only after the write returns. The BufferedWriter still holds data until
	      // close() flushes it, so a failure in close() resets this to false.
	      isOk = true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    finally {
	    	try {
	    		if (output != null) {
	    			output.close();
	    		}
    		} catch (Exception ex) {
	    		ex.printStackTrace();
	    		isOk = false;
	    	}
	    }
		return isOk;
	}
}
