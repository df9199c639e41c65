package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;

import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.contacts.ContactResponse;

/**
 * Fetches the youth contacts over GET and turns the JSON body into a ContactResponse.
 */
public class ContactCommunication {


	/**
	 * Retrieves the youth contacts.
	 * 
	 * @param requestModel
	 *            Request Model.
	 * @return Contacts response object.
	 * @throws IOException
	 *             Exception in request to the service.
	 * @throws EngezlyException
	 *             Exception in service / parsing the response.
	 */

	public ContactResponse getYouthContacts(WebServiceRequestModel requestModel) throws Exception, IOException,
			EngezlyException, JSONException {
		// assign execution begin time to variable

		long startTime = System.currentTimeMillis();


		// contacts response model
		ContactResponse contactResponse = new ContactResponse();

		// http response that is returned from the web service
		HttpResponse httpResponse=null;


		// No stub branch here; stub handling for contacts lives in ComFacade.getYouthContects.
		httpResponse = DigestUtility.connectToUrlUsingGetMethod(requestModel);

		System.out.println("StatusCode : "
				+ httpResponse.getStatusLine().getStatusCode());
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String responseString = DigestUtility
					.getResponseString(httpResponse);
			Log.i("Web service URL", requestModel.getApiUri());
			System.out.println("responseString : " + responseString);
			// A null body leaves the empty response created above, so callers get an empty object,
			// not null.
			if (responseString != null) {

				// convert response string to json object
				JSONObject jsonObject = new JSONObject(responseString);
				Gson gson = new Gson();

				// A nonzero eCode inside a 200 body is still treated as a service error.
				if (jsonObject.getInt("eCode") != 0) {
					throw new EngezlyException(ErrorCodeUtility
							.getErrorMessage(jsonObject.getInt("eCode")));
				} else {
					Type listType = new TypeToken<ContactResponse>() {}.getType();
					contactResponse=	gson.fromJson(responseString, listType);
				}
			}
		} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			throw new EngezlyException(ErrorCodeUtility
					.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
		} else {
			throw new EngezlyException(ErrorCodeUtility
					.getErrorMessage(WebServiceConstants.SERVER_ERROR));
		}
		long endtime= System.currentTimeMillis();
		long timeDiff=  endtime -   startTime ;

		// Integer division by 1000 logs whole seconds; for example, 2750 ms logs as 2.
		timeDiff = timeDiff /1000;
		Log.i("Contacts Time ","------------------------");
		Log.i("Contacts Time ",""+timeDiff);
		Log.i("Contacts Time","------------------------");

		// return contacts response model
		return contactResponse;
	}




}
