/*
 * Serves as the HTTP transport for Oltu OAuth client requests. execute builds a platform POST for
 * the request's location URI and adds the HMRC fraud prevention headers, then the caller's headers
 * and then the request's own headers. It attaches the body through setRequestBody, runs the post
 * through the platform executor, and turns the status, Content-Type and body stream into an Oltu
 * response of the requested class. The class has no fields and shutdown does nothing, so no state
 * is kept between calls.
 */
package com.meltalor.network.hmrc;

import com.meltalor.http.HttpExecutor;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.platform.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.oltu.oauth2.client.HttpClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthClientResponse;
import org.apache.oltu.oauth2.client.response.OAuthClientResponseFactory;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.utils.OAuthUtils;

/**
 * Oltu HTTP client which sends POST requests through the platform's HTTP executor, adding the HMRC
 * fraud prevention headers to each request.
 * <p>
 * Response headers are not passed on to the OAuth response.
 */
public class GrantAuthorityUrlConnection implements HttpClient
{
	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- execute --------------												
	//---------------------------------------------------------------------------------------------
	
		@Override
	public OAuthClientResponse execute (final OAuthClientRequest request, final Map headers, final String requestMethod, 
			final Class responseClass) throws OAuthSystemException, OAuthProblemException
	{
		// Any other method, including a null requestMethod, fails with
		// UnsupportedOperationException before any request is built.
		if (!"POST".equals (requestMethod))
			throw new UnsupportedOperationException();
			
		final HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();

		final HttpExecutor executor = Platform.requestFactory.getConnectionPolicy (false);
				
		final HttpPost post = Platform.requestFactory.newRequest (request.getLocationUri());
		
		// Fraud prevention headers go on first, before the caller's headers and the request's
		// headers are added below.
		HmrcNetworkService.addFraudPreventionHeaders (post);
		
	  	if (headers != null && ! headers.isEmpty()) 
        {
            for (final Object item: headers.entrySet()) 
            {
                // The map is raw, so each entry is taken as String to String; a non-String key or
                // value fails with ClassCastException when it is passed to addHeader.
                final Map.Entry<String, String> entry = (Map.Entry) item;
                post.addHeader (entry.getKey(), entry.getValue());
            }
        }
		
		if (request.getHeaders() != null)
		{
            for (final Map.Entry<String, String> stringStringEntry: request.getHeaders().entrySet()) 
                post.addHeader (stringStringEntry.getKey(), stringStringEntry.getValue());
		}
		
		setRequestBody(request, post);
		
		final HttpResponse2 response = executor.execute (post);
		final int responseCode = response.getStatusCode();
		// The Content-Type and status code go with the body stream to the Oltu factory, which
		// builds the responseClass instance from them.
		final String contentType = response.getHeader ("Content-Type");
		
		try 
		{			
			// execute declares only Oltu's exceptions, so a failure reading the body is rethrown
			// unchecked.
			return OAuthClientResponseFactory.createCustomResponse (response.getBody().openStream(), contentType, responseCode, responseHeaders, responseClass);
		} 
		catch (IOException e) 
		{
			throw new RuntimeException (e);
		}
		
	}
	

	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- shutdown --------------												
	//---------------------------------------------------------------------------------------------
	
		@Override
	public void shutdown()
	{
	}
	

	//---------------------------------------------------------------------------------------------
	//	Method
	//
	//								-------------- setRequestBody --------------									
	//---------------------------------------------------------------------------------------------
	
	private void setRequestBody (final OAuthClientRequest request, final HttpPost response)
	{
        final String body = request.getBody();
        // A null or empty body returns early, so the post is sent with no body set.
        if (OAuthUtils.isEmpty (body)) 
            return;
        
        // The text is encoded as UTF-8 before it is wrapped in a platform body; for example a body
        // of "a=é" becomes four bytes, since é takes two.
        final byte[] bytes = body.getBytes (StandardCharsets.UTF_8);
        response.setBody (Platform.requestFactory.newBody (bytes));
	}
}
