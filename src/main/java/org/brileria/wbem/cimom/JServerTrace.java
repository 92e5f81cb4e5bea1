/*
 * Turns tracing for the com.teltavex.wbem.jserver logger on or off and sends it to a file.
 * initTrace opens a FileHandler, named from system properties, only for a level other than OFF,
 * and only when no handler exists yet or the logger's level is unset or OFF. It then sets the
 * level and either closes the handler or attaches it. close flushes and closes the handler but
 * keeps the reference.
 */
package org.brileria.wbem.cimom;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class JServerTrace {

	private static final String LOGEXT = ".trace";
	private static final String JSERVERLOG = "jserverlog";
	
	private static Logger mLog;
	private static FileHandler mLogFileHandle;
	
	public static void initTrace(Level level) {
        mLog = Logger.getLogger("com.teltavex.wbem.jserver");
        // Records no longer go to parent handlers, so trace output reaches only the file handler.
        mLog.setUseParentHandlers(false); 
        
        //Only want to start the logger again if it is off, or if no trace file was opened yet,
        //as when its level was set from the commandline.
        if((mLogFileHandle == null || mLog.getLevel() == null || mLog.getLevel().equals(Level.OFF)) &&
        	!level.equals(Level.OFF)) {
        	
		    int maxSize = 5000000;
		    int numRotateFiles = 3;
		    try {
		        // A missing or unparsable size or count keeps its default of 5000000 bytes or 3
		        // files.
		        String maxSizeStr = System.getProperty("com.teltavex.jserver.log.maxfilesize");
		        if(maxSizeStr != null) {
		            maxSize = Integer.parseInt(maxSizeStr);
		        }
		    }
		    catch(NumberFormatException nfe) {}
		    try {
		        String numRotateFilesStr = System.getProperty("com.teltavex.jserver.log.numfiles");
		        if(numRotateFilesStr != null) {
		            numRotateFiles = Integer.parseInt(numRotateFilesStr);
		            }
		    }
		    catch(NumberFormatException nfe) {}
		    // use the trace file extension and default file name if not provided
		    String ext = "";
		    String mainFileName = "";
		    String outputFileName = System.getProperty("com.teltavex.jserver.log.filename");
		    // With no name given, the pattern becomes jserverlog_MMdd_HHmm-%g.trace using the
		    // current time, and FileHandler replaces %g with the generation number 0, 1 or 2.
		    if(null == outputFileName) {
		        // Add the month_day_time to the filename
		        SimpleDateFormat formatter = new SimpleDateFormat("MMdd_HHmm");
		        mainFileName = "_"+formatter.format(new Date());
		        ext = LOGEXT;
		        outputFileName=JSERVERLOG;
		        }
		    else {
		        // A given name such as server.log splits into server and .log, giving
		        // server-%g.log; a dot at index 0 or at the very end is not treated as an
		        // extension.
		        int dotIndex = outputFileName.lastIndexOf('.');
		        if(dotIndex > 0 && dotIndex < outputFileName.length()-1) {
		            ext = outputFileName.substring(dotIndex);
		            outputFileName = outputFileName.substring(0, dotIndex);
		        }
		    }
		    String outputDirectory = System.getProperty("com.teltavex.jserver.logdirectory");
		    String outputFile = ""; 
		    if(outputDirectory != null) {
		        outputFile=outputDirectory+File.separator;
		        }
		    try {
		        // With maxSize at zero or below, the handler writes a single file with no %g and
		        // no size limit.
		        if(maxSize > 0) {
		            StringBuffer fileNameSB = new StringBuffer(outputFile);
		            fileNameSB.append(outputFileName);
		            fileNameSB.append(mainFileName);
		            fileNameSB.append("-%g");
		            fileNameSB.append(ext);
		            mLogFileHandle = new FileHandler(fileNameSB.toString(), maxSize, numRotateFiles);
		        }
		        else {
		            StringBuffer fileNameSB = new StringBuffer(outputFile);
		            fileNameSB.append(outputFileName);
		            fileNameSB.append(mainFileName);
		            fileNameSB.append(ext);
		            mLogFileHandle = new FileHandler(fileNameSB.toString());
		        }

		    }
		    catch (Exception e) {
		        // If the handler cannot be created, the level is left unchanged and no handler is
		        // attached.
		        return;
		    }
        }

		mLog.setLevel(level);
        if(level.equals(Level.OFF)) {
        	close();
        	}
        else{
			// The handler is removed first, so a second call does not add it again.
			mLogFileHandle.setFormatter(new SimpleFormatter());
        	mLog.removeHandler(mLogFileHandle);
        	mLog.addHandler(mLogFileHandle);
        }
        return;
    }
	
	/**
	 * mLogFileHandle stays non-null after this, so a later initTrace opens a new file only when
	 * the logger's level is OFF or unset.
	 */
	protected static void close() {
		if(mLogFileHandle != null) {
			mLogFileHandle.flush();
			mLogFileHandle.close();
		}
	}



}
