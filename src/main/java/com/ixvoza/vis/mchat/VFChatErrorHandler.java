/*
 * Turns Retrofit failures into VFChatException values that carry a numeric code and a message. It
 * also reports the error to VFChat's session listeners once the shared static fail counter reaches
 * the configured retry count. Whoever increments and resets that counter decides when a failure is
 * reported.
 */
package com.ixvoza.vis.mchat;

import android.util.Log;

import com.google.gson.Gson;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VFChatErrorHandler implements ErrorHandler
{
	private static int failCount = 0;
	
	public static void incFailCount()
	{
		failCount++;
	}
	
	public static void resetFailCount()
	{
		failCount = 0;
	}
	
	public static int getFailCount()
	{
		return failCount;
	}
	
	public static void setFailCount(int count)
	{
		failCount = count;
	}
	
	@Override
	public Throwable handleError(RetrofitError cause)
	{
		Response response = cause.getResponse();
		
		String error = new String();
		int errorCode = -1000;
		
		// A missing response means a network-level failure, so the code is UNKNOWN and the message
		// is Retrofit's own.
		if (response == null)
		{
			errorCode = ErrorConstants.UNKNOWN;
			error = cause.getMessage();
		}
		else
		{
			if (cause.getMessage() == null)
			{
				errorCode = 0;
				error = "";
			}
			else
			{
				try
				{
					Genesys genesys = new Gson().fromJson(cause.getMessage(), Genesys.class);
					errorCode = ErrorConstants.GENESYS;
					error = genesys.getMessage();
				}
				catch (Exception e)
				{
					errorCode = 0;
					error = "";
				}
			}
			
			// If the message gave no text, the response body is parsed as a Genesys error. Any
			// parse failure is ignored and falls through to the HTTP status.
			try
			{
				if ((error == null || error.isEmpty()) && cause.getBody() != null)
				{
					Genesys genesys = new Gson().fromJson(VFChatJsonConverter.TypedInputToString(response.getBody()), Genesys.class);
					errorCode = ErrorConstants.GENESYS;
					error = genesys.getMessage();
				}
			}
			catch (Exception e)
			{}
			
			if (error == null || error.isEmpty())
			{
				errorCode = response.getStatus();
				error = cause.getMessage();
			}
		}
		
		// EOF and SSL protocol failures get code -100 and never notify listeners;
		// checkVFChatEOFException tests for this code.
		if (checkEOFException(cause))
		{
			errorCode = -100;
		}
		else
		{
			// Example: with a retry count of 1, the minimum VFChat allows, a fail count of 0 stays
			// silent and a count of 1 reports the error.
			if (getFailCount() >= VFChat.getVFChat().getOnRefreshFailRetryTimes())
			{
				VFChat.getVFChat().notifyListenersOnSessionError(new VFChatError(errorCode, error));
			}
		}
		if (error != null)
			Log.d("chat", "error " + error);
		return new VFChatException(errorCode, error);
	}
	
	private boolean checkEOFException(RetrofitError cause)
	{
		try
		{
			if (cause != null)
			{
				Log.d("chat", "repeat or error");
				return cause.getCause().toString().contains("java.io.EOFException") || cause.getCause().toString().contains("javax.net.ssl.SSLProtocolException");
			}
		}
		catch (Exception e)
		{}
		return false;
	}
	
	public static boolean checkVFChatEOFException(RetrofitError error)
	{
		try
		{
			VFChatException exception = (VFChatException) error.getCause();
			int code = exception.getCode();
			return (code == -100) ? true : false;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public static String hanldeErrorWithoutExceptions(RetrofitError cause)
	{
		String error = "";
		Response response = cause.getResponse();
		// The Genesys JSON parse is tried only for a 200 response that has a message.
		if (response == null || response.getStatus() != 200 || cause.getMessage() == null)
			error = cause.getMessage();
		else
		{
			try
			{
				Genesys genesys = new Gson().fromJson(cause.getMessage(), Genesys.class);
				error = genesys.getMessage();
			}
			catch (Exception e)
			{
				error = cause.getMessage();
			}
		}
		return error;
	}
	
}
