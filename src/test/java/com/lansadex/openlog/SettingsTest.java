/*
 * Checks how the receiver stores its server filters in an XML file and reads them back.
 * SaveSettings rewrites the file's filters elements from the registered servers, components and
 * levels, keeping other elements and their text, and escapes names in attributes. LoadSettings
 * registers new server objects from the file, reports a missing file by returning false, and when
 * asked to watch the file, applies later edits on its own. constructDisabledServerInstance builds
 * a disabled server from a single filters element without registering it.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.impl.util.XMLUtils;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;

// The receiver's settings as XML
class SettingsTest
{
    /**
     * JUnit gives each test a fresh folder, so files written here do not outlive the test.
     */
    @TempDir
    Path m_folder;

    @BeforeEach
    void receiverWithNoServers()
    {
        // A fresh collector per test, unlike the shared one in the server management tests.
        OpenLogClientService.SetReceiverInterface(new TestSupport.Collector());
        OpenLogClientService.RemoveAllServers();
    }

    /**
     * Linear search by application name, returning null when no server has that name.
     */
    private static OpenLogServer server(String name)
    {
        for (OpenLogServer server : OpenLogClientService.GetServers())
            if (name.equals(server.GetApplicationName())) return server;
        return null;
    }

    @Test
    void saveThenLoadGivesBackServersComponentsAndLevels() throws Exception
    {
        Path file = m_folder.resolve("settings.xml");
        // The file already holds a viewer element and a stale filter for Settings.Old: saving must
        // keep the first and drop the second.
        Files.writeString(file, "<configuration><viewer font=\"mono\"/><filters server=\"Settings.Old\"/></configuration>");
        OpenLogServerComponent alpha = OpenLogClientService.AddServer("Settings.A").GetServerComponent("Alpha");
        // Only Debug and Warn are set, yet after the round trip Info comes back off and Error and
        // Action come back on.
        alpha.EnableDebug(true);
        alpha.EnableWarn(false);
        OpenLogClientService.AddServer("Settings.B").Enable(false);
        OpenLogClientService.SaveSettings(file.toString());
        String saved = Files.readString(file);
        // The space before "/>" shows the file is written out again from a parsed document rather
        // than patched as text.
        assertTrue(saved.contains("<viewer font=\"mono\" />"), "what is not a filter stays: " + saved);
        assertFalse(saved.contains("Settings.Old"), saved);

        // Clearing the servers first means every server after loading is a new object, which
        // assertNotSame confirms for the component.
        OpenLogClientService.RemoveAllServers();
        // The second argument is false here, while the reload test passes true to have later edits
        // picked up.
        assertTrue(OpenLogClientService.LoadSettings(file.toString(), false));
        assertEquals(2, OpenLogClientService.GetServers().length);
        assertFalse(server("Settings.B").IsEnabled());
        OpenLogServerComponent loaded = server("Settings.A").GetServerComponent("Alpha");
        assertNotSame(alpha, loaded);
        assertTrue(server("Settings.A").IsEnabled());
        assertTrue(loaded.IsDebugEnabled() && loaded.IsErrorEnabled() && loaded.IsActionEnabled());
        assertFalse(loaded.IsWarnEnabled() || loaded.IsInfoEnabled());

        // A missing file gives false rather than an exception.
        assertFalse(OpenLogClientService.LoadSettings(m_folder.resolve("missing.xml").toString(), false));
    }

    @Test
    void savedFileKeepsElementTextAndEscapesNames() throws Exception
    {
        Path file = m_folder.resolve("escaped.xml");
        Files.writeString(file, "<configuration><title>Shop &amp; Co</title><filters server=\"Settings.Old\"/></configuration>");
        // Quotes, ampersand and angle brackets in both names must be escaped in attributes on save
        // and come back unchanged on load.
        String name = "Settings \"R&D\" <1>";
        OpenLogClientService.AddServer(name).GetServerComponent("Parse<T> & co");
        OpenLogClientService.SaveSettings(file.toString());

        XPElement root = XPBuilder.LoadDocument(file.toString()).GetDocumentElement();
        // The entity in the title text is read back as a plain ampersand, so element text survives
        // the rewrite.
        assertEquals("Shop & Co", XMLUtils.GetText((XPElement) XMLUtils.FindAllElements("title", root).GetElement(0)));
        // One filters element: the stale one for Settings.Old was replaced, not kept beside the
        // new one.
        assertEquals(1, XMLUtils.FindAllElements("filters", root).GetSize(), "each element is found once");
        OpenLogClientService.RemoveAllServers();
        assertTrue(OpenLogClientService.LoadSettings(file.toString(), false));
        assertEquals("Parse<T> & co", server(name).GetComponents()[0].GetName());
    }

    @Test
    void autoReloadReadsAnEditedFileAgain() throws Exception
    {
        Path file = m_folder.resolve("reload.xml");
        Files.writeString(file, "<configuration><filters server=\"Settings.R\"><component name=\"Rc\">"
                                + "<level value=\"INFO\" enabled=\"false\"/></component></filters></configuration>");
        assertTrue(OpenLogClientService.LoadSettings(file.toString(), true));
        assertFalse(server("Settings.R").GetServerComponent("Rc").IsInfoEnabled());

        // "false" occurs only in the enabled attribute, so this edit turns Info on for component
        // Rc.
        Files.writeString(file, Files.readString(file).replace("false", "true"));
        // Moving the file's time 5 seconds ahead makes it differ from the time seen at load, even
        // where timestamps are coarse.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        // Polls every 200 ms for up to 8 seconds; if no reload happens by then, the assertion that
        // follows fails.
        long deadline = System.currentTimeMillis() + 8000;
        while (!server("Settings.R").GetServerComponent("Rc").IsInfoEnabled() && System.currentTimeMillis() < deadline)
            Thread.sleep(200);
        assertTrue(server("Settings.R").GetServerComponent("Rc").IsInfoEnabled());
    }

    @Test
    void disabledServerInstanceFromAnElement() throws Exception
    {
        // Level names are given here as Function and Warn and as INFO in the reload test, and both
        // spellings are read.
        OpenLogServer server = OpenLogClientService.constructDisabledServerInstance(XPBuilder.LoadDocumentFromString(
            "<filters server=\"Settings.D\"><component name=\"Dc\"><level value=\"Function\" enabled=\"true\"/>"
            + "<level value=\"Warn\" enabled=\"false\"/></component></filters>").GetDocumentElement());
        assertFalse(server.IsEnabled());
        // The server is returned but not added to the client service's list.
        assertEquals(0, OpenLogClientService.GetServers().length, "it is not registered");
        OpenLogServerComponent component = server.GetComponents()[0];
        assertEquals("Dc", component.GetName());
        // Error was not listed in the element, yet it is on.
        assertTrue(component.IsFunctionEnabled() && component.IsErrorEnabled());
        assertFalse(component.IsWarnEnabled());

        // An empty server name is rejected with OKLogInvalidNameException.
        assertThrows(OKLogInvalidNameException.class, () -> OpenLogClientService.constructDisabledServerInstance(
            XPBuilder.LoadDocumentFromString("<filters server=\"\"/>").GetDocumentElement()));
    }
}
