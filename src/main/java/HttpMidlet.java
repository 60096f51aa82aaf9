/*
 * A MIDlet shows a form with Fetch and Exit commands. Fetch starts a new thread whose run calls
 * getData, which sends a GET to a fixed URL and puts the response body, or a failure message, into
 * the form's string item. On an exception the trace is only printed, so the item keeps showing
 * "Fetching..".
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class HttpMidlet
extends MIDlet
implements CommandListener, Runnable
{
Display display ;
Form form ;
StringItem strItem ;
Command cmdExit = new Command ("Exit", Command.EXIT, 1) ;
Command cmdFetch = new Command ("Fetch", Command.OK, 2) ;
public HttpMidlet ()
{
display = Display.getDisplay (this) ;
form = new Form ("HttpConnection") ;
strItem = new StringItem ("HTTP:", "Click Fetch to " +
"receive data") ;
form.append (strItem) ;
form.addCommand (cmdFetch) ;
form.addCommand (cmdExit) ;
form.setCommandListener (this) ;
}
public void startApp ()
{
display.setCurrent (form) ;
}
public void pauseApp ()
{
}
public void destroyApp (boolean unconditional)
{
}
public void exitMIDlet ()
{
notifyDestroyed () ;
destroyApp (true) ;
}
public void commandAction (Command cmd, Displayable disp)
{ if (cmd == cmdFetch)
{ Thread thread = new Thread (this) ;
// Each press starts its own thread, so overlapping fetches all write to the same strItem.
thread.start () ;
}
else if (cmd == cmdExit)
{ exitMIDlet () ;
}
}
public void run ()
{
getData () ;
}
public void getData ()
{
HttpConnection hc = null ;
InputStream is = null ;
try
{
hc = (HttpConnection) Connector.open ("http://www.google.co.in");
strItem.setText ("Fetching..") ;
hc.setRequestMethod (HttpConnection.GET) ;
int status = hc.getResponseCode () ;
if (status == HttpConnection.HTTP_OK)
{ // getLength() returns -1 when the content length is unknown
is = hc.openInputStream () ;
String str ;
int length = (int)hc.getLength () ;
if (length != -1)
{
byte incomingData[] = new byte[length] ;
int offset = 0 ;
int n ;
// A read may return fewer bytes than asked, so offset accumulates until the buffer is full or the
// stream ends; for example, with length 1000, reads of 600 then 400 stop at offset 1000.
while (offset < length && (n = is.read (incomingData, offset, length - offset)) != -1)
{
offset += n ;
}
str = new String (incomingData, 0, offset) ;
}
else
{
ByteArrayOutputStream bytestream = new ByteArrayOutputStream () ;
int ch ;
// With no known length, bytes are read one at a time until -1.
while ((ch = is.read ()) != -1)
{
bytestream.write (ch) ;
}
str = new String (bytestream.toByteArray ()) ;
bytestream.close () ;
}
strItem.setText (str) ;
}
else
strItem.setText ("unable to fetch data") ;
}
catch (Exception exe)
{ exe.printStackTrace() ; }
finally
{
// Each close has its own try, so a failed stream close still lets the connection close.
try {
if (is!=null) is.close () ;
} catch (Exception error) { error.printStackTrace(); }
try {
if (hc!=null) hc.close () ;
} catch (Exception error) { error.printStackTrace(); }
}
}
}
