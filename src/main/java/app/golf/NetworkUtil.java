/*
 * Provides a connectivity check and two blocking HTTP calls, GET and form-encoded POST, built on
 * the Apache HttpClient. Each call creates a fresh client, waits up to 10 seconds to connect and
 * reads the whole response body into a string. Because they block, these calls have to run on a
 * background thread, which is how RequestTask runs them.
 */
package app.golf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class NetworkUtil
{
	/**
	 * Reports online only when an active network exists and is both connected and available; a
	 * null network info counts as offline.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		 if(networkInfo == null)
		 {
			 return false;
		 }
		 if(networkInfo.isConnected()==false)
		 {
			 return false;
		 }
		 if(networkInfo.isAvailable()==false)
		 {
			 return false;
		 }		 
		return true;
	}
	
	static public String httpGet(String url)
	{
		// Escapes only spaces, so "a b" becomes "a%20b"; all other characters are passed through
		// unchanged.
		url=url.replaceAll(" ","%20");
		AppUtil.logMessage("url---",url+">>");
				
		String result="";
	    HttpClient httpClient=new DefaultHttpClient();
	    // Limits only the connection phase to 10000 ms; no limit is set here on reading the
	    // response.
	    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
    	HttpGet httpGet=new HttpGet(url);
    	try
    	{
    	    	HttpResponse httpResponse =  httpClient.execute(httpGet);
    	    	if(httpResponse!=null)
    	    	{
    	    		HttpEntity httpEntity = httpResponse.getEntity();
    	    		InputStream inStream = httpEntity.getContent();
    	    		BufferedInputStream bis = new BufferedInputStream(inStream);
    	    		// Starts at 20 bytes and grows as the loop below appends the body one byte at
    	    		// a time.
    	    		ByteArrayBuffer baf = new ByteArrayBuffer(20);
    	    		int current = 0;
    	    		
    	    		while((current = bis.read()) != -1)
    	    		{
    	    			baf.append((byte) current);
    	    		}
    	    		// Decodes the bytes with the platform default charset.
    	    		result = new String( baf.toByteArray() );
    	    		return result;
    	    	}
    	    	else
    	    	{	
    	    		return result;
    	    	}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		// On any exception, the exception's message, which may be null, is returned in place
    		// of a body.
    		return e.getMessage();
    	}	
	}
	
	/**
	 * Sends the parameters as an application/x-www-form-urlencoded body. Unlike httpGet, the URL
	 * is not space-escaped, and on failure the error is printed and an empty string is returned. A
	 * null parameter list throws at the log call, before the try block.
	 */
	static public String httpPost(String  url,List<NameValuePair> parameter)
	{
		AppUtil.logMessage("parameter---",parameter.toString());
		
		
		String result="";
	    HttpClient httpClient=new DefaultHttpClient();
	    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
	    HttpPost httpPost;
	    
	    try
	    {
        	httpPost=new HttpPost(url);
        	httpPost.setEntity(new UrlEncodedFormEntity(parameter));
        	HttpResponse httpResponse=null;
        	httpResponse=httpClient.execute(httpPost);
			
        	if(httpResponse!=null)
			{
        		HttpEntity httpEntity = httpResponse.getEntity();
        		InputStream inStream = httpEntity.getContent();
        		BufferedInputStream bis = new BufferedInputStream(inStream);
        		ByteArrayBuffer baf = new ByteArrayBuffer(20);
        		int current = 0;
        		
        		while((current = bis.read()) != -1)
        		{
        			baf.append((byte) current);
        		}
        		
        		 result = new String( baf.toByteArray() );
				
			}
        	else
        	{
        		result="";
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
	    AppUtil.logMessage("result---",result);
		return result;
	}
}
