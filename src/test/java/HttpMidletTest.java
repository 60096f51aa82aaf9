/*
 * Runs HttpMidlet in a headless emulator against a local mock web server, which it reaches as its
 * HTTP proxy. Setup starts the emulator and polls until the midlet's form is on screen. Each test
 * then calls the midlet's command handler directly and polls its state until it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class HttpMidletTest
{
MockWebServer server = new MockWebServer () ;
HttpMidlet midlet ;
@Before
public void start () throws Exception
{
server.start () ;
// The proxy properties send the midlet's request to the mock server, so the request line carries
// the absolute URL checked in fetch.
System.setProperty ("http.proxyHost", server.getHostName ()) ;
System.setProperty ("http.proxyPort", "" + server.getPort ()) ;
Headless.main (new String[] {"--usesystemclassloader", "HttpMidlet"}) ;
// Polls at most 100 times at 50 ms, about 5 seconds; if the form never appears, midlet stays null
// and every test fails.
for (int i = 0 ; i < 100 && midlet == null ; i++)
{
Thread.sleep (50) ;
Object current = MIDletBridge.getCurrentMIDlet () ;
if (current instanceof HttpMidlet && ((HttpMidlet) current).display.getCurrent () == ((HttpMidlet) current).form)
midlet = (HttpMidlet) current ;
}
}
@After
public void stop () throws Exception
{
server.shutdown () ;
}
String fetch (MockResponse response) throws Exception
{
server.enqueue (response) ;
midlet.commandAction (midlet.cmdFetch, midlet.form) ;
assertEquals ("GET http://www.google.co.in HTTP/1.1", server.takeRequest (5, TimeUnit.SECONDS).getRequestLine ()) ;
// Waits while the placeholder text remains, then returns whatever text is present.
for (int i = 0 ; i < 100 && midlet.strItem.getText ().equals ("Fetching..") ; i++)
Thread.sleep (50) ;
return midlet.strItem.getText () ;
}
@Test
public void startShowsForm ()
{
assertEquals ("HttpConnection", midlet.form.getTitle ()) ;
assertEquals ("Click Fetch to receive data", midlet.strItem.getText ()) ;
}
@Test
public void fetchShowsBody () throws Exception
{
String body = "first line\nsecond line\n" ;
assertEquals (body, fetch (new MockResponse ().setBody (body))) ;
// Splitting the body into chunks of at most 4 bytes must give the same text.
assertEquals (body, fetch (new MockResponse ().setChunkedBody (body, 4))) ;
}
@Test
public void fetchNotFound () throws Exception
{
assertEquals ("unable to fetch data", fetch (new MockResponse ().setResponseCode (404))) ;
}
@Test
public void exitEndsMidlet () throws Exception
{
midlet.commandAction (midlet.cmdExit, midlet.form) ;
// Polls for up to about 5 seconds for the emulator to replace the current midlet.
for (int i = 0 ; i < 100 && MIDletBridge.getCurrentMIDlet () == midlet ; i++)
Thread.sleep (50) ;
assertNotSame (midlet, MIDletBridge.getCurrentMIDlet ()) ;
}
}
