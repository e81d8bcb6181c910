// Stub: stands for the HTTP client's Header under its shrunk name; a thin class over the served
// jar's cz.msebera.android.httpclient.Header.
package a.a.a.a;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;

public class e_2 implements Header {
    private final Header header;

    public e_2(Header header) {
        this.header = header;
    }

    /** Wraps each of the client's headers; null stays null. */
    public static e_2[] wrap(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] wrapped = new e_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            wrapped[i] = new e_2(headers[i]);
        }
        return wrapped;
    }

    @Override
    public String getName() {
        return header.getName();
    }

    @Override
    public String getValue() {
        return header.getValue();
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return header.getElements();
    }
}
