package com.lansadex.openlog.impl.metadata;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.lansadex.openfoundation.util.IXPDictionaryEntry;
import com.lansadex.openfoundation.util.IXPDictionaryEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openkernel.log.metadata.IOKLogMetadata;
import com.lansadex.openlog.impl.util.StringUtils;

/**
 * A set of named string properties that travels with a log line.
 * On the wire it is written as URL-encoded name=value pairs joined by '&amp;',
 * so that no tab or line break reaches the serialized message.
 */
public class OLMetadata implements IOKLogMetadata
{
	private static final String PAIR_DELIMITER = "&";
	private static final String VALUE_DELIMITER = "=";

	private XPHashtable m_properties;

	public OLMetadata(int initialCapacity)
	{
		m_properties = new XPHashtable(initialCapacity);
	}

	/**
	 * Reads back the text written by toURLEncodedString()
	 */
	public OLMetadata(String urlEncodedString)
	{
		this(10);
		String[] pairs = StringUtils.split(urlEncodedString, PAIR_DELIMITER, 0);
		for (int i = 0; i < pairs.length; i++)
		{
			String[] nameAndValue = StringUtils.splitOnOneDelimiter(pairs[i], VALUE_DELIMITER, false);
			SetProperty(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
			            URLDecoder.decode(nameAndValue[2], StandardCharsets.UTF_8));
		}
	}

	public void SetProperty(String name, String value)
	{
		m_properties.PutElement(name, value);
	}

	public String GetProperty(String name)
	{
		return (String) m_properties.GetElement(name);
	}

	public int GetNumProperties()
	{
		return m_properties.GetSize();
	}

	/**
	 * Adds the other metadata's properties to this one
	 */
	public void Merge(OLMetadata other)
	{
		IXPDictionaryEnumerator enumerator = other.m_properties.GetEnumerator();
		while (enumerator.MoveNext())
		{
			IXPDictionaryEntry entry = enumerator.GetCurrentDictionaryEntry();
			m_properties.PutElement(entry.GetKey(), entry.GetValue());
		}
	}

	public String toURLEncodedString()
	{
		XPStringBuilder buffer = new XPStringBuilder(64 * (1 + m_properties.GetSize()));
		String delimiter = "";
		IXPDictionaryEnumerator enumerator = m_properties.GetEnumerator();
		while (enumerator.MoveNext())
		{
			IXPDictionaryEntry entry = enumerator.GetCurrentDictionaryEntry();
			buffer.Append(delimiter);
			buffer.Append(URLEncoder.encode((String) entry.GetKey(), StandardCharsets.UTF_8));
			buffer.Append(VALUE_DELIMITER);
			buffer.Append(URLEncoder.encode((String) entry.GetValue(), StandardCharsets.UTF_8));
			delimiter = PAIR_DELIMITER;
		}
		return buffer.ToString();
	}
}
