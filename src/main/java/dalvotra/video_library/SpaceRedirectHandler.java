package dalvotra.video_library;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * Follows redirects as the default handler does and records where they lead: getUrl() is the
 * target of the last redirect followed, or null when the reply was not redirected.
 */
@SuppressWarnings("deprecation")
public class SpaceRedirectHandler extends DefaultRedirectHandler {
    private String mUrl;

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {
        URI uri = super.getLocationURI(response, context);
        mUrl = uri.toString();
        return uri;
    }

    public String getUrl() {
        return mUrl;
    }
}
