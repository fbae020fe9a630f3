/*
 * Carries out HTTP requests for NetClient through an Apache CloseableHttpClient and wraps each
 * response in an HttpResponseAdapter. executeRaw can reject any status other than 200 when
 * checkStatus is set; before throwing, it consumes the response body. fetch never checks the
 * status and turns an IOException into HttpStatusException. Both methods leave the response for
 * the caller to read and close.
 */
package com.meltalor.network;

import com.meltalor.http.GetRequest;
import com.meltalor.http.HttpRequestWrapper;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.HttpResponseAdapter;
import com.meltalor.util.io.HttpStatusException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

class HttpFetcher extends NetClient {
    final CloseableHttpClient client;
    /**
     * When true, executeRaw throws ErrorCodeException for any status other than 200.
     */
    final boolean checkStatus;
    final DefaultClientFactory owner;

    HttpFetcher(DefaultClientFactory owner, CloseableHttpClient client, boolean checkStatus) {
        this.owner = owner;
        this.client = client;
        this.checkStatus = checkStatus;
    }

    @Override
    public HttpResponse2 executeRaw(GetRequest request) {
        HttpResponse response;

        try {
            // The request must be an HttpRequestWrapper; any other GetRequest fails this cast, and
            // the ClassCastException passes through the catch below.
            response = client.execute(((HttpRequestWrapper) request).getRequest());
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (checkStatus && statusCode != HttpStatus.SC_OK) {
                // The body is read to its end before the exception is thrown, which releases the
                // connection back to the client.
                EntityUtils.consume(response.getEntity());
                // The message has the form "Not Found (code 404)".
                throw new ErrorCodeException(statusLine.getStatusCode(),
                        statusLine.getReasonPhrase() + " (code " + statusLine.getStatusCode() + ")");
            }

            return new HttpResponseAdapter(response);
        } catch (Throwable e) {
            // Checked exceptions propagate unwrapped
            throw rethrow(e);
        }
    }

    @Override
    public HttpResponse2 fetch(String serverUrl) {
        try {
            HttpGet request = new HttpGet(serverUrl);
            // Client information is added before sending, the same as for other NetClient
            // requests.
            addClientInfo(new HttpRequestWrapper(request));

            return new HttpResponseAdapter(client.execute(request));
        } catch (IOException e) {
            throw new HttpStatusException(e);
        }
    }

    /**
     * The generic T is inferred as RuntimeException at the call site and the cast is erased, so
     * the original Throwable, including a checked IOException, is thrown unchanged. Writing "throw
     * rethrow(e)" tells the compiler that executeRaw cannot fall through.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
