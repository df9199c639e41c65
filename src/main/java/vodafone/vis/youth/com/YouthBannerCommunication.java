/*
 * Fetches the youth banner data and maps the JSON into a YouthBannerModel with Gson. When
 * WebServiceRequestModel.isUsingRealData is set, the data comes from the backend through an HTTP
 * GET. Otherwise it comes from the bundled youth_banner string resource. Both sources go through
 * the same eCode check. Every failure is raised as an EngezlyException whose message
 * ErrorCodeUtility looks up from a code.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;
import utilities.LogUtility;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;

public class YouthBannerCommunication {


	/**
	 * Returns null when a 200 response has a null body, and throws on a bad status or a non-zero
	 * eCode. The time taken is logged only when the method returns normally.
	 */
	public YouthBannerModel getYouthFans(WebServiceRequestModel webServiceModel)
			throws IOException, EngezlyException, JSONException,
			URISyntaxException, TimeoutException {
		YouthBannerModel youthBannerModel = null;
		long startTime = (new Date()).getTime();

		Gson gson = new Gson();

		if (WebServiceRequestModel.isUsingRealData) {

			HttpResponse response = DigestUtility.connectToUrlUsingGetMethod(webServiceModel);

			System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
			// Only a 200 status reads the body. Any other status goes to the error branch below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseString = DigestUtility
						.getResponseString(response);
				Log.i("Web service URL", webServiceModel.getApiUri());
				System.out.println("responseString : " + responseString);

				if (responseString != null) {

					JSONObject jObj = new JSONObject(responseString);
					// getInt throws JSONException when eCode is missing or not a number, so a body
					// without that field fails before any model is built.
					if (jObj.getInt(WebServiceConstants.ERROR_CODE) != WebServiceConstants.SUCCESS) {
						// Error Occured
						int code = jObj.getInt(WebServiceConstants.ERROR_CODE);
						throw new EngezlyException(ErrorCodeUtility
								.getErrorMessage(code));
					}
				
			     	// Gson parses the whole string a second time, separately from the JSONObject
			     	// used for the eCode check.
			     	youthBannerModel = gson.fromJson(responseString, YouthBannerModel.class);
					 

				     
				}


			} else {
				// A 401 is reported with the INVALID_PASSWORD message. Any other status, such as
				// 500, gets the SERVER_ERROR message.
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					throw new EngezlyException(ErrorCodeUtility
							.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
				}else{
					throw new EngezlyException(ErrorCodeUtility
						.getErrorMessage(WebServiceConstants.SERVER_ERROR));
				}
			}
		} else {

			/*
			 * Get the youth banner data from the local string resource
			 */
			String localData = AppHelper.getAppContext().getResources()
					.getString(R.string.youth_banner);

			// The local resource must have the same shape as a server response, including eCode.
			JSONObject jObj = new JSONObject(localData);
			if (jObj.getInt(WebServiceConstants.ERROR_CODE) != WebServiceConstants.SUCCESS) {
				// Error Occured
				int code = jObj.getInt(WebServiceConstants.ERROR_CODE);
				throw new EngezlyException(ErrorCodeUtility.getErrorMessage(code));
			}
			else

				youthBannerModel = gson.fromJson(localData, YouthBannerModel.class);
		}
		// Date.getTime is in milliseconds, so the value logged is the elapsed time in ms.
		long endTime = (new Date()).getTime();
		LogUtility.logInfo("Time consumed in Login service",
				String.valueOf(endTime - startTime));
		return youthBannerModel;
	}


}
