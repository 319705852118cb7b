/*
 * Sets SpaceRedirectHandler as the redirect handler of an Apache DefaultHttpClient and runs it
 * against the PortalServer started once for the class. resolve makes a GET, requires a final 200
 * and returns the URL the handler recorded. A live URL must yield its media target, and a direct
 * media URL must yield null.
 */
package dalvotra.video_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.BeforeClass;
import org.junit.Test;

import server.PortalServer;

/** How the players find a live stream: the handler records where the live URL's redirect leads. */
@SuppressWarnings("deprecation")
public class SpaceRedirectHandlerTest {
    private static final String STATIC = "http://portal.example/portal-webApp/static/";

    @BeforeClass
    public static void startServer() {
        PortalServer.start();
    }

    @Test
    public void recordsTheRedirectTargetAndNothingWithoutRedirect() throws Exception {
        assertEquals(STATIC + "media/801.wav", resolve(STATIC + "live/801"));
        assertNull(resolve(STATIC + "media/801.wav"));
    }

    private static String resolve(String url) throws Exception {
        // A new handler per call keeps a URL recorded by an earlier request out of the next
        // result.
        SpaceRedirectHandler handler = new SpaceRedirectHandler();
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRedirectHandler(handler);
        HttpResponse response = client.execute(new HttpGet(url), new BasicHttpContext());
        // The status checked is that of the final response, after any redirect has been followed.
        assertEquals(200, response.getStatusLine().getStatusCode());
        return handler.getUrl();
    }
}
