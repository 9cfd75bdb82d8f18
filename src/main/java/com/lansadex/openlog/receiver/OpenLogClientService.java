package com.lansadex.openlog.receiver;

import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openkernel.log.OKLogException;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.messages.DiscoveryMessages;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.receiver.ReceiverConfigFile;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * Static entry point for the receiver side: every method forwards to OLReceiveManager,
 * ReceiverConfigFile or DiscoveryMessages and holds no state of its own.
 */
public abstract class OpenLogClientService {

    /**
     * Sets a handler implementation that will receive and handle
     * OpenLog messages out of band.
     * @param iHandler OpenLogReceiver implementation
     */
    public static void SetReceiverInterface(OpenLogReceiverInterface iHandler){
        try
        {
            OLReceiveManager.setReceiverInterface(iHandler);
        }catch (OpenLogException e){
            // A rejected handler is only logged here; the caller gets neither an exception nor a
            // return value, so the log output is the only sign it failed.
            LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
        }
    }

	/*
	 * Log Receiver Service
	 */
	/**
	 * Creates and adds an OpenLog server with the specified name.
	 * @param strOpenLogApplication name of the application to create a server; cannot be null or empty.
	 * @return An instance of the added server
     */
	public static OpenLogServer AddServer(String strOpenLogApplication){
        // The null test must come first so equals is never called on a null name. An empty name is
        // rejected too, but a name of only spaces passes.
        if( strOpenLogApplication == null || strOpenLogApplication.equals("")){
            throw new OKLogInvalidNameException("The application name parameter is null.");
        }

        // Every server created through this call has messaging enabled and is not restricted to
        // local.
        boolean bMessagingEnabled = true;
        boolean bRestrictedToLocal = false;
		return OLReceiveManager.defineApplication(strOpenLogApplication, bMessagingEnabled, bRestrictedToLocal);
	}

	/**
	 * Removes an OpenLog server by name.
	 * @param strOpenLogApplication name of the server to remove
     */
	public static void RemoveServer(String strOpenLogApplication){
		OLReceiveManager.removeApplication(strOpenLogApplication);
	}

	/**
     * Removes all OpenLog servers.
     */
	public static void RemoveAllServers(){
		OLReceiveManager.removeAllApplications();
	}

	/**
     * Retrieves a list of the current OpenLogServers.
     * @return An array containing references to the currently defined OpenLogServers.
     */
	public static OpenLogServer[] GetServers(){
		return OLReceiveManager.getApplications();
	}


    /**
     * Saves OpenLog settings to the specified file; consider this a checkpoint.
     * @param strFileName filename and path to save settings to
     */
	public static void SaveSettings(String strFileName){
		try
		{
			OLReceiveManager.saveToConfigFile(strFileName);
		}catch (Exception e){
            // Any exception, including runtime ones, is logged and dropped, so the caller cannot
            // tell that the save failed.
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_NORMAL, "Exception while saving settings.", e);
		}
	}

    /**
     * Loads OpenLog settings from the specified file. This may
     * be done once at startup and/or whenever the settings
     * file is updated by some external application.
     * @param strConfigFileName filename and path to load settings from
     * @param bAutoReload if true, monitor the file for changes and automatically
     * call the load settings call again when changes are detected.
     */
	public static boolean LoadSettings(String strConfigFileName, boolean bAutoReload){
		// Unlike SaveSettings, exceptions from loading are not caught here and reach the caller.
		return OLReceiveManager.loadFromConfigFile(strConfigFileName, bAutoReload);
	}

    /**
     * Enable/disable the global dispatcher; if disabled
     * no server logging can take place.
     * @param bEnable if true, enable logging.
     */
	public static void Enable(boolean bEnable){
        OLReceiveManager.globalOverrideEnable(bEnable);
	}

    /**
     * Is logging globally enabled?
     * @return true if globally enabled.
     */
	public static boolean IsEnabled(){
		return OLReceiveManager.isGloballyEnabled();
	}

    /**
     * Constructs a server instance from the configuration element
     * without registering it.
     * @param e Configuration element that describes the disabled server
     * @return The disabled server instance
     */
	public static OpenLogServer constructDisabledServerInstance(XPElement e){
		OpenLogServer server = null;
		try
		{
			// Passing false builds the server without registering it, as the method's contract
			// requires.
			boolean bRegister = false;
			server = ReceiverConfigFile.defineApplicationFromElement(e, bRegister);
		}catch (OKLogInvalidNameException e2){
			// Caught ahead of the general case so an invalid name propagates unchanged instead of
			// being wrapped.
			throw e2;
		}catch (OpenLogException e2){
			// Every other OpenLogException is wrapped in OKLogException, so callers never have to
			// catch it themselves.
			throw new OKLogException(e2);
		}	
		return server;
	}

    /**
     * Broadcasts a discovery message to look for openlog servers
     */
	public static void BroadcastDiscoveryMessage(){
		DiscoveryMessages.broadcastDiscoveryMessage();
	}

    /**
     * Retrieves a list of application server names discovered from a
     * previous broadcast.
     * @param iMaxStaleMilliseconds maximum amount of delay between when broadcast was sent and/or last receiving a message from that server.
     * @return An array containing names that responded to the broadcast.
     */
	public static String[] GetDiscoveredNames(long iMaxStaleMilliseconds){
		// Returns names only from an earlier BroadcastDiscoveryMessage; the limit is in
		// milliseconds.
		return DiscoveryMessages.getDiscoveredNames(iMaxStaleMilliseconds);
	}

}
