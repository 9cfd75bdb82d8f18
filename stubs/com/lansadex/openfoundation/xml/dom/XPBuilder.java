// Stand-in for the maker's OpenFoundation library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openfoundation.xml.dom;

import java.io.File;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;

public abstract class XPBuilder
{
    // Throws on a missing file or bad XML.
    public static XPDocument LoadDocument(String fileName) throws Exception
    {
        return new XPDocument(NewDocumentBuilder().parse(new File(fileName)));
    }

    public static XPDocument LoadDocumentFromString(String xml) throws Exception
    {
        return new XPDocument(NewDocumentBuilder().parse(new InputSource(new StringReader(xml))));
    }

    static DocumentBuilder NewDocumentBuilder()
    {
        try { return DocumentBuilderFactory.newInstance().newDocumentBuilder(); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
}
