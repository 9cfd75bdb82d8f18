package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.io.XPDirectory;
import com.lansadex.openfoundation.io.XPFile;
import com.lansadex.openfoundation.io.XPFileOutputStream;
import com.lansadex.openfoundation.io.XPOutputStreamWriter;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.xml.dom.XPAttr;
import com.lansadex.openfoundation.xml.dom.XPComment;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNamedNodeMap;
import com.lansadex.openfoundation.xml.dom.XPNode;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openfoundation.xml.dom.XPText;

public class XMLUtils
{
	/* Find all elements matching the given element name in XML node tree starting from the specified element */
	static public IXPList FindAllElements(String strElementName, XPElement rootElement)
	{
		IXPList list = new XPArrayList(100);
		list = FindAllElementsRecursively(strElementName, rootElement, list);

		return list;
	}

	/* Recursively searches for elements matching the element name */
	static private IXPList FindAllElementsRecursively(String strElementName, XPElement element, IXPList list)
	{
		// Names match case-insensitively, and a matching element's descendants are not searched,
		// so a match nested inside another match is not collected.
		String strThisElementName = element.GetNodeName();
		if (strThisElementName.equalsIgnoreCase(strElementName))
		{
			list.Add(element);
		}
		else
		{
			XPNodeList listNodes = element.GetChildNodes();
			for (int i = 0; i < listNodes.GetLength(); i++)
			{
				XPNode node = listNodes.Item(i);
				if (node instanceof XPElement)
				{
					XPElement childElement = (XPElement) node;
					list = FindAllElementsRecursively(strElementName, childElement, list);
				}
			}
		}

		return list;
	}

	public static void WriteDocumentToFile
		(String strFileName, XPDocument xmlDocument)
			throws Exception
	{
		XPFile file = new XPFile(strFileName);

		XPOutputStreamWriter writer = null;

		{
			// Parent directories are created only for a new file. An existing file is opened
			// without append and so is overwritten.
			if (!file.Exists()) {
				XPDirectory parentDirectory = file.GetParent();

				if (!parentDirectory.Exists()) {
					parentDirectory.Create();
				}

				writer = file.CreateText();
			}
			else {
				boolean append = false;
				XPFileOutputStream fos = new XPFileOutputStream(strFileName, append);
				writer = new XPOutputStreamWriter(fos);
			}
		}

		// This is reached only if CreateText gives no writer. The failure is logged and the method
		// returns without throwing.
		if (null == writer) {
			Exception e = new Exception ("Unable to open file " + strFileName + " for writing");
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
		}
		else
		{
			WriteDocumentToStream(writer, xmlDocument);
		}

		return;
	}

	public static void WriteDocumentToStream(XPOutputStreamWriter writer,
											XPDocument xmlDocument)
	{
		try
		{
			String strXmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			writer.WriteLine(strXmlHeader);

			XPElement rootElement = xmlDocument.GetDocumentElement();
			if (rootElement != null)
			{
				WriteNodeToStream(writer, rootElement, 0);
			}
		}
		catch (Exception e)
		{
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Error while saving DOM tree", e);
		}
		finally
		{
			// The writer is closed even after a failure, so callers must not use it afterwards.
			// Errors are logged, not rethrown.
			if (null != writer) { writer.Flush(); writer.Close();}
		}
	}

	/* Walks the XML node tree (DOM tree) from current node in pre-order recursively
	 * and writes them to the passed in writer
	 */
	private static void WriteNodeToStream(XPOutputStreamWriter writer, XPNode node, int nIndentLevel)
	{
		if (node.IsElementNode())
		{
			XPElement element = (XPElement) node;

			for (int i = 0; i < nIndentLevel; i++)
			{
				writer.Write('\t');
			}

			writer.Write('<');
			String strElementName = element.GetNodeName();
			writer.Write(strElementName);

			// Add the element attributes if any
			XPNamedNodeMap attributeMap = element.GetAttributes();
			for (int i = 0; i < attributeMap.GetLength(); i++)
			{
				XPAttr attribute = (XPAttr) attributeMap.Item(i);
				writer.Write(' ');
				String strAttributeName = attribute.GetNodeName();
				writer.Write(strAttributeName);
				writer.Write("=\"");
				String strAttributeValue = attribute.GetValue();
				writer.Write(EscapeText(strAttributeValue));
				writer.Write('\"');
			}

			// A childless element is written self-closing. Otherwise its closing tag is written
			// after the children, below.
			if (node.GetFirstChild() == null) // node has no children, close the node
			{
				writer.WriteLine(" />");
			}
			else
			{
				writer.WriteLine(">");
			}
		}
		else if (node.IsCommentNode())
		{
			XPComment comment = (XPComment) node;

			for (int i = 0; i < nIndentLevel; i++)
			{
				writer.Write('\t');
			}

			writer.Write("<!--");
			String strComment = comment.GetNodeValue();
			// Comment text is written without escaping.
			writer.Write(strComment);
			writer.WriteLine("-->");
		}
		else if (node instanceof XPText)
		{
			// Only the text itself; the indentation written around it is not kept
			String strText = ((XPText) node).GetData().trim();
			if (strText.length() > 0)
			{
				for (int i = 0; i < nIndentLevel; i++)
				{
					writer.Write('\t');
				}
				writer.WriteLine(EscapeText(strText));
			}
		}

		// Children are walked through first-child and next-sibling links, recursing once per
		// sibling as well as per level, so stack depth grows with the number of siblings. Nodes
		// that are not elements, comments or text write nothing, but their children and siblings
		// are still visited.
		XPNode child = node.GetFirstChild();
		if (null != child)
		{
			WriteNodeToStream(writer, child, nIndentLevel + 1);

			if (node.IsElementNode())
			{
				String strElementName = node.GetNodeName();
				for (int i = 0; i < nIndentLevel; i++)
				{
					writer.Write('\t');
				}
				writer.Write("</");
				writer.Write(strElementName);
				writer.WriteLine('>');
			}
		}

		XPNode sibling = node.GetNextSibling();
		if (sibling != null)
		{
			WriteNodeToStream(writer, sibling, nIndentLevel);
		}
	}

	// Replaces the characters that may not stand as they are in XML text or in a quoted attribute value
	private static String EscapeText(String strText)
	{
		// "&" must be replaced first. Replacing it later would turn the "&lt;" just produced into
		// "&amp;lt;".
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// Get the text from an element that has just one child node that is an XPText
	// Return "" if other conditions exist
	public static String GetText(XPElement element)
	{
		XPNodeList nodes = element.GetChildNodes();
		// No children, a child element, or mixed content all give "".
		if (nodes == null || nodes.GetLength() != 1)
		{
			return "";
		}
		XPNode node = nodes.Item(0);
		if (node instanceof XPText)
		{
			XPText text = (XPText) node;
			String strText = text.GetData().trim();
			return strText;
		}
		else
		{
			return "";
		}
	}

	public static boolean getBooleanAttribute(XPElement element, String attributeName, boolean defaultValue)
	{
		String attributeStringValue = null;
		try
		{
			attributeStringValue = element.GetAttribute(attributeName);
		}
		catch(Exception exc)
		{
			// A missing attribute is not an error; the default is used
		}

		boolean value = defaultValue;

		if( null != attributeStringValue )
		{
			try
			{
				value = XPConvert.ToBoolean(attributeStringValue);
			}
			catch(Exception e)
			{
				// We just leave the value at the default
			}
		}

		return value;
	}

}
