package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.io.XPDirectory;
import com.lansadex.openfoundation.io.XPFile;
import com.lansadex.openfoundation.io.XPFileOutputStream;
import com.lansadex.openfoundation.io.XPOutputStreamWriter;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openlog.impl.messages.OpenLogMessageImpl;

/**
 * This is a utility class that allows logging OpenLog internal messages.
 */
public class LogLogger
{
    // Note the convention: each verbosity level is for logging more than the smaller verbosity level.
    // Note: do not rearrange or re-initialize these constant values.
    public static final int VERBOSITY_LEVEL_SILENT = 1;
    public static final int VERBOSITY_LEVEL_NORMAL = 2;
    public static final int VERBOSITY_LEVEL_INFO = 3;
    public static final int VERBOSITY_LEVEL_DEBUG = 4;
    public static final int VERBOSITY_LEVEL_FULL = 5;
    
    
    /**
     * The static block overwrites this at class load, so the effective default is the environment
     * level, or NORMAL if that is 0.
     */
    private static int m_verbosityLevel = VERBOSITY_LEVEL_DEBUG;
    
    /**
     * Replaces any writer opened at class load; passing null sends output back to the console.
     */
    public static void setOutputStreamWriter(XPOutputStreamWriter writer)
    {
        m_writer = writer;
    }
    
    public static void setVerbosityLevel(int level)
    {
        m_verbosityLevel = level;
    }
    
    
    public static void resetVerbosityLevel()
    {
        // Read the level from the environment; an unset level means normal.
        m_verbosityLevel = EnvironmentUtil.getVerbosityLevel();
        // 0 is what EnvironmentUtil yields when the variable is unset or unparsable.
        if (0 == m_verbosityLevel)
            m_verbosityLevel = VERBOSITY_LEVEL_NORMAL;
    }
    
    
    public static boolean isDebugEnabled()
    {
        // Test if internal verbosity level is high enough for printing debug messages.
        
        return m_verbosityLevel >= VERBOSITY_LEVEL_DEBUG;
    }
    
    public static boolean isFullyEnabled()
    {
        // Test if internal verbosity level is high enough for printing all messages.
        
        return m_verbosityLevel >= VERBOSITY_LEVEL_FULL;
    }
    
    
    public static boolean isInfoEnabled()
    {
        // Test if internal verbosity level is high enough for printing informative messages.
        
        return m_verbosityLevel >= VERBOSITY_LEVEL_INFO;
    }
    
    /**
     * Uses <= so that 0 or negative levels given to setVerbosityLevel also count as silent.
     */
    public static boolean isSilent()
    {
        // Test if internal verbosity level is set to silent.
        
        return m_verbosityLevel <= VERBOSITY_LEVEL_SILENT;
    }
    
    /**
     * The stack text is written through writeline, so it goes to the internal file when one is
     * open.
     */
    public static void printStackTrace(int minVerbosity, Throwable e)
    {
        if (m_verbosityLevel >= minVerbosity) {
            XPException xpe = new XPException(e);
            
            writeStackTrace(xpe);
        }
    }


    /**
     * The message and its stack trace share one threshold; printStackTrace rechecks it harmlessly.
     */
    public static void logMessage(int minVerbosity, String message, Throwable e)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline(message);
            
            printStackTrace(minVerbosity, e);
        }
    }
    
    public static void logMessage(int minVerbosity, String message1)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline(message1);
        }
    }


    public static void logMessage(int minVerbosity, String message1, String message2)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline(message1 + message2);
        }
    }
    
    
    public static void logMessage(int minVerbosity,
                                  String message1, String message2, String message3)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline(message1 + message2 + message3);
        }
    }

    public static void logMessage(int minVerbosity,
            String message1, String message2, String message3, String message4)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline(message1 + message2 + message3 + message4);
        }
    }
    
    
    public static void logMessage(int minVerbosity, OpenLogMessageImpl msg)
    {
        if (m_verbosityLevel >= minVerbosity) {
            writeline("Log Message: "+msg.GetMessage());
        }
    }
    
    

    /**
     * This initializer must stay above the static block: initializers run in textual order, and
     * moving it below would reset the writer opened there to null.
     */
    private static XPOutputStreamWriter m_writer = null;
    
    // Set the verbosity level and, if configured, open the internal output file.
    static {
        resetVerbosityLevel();  // Set the verbosity level

        // Method EnvironmentUtil.getInternalOutfileName returns the name (if) of the file where internal messages should be logged.
        // Note: by default this method returns null. 
        String internalOutfileName = EnvironmentUtil.getInternalOutfileName();
        
        // The internal file is opened only when the level is above silent and a name is
        // configured.
        if (m_verbosityLevel > LogLogger.VERBOSITY_LEVEL_SILENT
            && null != internalOutfileName)
        {
            try
            {
                XPFile file = new XPFile(internalOutfileName);
                
                XPFileOutputStream fos = null;
                
                XPOutputStreamWriter writer = null;

                // Existing files are not overwritten: the millisecond time is appended to the
                // name, e.g. "log.txt" becomes "log.txt12345".
                if (file.Exists())
                {   // Since a file already exists, add current time (so that the file name becomes somewhat unique) 
                    internalOutfileName += XPSystem.GetCurrentTimeMilliSec();
                    
                    file = new XPFile(internalOutfileName); 
                }
                
                if (! file.Exists())
                {
                    XPDirectory dir = file.GetParent();
                    if (! dir.Exists())
                        dir.Create();
                    
                    writer = file.CreateText();
                }
                else
                {
                    // Open the output stream in the append mode.
                    boolean append = true;
                    
                    fos = new XPFileOutputStream(internalOutfileName, append);
                    
                    writer = new XPOutputStreamWriter(fos);
                }
                
                
                if (null != writer)
                {
                    m_writer = writer;
                }
                else {
                    // m_writer is still null here, so this and the catch message go to the
                    // console.
                    writeline("Unable to open file: "+internalOutfileName);
                }
            }
            catch (Exception e)
            {
                writeline("Exception while opening file: "+internalOutfileName);
                
                XPException xpe = new XPException(e);
                xpe.PrintStackTrace();
            }
        }

        
        if (m_verbosityLevel > LogLogger.VERBOSITY_LEVEL_SILENT)
            writeline("verbosity level = "+m_verbosityLevel);
    }
    
    /**
     * Flushes after every line so output survives an abrupt exit. Without a writer, lines go to
     * the console prefixed "OpenLog: ".
     */
    private static void writeline(String s)
    {
        if (null != m_writer) {
            m_writer.WriteLine(s);
            m_writer.Flush();
        }
        else {
            XPSystem.Out.WriteLine("OpenLog: "+s);
        }
    }

    private static void writeStackTrace(XPException e)
    {
        String stackTrace = e.GetStackTrace();
        writeline(stackTrace);
    }

}
