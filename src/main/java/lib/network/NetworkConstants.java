/*
 * Shared string constants: an empty string, two MIME types, and HTTP header names along with
 * values used in them, grouped into nested interfaces.
 */
package lib.network;

public interface NetworkConstants {

    String EMPTY = "";

    /**
     * Content-Type values: OCTET_STREAM for raw binary bodies and TEXT_HTML for HTML.
     */
    interface MimeTypes {
        String OCTET_STREAM = "application/octet-stream";
        String TEXT_HTML = "text/html";
    }

    /**
     * Header names plus the values used with them. GZIP and IDENTITY go with the encoding headers,
     * BYTES goes with Accept-Ranges, and CHARSET is the parameter name inside Content-Type.
     */
    interface HttpHeaders {

        String USER_AGENT = "User-Agent";
        String CONTENT_LENGTH = "Content-Length";
        String CONTENT_TYPE = "Content-Type";
        String CONTENT_ENCODING = "Content-Encoding";
        String ACCEPT_ENCODING = "Accept-Encoding";
        String GZIP = "gzip";
        String IDENTITY = "identity";
        String ACCEPT_RANGES = "Accept-Ranges";
        String BYTES = "bytes";
        String CONTENT_RANGE = "Content-Range";
        String CHARSET = "charset";
    }

}
