/*
 * Carries one log record and converts it to and from the UTF-8 wire format. The traces constructor
 * fills the fields from the local application, clock and thread. Serialize writes a version
 * character followed by tab-separated fields, choosing version 2 only when there is non-empty
 * metadata to prepend. Extract reads the version character and hands the rest to deserialize1 or
 * deserialize2, which fill a fresh object through the private constructor. Metadata received in
 * version 2 stays a string until GetMetadata first parses it.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.metadata.IOKLogMetadata;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.metadata.OLMetadata;
import com.lansadex.openlog.impl.util.OLCalendar;
import com.lansadex.openlog.impl.util.StringUtils;
import com.lansadex.openlog.impl.util.XPUtils;
import com.lansadex.openlog.receiver.OpenLogMessage;

public class OpenLogMessageImpl implements OpenLogMessage
{
	/**
	 * Char and string forms of the same tab separator: the char is appended when serializing, and
	 * the string is passed to StringUtils.split when reading.
	 */
	private static final char MESSAGE_FIELD_SEPARATOR_CHAR  = '\t';
	private static final String MESSAGE_FIELD_SEPARATOR_STRING = "\t";
	
	private String  m_strServer;
	private String  m_strDate;
	private String  m_strTime;
	private String  m_strThreadName;
	private String  m_strLocation;
	private String  m_strComponentFullName;
	private String  m_strTraceLevel;
	private String  m_strMessage;
	
	private OLMetadata m_metadata;
	/* 
	 * This string will be non-null only when this object is built from a delivered log message (deserialize2 -> metadata object built lazily). */
	private String m_metadataStringValue;
	
	/**
	 * Used only by the two deserializers, which assign the fields directly.
	 */
	private OpenLogMessageImpl()
	{
		
	}
	
	// Traces constructor
	public OpenLogMessageImpl(IOKLogLevel level, OLComponent component, String strLocation, String strMessage)
		throws OpenLogException
	{
		// Requires a component with an owning application; the server field holds that
		// application's name.
		m_strServer = component.getOwningApplication().GetApplicationName();
		
		OLCalendar now = XPUtils.getNow();
		
		m_strDate					= StringUtils.buildDateString(now);
		m_strTime					= StringUtils.buildTimeString(now);
		m_strThreadName				= XPUtils.GetThreadName();
		m_strTraceLevel				= level.GetName();
		m_strComponentFullName		= component.GetName();
		
		// Null location and message are replaced by the literal text null, so both fields always
		// hold a string and the receiver sees null as text.
		if (null != strLocation)
		    m_strLocation = strLocation;
		else
		    m_strLocation = "null";
		
		if (null != strMessage)
		    m_strMessage		= strMessage;
		else m_strMessage				= "null";
	}
	
    public void addMetadata(OLMetadata metadata)
    {
        // The first metadata object is stored as given and later ones are merged into it. On an
        // extracted message whose metadata string GetMetadata has not yet parsed, m_metadata is
        // still null, so the argument is stored as is.
        if (null == m_metadata)
            m_metadata = metadata;
        else
            m_metadata.Merge(metadata);
    }
	
	public byte[] Serialize()
	{
		// If the metadata object is known to be non-empty we do serialize2, otherwise we do serialize1
		final int numMetadataProperties = (null==GetMetadata()) ? 0 : m_metadata.GetNumProperties();
		if (numMetadataProperties > 0)
		    return serialize2();
		else    
		    return serialize1();
	}

    private byte[] serialize1()
    {
        final char serializationVersionIndicator = '1';
        
	    // Gives 256 characters of headroom beyond the message length for the other fields and
	    // separators; this is only an initial capacity.
	    XPStringBuilder messageBuffer = new XPStringBuilder(m_strMessage.length() + 256);
        messageBuffer.Append(serializationVersionIndicator);
        
        appendStandardMessageParts(messageBuffer);
        
        final String message = messageBuffer.ToString();
        final byte[] utf8Bytes = XPEncoding.GetBytes(message, "UTF-8");
        return utf8Bytes;
    }

    private byte[] serialize2()
    {
        final char serializationVersionIndicator = '2';
        
        final String metaDataString = m_metadata.toURLEncodedString();
        final int metaDataStringLength = (null==metaDataString) ? 0 : metaDataString.length();
        final int bufferSize = m_strMessage.length() + metaDataStringLength + 256;
        final XPStringBuilder messageBuffer = new XPStringBuilder(bufferSize);
        messageBuffer.Append(serializationVersionIndicator);
        
        // The URL-encoded metadata becomes the first tab-separated field, so deserialize2 expects
        // nine fields instead of eight.
        messageBuffer.Append(metaDataString);
        messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        
        appendStandardMessageParts(messageBuffer);
        
        final String message = messageBuffer.ToString();
        final byte[] utf8Bytes = XPEncoding.GetBytes(message, "UTF-8");
        return utf8Bytes;
    }

    private void appendStandardMessageParts(XPStringBuilder messageBuffer)
    {
        // The field order must match the indices in deserialize1 and deserialize2. For example,
        // server App, thread main, level DEBUG and text hi give App, date, time, main, location,
        // component, DEBUG and hi, joined by tabs.
        messageBuffer.Append(m_strServer);			   messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strDate);               messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strTime);               messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strThreadName);         messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strLocation);           messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strComponentFullName);  messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strTraceLevel);         messageBuffer.Append(MESSAGE_FIELD_SEPARATOR_CHAR);
        messageBuffer.Append(m_strMessage); //This one never gets a trailing TAB
    }
	
	public static OpenLogMessageImpl Extract(byte[]arrbyteMessage)
	{
	    if((arrbyteMessage == null) || (arrbyteMessage.length <= 0))
	    {
	    	return null;
	    }
	    
        final String fullMessageString = XPEncoding.GetString(arrbyteMessage, "UTF-8");
        // Character 0 selects the format and the remainder is the field text. For example,
        // 1App\t... gives version '1' and the body App\t....
        final char serializationVersionIndicator = XPStringUtility.CharAt (fullMessageString, 0);
        final String messageString = XPStringUtility.Substring (fullMessageString, 1);
		if(serializationVersionIndicator == '1')
		    return deserialize1(messageString);
		else if(serializationVersionIndicator == '2')
			return deserialize2(messageString);
		else
        {
        	// An unknown version is printed as a stack trace and yields null, which
        	// LogMessageHandler treats as a message to drop.
        	XPException e = new XPException("Received unknown message serialization version: " + serializationVersionIndicator);
	    	e.PrintStackTrace();
	    	return null;
        }
	}
    
    private static OpenLogMessageImpl deserialize1(String messageString)
    {
        OpenLogMessageImpl message = new OpenLogMessageImpl();
        int numMessageParts = 8;
        String[] messageParts = StringUtils.split(messageString, MESSAGE_FIELD_SEPARATOR_STRING, numMessageParts);
        // Fewer than eight parts, as from a truncated message, yields null instead of a partly
        // filled object.
        if ((null == messageParts) || (messageParts.length < numMessageParts))
            return null;
        message.m_strServer	 = messageParts[0];   
        message.m_strDate 	 = messageParts[1];   
        message.m_strTime 	 = messageParts[2];   
        message.m_strThreadName 	= messageParts[3];   
        message.m_strLocation 	= messageParts[4];   
        message.m_strComponentFullName  = messageParts[5];   
        message.m_strTraceLevel 	= messageParts[6];
        message.m_strMessage 	= messageParts[7];
        
        return message;
    }
    
    private static OpenLogMessageImpl deserialize2(String messageString)
    {
        OpenLogMessageImpl message = new OpenLogMessageImpl();
        int numMessageParts = 9;
        String[] messageParts = StringUtils.split(messageString, MESSAGE_FIELD_SEPARATOR_STRING, numMessageParts);
        if ((null == messageParts) || (messageParts.length < numMessageParts))
            return null;
        // Kept as text; GetMetadata parses it into an OLMetadata only when first asked.
        message.m_metadataStringValue = messageParts[0];
        message.m_strServer     = messageParts[1];   
        message.m_strDate    = messageParts[2];   
        message.m_strTime    = messageParts[3];   
        message.m_strThreadName     = messageParts[4];   
        message.m_strLocation     = messageParts[5];   
        message.m_strComponentFullName  = messageParts[6];   
        message.m_strTraceLevel     = messageParts[7];
        message.m_strMessage     = messageParts[8];
        
        return message;
    }

	public String GetComponent()
	{
		return m_strComponentFullName;
	}

	public String GetDate()
	{
		return m_strDate;
	}

	public String GetLevel()
	{
		return m_strTraceLevel;
	}

	public String GetLocation()
	{
		return m_strLocation;
	}

	public String GetMessage()
	{
		return m_strMessage;
	}

	public String GetServer()
	{
		return m_strServer;
	}

	public String GetThreadName()
	{
		return m_strThreadName;
	}

	public String GetTime()
	{
		return m_strTime;
	}

	/* (non-Javadoc)
     * @see com.lansadex.openlog.receiver.OpenLogMessage#GetMetadata()
     */
    public IOKLogMetadata GetMetadata()
    {
        // Parses at most once: after the first call m_metadata is set and the string is no longer
        // read.
        if ((null==m_metadata) && (null!=m_metadataStringValue))
            m_metadata = new OLMetadata(m_metadataStringValue);
        return m_metadata;
    }
}
