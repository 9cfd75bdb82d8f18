package com.lansadex.openlog.impl.receiver;

import com.lansadex.openfoundation.io.XPOutputStreamWriter;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openfoundation.util.XPThreadPriority;
import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNode;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.levels.StandardLevelUtils;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.XMLUtils;
import com.lansadex.openlog.receiver.OpenLogServerComponent;

/**
 * Reads and writes the receiver's filter settings as XML. The root element holds one "filters"
 * element per sender application, with "server", "enabled" and "restrict-to-local" attributes.
 * Each "filters" element holds "component" elements, and each component holds one "level" element
 * per logging level.
 */
public class ReceiverConfigFile
{
    //--------------- Constants ---------------------

    //XML file root element
    public static final String DOCUMENT_ROOT = "configuration";


    //XML file elements
    public static final String FILTERS_ELEMENT   = "filters";
    /**
     * Holds the application name. Loading rejects a null or empty value.
     */
    public static final String SERVER_NAME_ATTRIBUTE = "server";


    private static final String COMPONENT_ELEMENT = "component";
    private static final String COMPONENT_NAME_ATTRIBUTE = "name";

    private static final String LEVEL_ELEMENT = "level";
    private static final String LEVEL_VALUE_ATTRIBUTE = "value";
    /**
     * This is the same attribute name as SERVER_ENABLED_ATTRIBUTE. They are told apart only by the
     * element they sit on.
     */
    private static final String LEVEL_ENABLED_ATTRIBUTE= "enabled";

    private static final String SERVER_ENABLED_ATTRIBUTE = "enabled";
    private static final String SERVER_RESTRICTED_ATTRIBUTE = "restrict-to-local";

    //--------------- Variables ---------------------

    private static XPThread m_fileMonitoringThreadWrapper = null;
    /**
     * This class-wide state means one monitoring thread at most. Later start calls only change the
     * file it watches.
     */
    private static FileMonitoringThread m_fileMonitoringThread = null;


    /**
     * Write the current state of the filters as an XML document.
     *
     * @param writer
     *            The stream that will receive the current state of the
     *            filters as an XML file.
     */
    public static void saveToOutputStream(XPOutputStreamWriter writer)
    {
        // Builds a fresh document, so only the current filters are written. No other content is
        // carried over.
        XPDocument doc = new XPDocument();
        XPElement rootElement = doc.CreateElement(DOCUMENT_ROOT);
        doc.AppendChild(rootElement);
        saveToDOM(doc);
        XMLUtils.WriteDocumentToStream(writer, doc);
    }


    /**
     * Save the configuration information in the current state of the filters
     * to some configuration file.
     *
     * @param strFileName
     *            Name of the file to save the configuration state to.
     */
    public static void saveToConfigFile(String strFileName)
    {
        XPDocument doc = null;

        try
        {
            // A missing or unreadable file is not an error here. It is logged, and a new document
            // replaces it below.
            doc = XPBuilder.LoadDocument(strFileName);
        }
        catch (Exception e)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable to read file. A new configuration file will be written to: " + strFileName + ". " + e.getMessage());
        }


        XPElement rootElement = null;
        if (null != doc)
        {
            rootElement = doc.GetDocumentElement();
        }

        // This also covers a file that parses but has no root element, so saveToDOM always has a
        // root to append to.
        if (null == rootElement)
        {
            doc = new XPDocument();
            rootElement = doc.CreateElement(DOCUMENT_ROOT);
            doc.AppendChild(rootElement);
        }

        // explicitly remove all the server filters which might have been added
        XPNodeList nodeList = rootElement.GetChildNodes();
        int numNodes = (null == nodeList ? 0 : nodeList.GetLength());
        if (numNodes > 0)
        {
            // The filters elements are removed before saveToDOM appends the current ones. Without
            // this, every save would add another copy of each application. Elements of any other
            // name under the root are kept. The bound is re-read on each pass and the index
            // stepped back after a removal. This way, if the list shrinks as children are removed,
            // the sibling that moves into the freed index is still checked.
            for (int i = 0; i < nodeList.GetLength();)
            {
                XPNode node = nodeList.Item(i++);
                if(null != node && node.IsElementNode())
                {
                    XPElement element = (XPElement)node;
                    String elementName = element.GetNodeName();
                    // The match ignores case, so "Filters" or "FILTERS" written by hand is
                    // replaced as well.
                    if (FILTERS_ELEMENT.equalsIgnoreCase(elementName))
                    {
                        rootElement.RemoveChild(node);
                        i--;
                    }
                }
            }
        }


        saveToDOM(doc);

        try
        {
            // A write failure is only logged. The caller gets no signal that the file was not
            // saved.
            XMLUtils.WriteDocumentToFile(strFileName, doc);
        }
        catch (Exception e)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Exception while writing XML document to file.", e);
        }
    }

    /**
     * Save the values to the input Dom Document rootElement
     *
     * @param xmlDocument
     *            Dom Document which the values rely to.
     */
    private static void saveToDOM(XPDocument xmlDocument)
    {
        XPElement rootElement = xmlDocument.GetDocumentElement();
        SenderApplication[] applications = OLReceiveManager.getApplications();
        // A null application array is treated as empty, so only the root element is written.
        int numApplications = (null == applications ? 0 : applications.length);

        for (int i = 0; i < numApplications; i++)
        {
            SenderApplication nextApp = applications[i];
            addServerElementToRoot( nextApp, rootElement, xmlDocument );
        } // loop

    }


    /**
     * Add a server Element with the values of the filters described by server
     *
     * @param server
     *            information set to be used in the Element creation.
     * @param rootElement
     *            target root element where the filter information will be added.
     *@param xmlDocument
     *            Dom Document which the values rely to.
     * @return the server element added to the document.
     */
    private static XPElement addServerElementToRoot(SenderApplication server, XPElement rootElement, XPDocument xmlDocument)
    {
        XPElement serverElement = xmlDocument.CreateElement(FILTERS_ELEMENT);

        // Set server name
        String strServerName = server.GetApplicationName();
        serverElement.SetAttribute(SERVER_NAME_ATTRIBUTE, strServerName);

        // set server enabled flag
        serverElement.SetAttribute(SERVER_ENABLED_ATTRIBUTE, XPConvert.ToString(server.IsEnabled()));

        // set server restricted flag
        serverElement.SetAttribute(SERVER_RESTRICTED_ATTRIBUTE, XPConvert.ToString(server.isRestrictedToLocal()));

        // add components for this server
        OpenLogServerComponent[] arrComponents = server.GetComponents();

        // The element is filled before it is appended, so a failure in the components leaves the
        // root unchanged.
        addComponentElementsToServer(arrComponents, serverElement, xmlDocument);

        rootElement.AppendChild(serverElement);
        return serverElement;
    }


    /**
     * Add component elements with the values of the filters described by arrComponents to the serverElement
     *
     * @param arrComponents
     *            Components information set to point to.
     * @param serverElement
     *            target element where the component information with the ser is being added.
     * @param doc
     *            Dom Document which the values refers to.
     */
    private static void addComponentElementsToServer(OpenLogServerComponent[] arrComponents, XPElement serverElement, XPDocument doc)
    {
        // arrComponents must not be null. An empty array gives a filters element with no component
        // children.
        for (int i = 0; i < arrComponents.length; i++)
        {
            // create component element
            OpenLogServerComponent component = arrComponents[i];
            XPElement componentElement = doc.CreateElement(COMPONENT_ELEMENT);
            componentElement.SetAttribute(COMPONENT_NAME_ATTRIBUTE, component.GetName());
            serverElement.AppendChild(componentElement);

            // add flags
            addFlagElementsToComponent(component, componentElement, doc);
        }
    }


    /**
     * Add level elements with the values according to the filters described by component
     *
     * @param component
     *            Component information set to be used in the Flags creation.
     * @param componentElement
     *            target element where the level elements will be added.
     * @param doc
     *            Dom Document which the values relies to.
     */
    private static void addFlagElementsToComponent(OpenLogServerComponent component, XPElement componentElement, XPDocument doc)
    {
        // debug
        XPElement debugElement = doc.CreateElement(LEVEL_ELEMENT);
        // All eight levels are always written, each with an "enabled" of "true" or "false".
        // Loading matches levels by name and ignores case, so the order written here does not
        // matter.
        debugElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.DEBUG_NAME);
        debugElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsDebugEnabled()));
        componentElement.AppendChild(debugElement);

        // info
        XPElement infoElement = doc.CreateElement(LEVEL_ELEMENT);
        infoElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.INFO_NAME);
        infoElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsInfoEnabled()));
        componentElement.AppendChild(infoElement);

        // warn
        XPElement warnElement = doc.CreateElement(LEVEL_ELEMENT);
        warnElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.WARN_NAME);
        warnElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsWarnEnabled()));
        componentElement.AppendChild(warnElement);

        // error
        XPElement errorElement = doc.CreateElement(LEVEL_ELEMENT);
        errorElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.ERROR_NAME);
        errorElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsErrorEnabled()));
        componentElement.AppendChild(errorElement);

        // fatal
        XPElement fatalElement = doc.CreateElement(LEVEL_ELEMENT);
        fatalElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.FATAL_NAME);
        fatalElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsFatalEnabled()));
        componentElement.AppendChild(fatalElement);

        // user action
        XPElement actionElement = doc.CreateElement(LEVEL_ELEMENT);
        actionElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.ACTION_NAME);
        actionElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE, XPConvert.ToString(component.IsActionEnabled()));
        componentElement.AppendChild(actionElement);

        // performance
        XPElement performanceElement = doc.CreateElement(LEVEL_ELEMENT);
        performanceElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.PERFORMANCE_NAME);
        performanceElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE,XPConvert.ToString(component.IsPerformanceEnabled()));
        componentElement.AppendChild(performanceElement);

        // function
        XPElement functionElement = doc.CreateElement(LEVEL_ELEMENT);
        functionElement.SetAttribute(LEVEL_VALUE_ATTRIBUTE, StandardLevelUtils.FUNCTION_NAME);
        functionElement.SetAttribute(LEVEL_ENABLED_ATTRIBUTE,XPConvert.ToString(component.IsFunctionEnabled()));
        componentElement.AppendChild(functionElement);
    }


    /**
     * Load the filter configuration from an XML file
     *
     * @param fileName
     *            The name of the XML file, which must exist.
     * @return <code>true</code> if the load was successful.
     */
    public static boolean loadFromConfigFile(String fileName)
    {

        // try to open the file
        XPDocument doc;
        try
        {
            doc = XPBuilder.LoadDocument(fileName);
        }
        catch (Exception e)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable to open xml configuration file: " + fileName + ". " + e.getMessage() );
            // Any parse failure makes the whole load return false, and no filters are changed.
            return false;
        }

        if (doc == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable parse xml configuration file: ", fileName);
            return false;
        }

        // get root node
        XPElement rootElement = doc.GetDocumentElement();
        if (rootElement == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "No root xml node found in xml configuration file: ", fileName);
            return false;
        }

        // procees
        return loadFromDOMDoc(doc);
    }


    /**
     * Load the filter configuration from an XML string
     *
     * @param xmlString
     *            XML sting in a given format.
     * @return <code>true</code> if the load was successful.
     */
    public static boolean loadFromConfigXMLString(String xmlString)
    {

        // try to parse the string
        XPDocument doc;
        try
        {
            doc = XPBuilder.LoadDocumentFromString(xmlString);
        }
        catch (Exception e)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable to parse xml configuration string: ", xmlString);
            return false;
        }

        if (doc == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable parse document from xml configuration string: ", xmlString);
            return false;
        }

        // get root node
        XPElement rootElement = doc.GetDocumentElement();
        if (rootElement == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "No root xml node found in xml configuration string: ", xmlString);
            return false;
        }

        // procees
        return loadFromDOMDoc(doc);
    }


    /**
     * Process the parsed XML file.
     *
     * @param doc
     * @return <code>true</code> if the load was successful.
     */
    private static boolean loadFromDOMDoc(XPDocument doc)
    {

        if (doc == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Invalid argument. doc is null");
            return false;
        }

        XPElement rootElement = doc.GetDocumentElement();

        if (rootElement == null)
        {
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Invalid argument. rootElement is null");
            return false;
        }

        // Each filters element is applied on its own. An application defined by an earlier element
        // stays defined even if a later one fails.
        IXPList listFiltersElements = XMLUtils.FindAllElements(FILTERS_ELEMENT, rootElement);
        for (int i = 0; i < listFiltersElements.GetSize(); i++)
        {
            XPElement serverElement = (XPElement) listFiltersElements.GetElement(i);
            try
            {
            	// register the application contained in the configuration file
            	boolean registerApplication = true;
                // Failures are caught per element, so one bad entry, such as an empty server name,
                // does not stop the rest from loading.
                defineApplicationFromElement(serverElement, registerApplication);
            }
            catch(Exception e)
            {
                LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Unable to load one of the filter elements. " + e.getMessage());
            }
        }

        // True means the document was readable, not that every filters element was applied.
        return true;
    }

    /**
     * Builds or fetches the application named by a filters element and applies its component level
     * settings. Throws OKLogInvalidNameException if the server attribute is missing or empty.
     */
    public static SenderApplication defineApplicationFromElement(XPElement serverElement, boolean registerApplication) throws OKLogInvalidNameException, OpenLogException
    {
        // Get server's name
    	String applicationName = serverElement.GetAttribute(SERVER_NAME_ATTRIBUTE);
        if (applicationName == null || applicationName.equals(""))
        {
        	throw new OKLogInvalidNameException("The server attribute may not be empty.");
        }

        SenderApplication application;

        // A missing "enabled" attribute leaves the server enabled, but a missing level "enabled"
        // disables that level.
        boolean defaultValue = true;
        boolean serverEnabled = XMLUtils.getBooleanAttribute(serverElement, SERVER_ENABLED_ATTRIBUTE, defaultValue);


        // A missing "restrict-to-local" attribute means not restricted.
        defaultValue = false;
        boolean restrictToLocal = XMLUtils.getBooleanAttribute(serverElement, SERVER_RESTRICTED_ATTRIBUTE, defaultValue);

        if (registerApplication)
        {
        	application = OLReceiveManager.defineApplication(applicationName, serverEnabled, restrictToLocal);
        }
        else
        {
        	// a disabled instance only tracks whether the application is restricted to the local machine
        	application = OLReceiveManager.getDisabledApplicationInstance();
        	application.setRestrictedToLocal(restrictToLocal);
        }
        
        if( null != application )
        {
        	// set component attributes
        	XPNodeList componentNodes = serverElement.GetChildNodes();
            for (int i = 0; i < componentNodes.GetLength(); i++)
            {
            	XPNode componentNode = componentNodes.Item(i);
                if (componentNode instanceof XPElement)
                {
                	XPElement componentElement = (XPElement)componentNode;

                	// Only "component" children (any case) are read. Components without a name, or
                	// names the application does not return, are skipped silently.
                	if (componentElement.GetNodeName().equalsIgnoreCase(COMPONENT_ELEMENT))
                    {
                        String strComponentName = componentElement.GetAttribute(COMPONENT_NAME_ATTRIBUTE);
                        if (strComponentName != null)
                        {
                            OpenLogServerComponent component = application.GetServerComponent(strComponentName);
                            if (component != null)
                            {
                                // Levels not listed under the component keep their current
                                // setting.
                                loadComponentSettingsFromElement(component, componentElement);
                            }
                        }
                    }

                }

            }
        }
        return application;
    }

    /**
     * Start the thread that monitors the OpenLog configuration file for
     * modiffications and re-reads those modifications when a check is performed
     * 
     * @param strFileName
     */
    public static void startFileMonitoringThread(String strFileName)
    {
    	
    	// The first call creates and starts the thread. Later calls never create a second one.
    	if (null == m_fileMonitoringThreadWrapper)
    	{
    		m_fileMonitoringThread = new FileMonitoringThread(strFileName);
    		m_fileMonitoringThreadWrapper = new XPThread( m_fileMonitoringThread );
    		m_fileMonitoringThreadWrapper.SetBackground(true);
    		m_fileMonitoringThreadWrapper.SetPriority( XPThreadPriority.BELOW_NORMAL );
    		
    		// The name keeps the first file name; setFile below does not rename the thread.
    		m_fileMonitoringThreadWrapper.SetName("OpenLog file monitoring thread " + strFileName);
    		m_fileMonitoringThreadWrapper.Start();
    	}
    	else
    	{
    		// the thread was previously started, so just switch the file to be monitored
    		m_fileMonitoringThread.setFile(strFileName);
    	}

    }

    
    /**
     * Set the filter values associated with componentInterface according to the
     * configuration element componentElement
     *
     * @param componentInterface
     *            component object.
     * @param componentElement
     *            configuration source for the component settings. May not
     *            bu Null.
     */
    private static void loadComponentSettingsFromElement(OpenLogServerComponent componentInterface, XPElement componentElement)
    {

        XPNodeList levelNodes = componentElement.GetChildNodes();
        for (int i = 0; i < levelNodes.GetLength(); i++)
        {
            // componentInterface must be an OLComponent whenever the element has child nodes.
            // Otherwise this cast throws, and the exception reaches the per-filter catch in
            // loadFromDOMDoc.
            OLComponent component = (OLComponent)componentInterface;
            XPNode levelNode = levelNodes.Item(i);
            if (levelNode.IsElementNode())
            {
                XPElement levelElement = (XPElement)levelNode;
                if (levelElement.GetNodeName().equalsIgnoreCase(LEVEL_ELEMENT))
                {
                    String strIsEnabled = levelElement.GetAttribute(LEVEL_ENABLED_ATTRIBUTE);
                    // A level with no "enabled" attribute is disabled rather than left unchanged.
                    boolean bEnabled = false;
                    if (strIsEnabled != null)
                    {
                        bEnabled = XPConvert.ToBoolean(strIsEnabled);
                    }

                    String strLevel = levelElement.GetAttribute(LEVEL_VALUE_ATTRIBUTE);
                    // A level element without a "value" attribute is ignored without a message. An
                    // unknown value is only logged.
                    if (strLevel != null)
                    {
                        if (strLevel.equalsIgnoreCase( StandardLevelUtils.DEBUG_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.DEBUG, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.INFO_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.INFO, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.WARN_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.WARN, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.ERROR_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.ERROR, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.FATAL_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.FATAL, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.ACTION_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.ACTION, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.FUNCTION_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.FUNCTION, bEnabled);
                        }
                        else if (strLevel.equalsIgnoreCase( StandardLevelUtils.PERFORMANCE_NAME ))
                        {
                            component.enableLoggingLevel(OKLogLevels.PERFORMANCE, bEnabled);
                        }
                        else
                        {
                            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "OpenLog warning:  Encountered unrecognized level value " + strLevel + " in the XML.");
                        }
                    }
                }
            }

        }

    }

}
