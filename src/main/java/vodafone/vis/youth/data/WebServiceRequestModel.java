package vodafone.vis.youth.data;

import org.apache.http.Header;

import java.util.Map;

public class WebServiceRequestModel {

    public static boolean isUsingRealData = true;
    public static boolean isCollectAnalyticData = true;

    private String apiUri;
    private String requestMethod;
    private Map<String, String> requestParameters;
    private Map<String, String> headersMap;
    private Header header;

    public WebServiceRequestModel() {
    }

    public WebServiceRequestModel(String apiUri) {
        this.apiUri = apiUri;
    }

    public String getApiUri() {
        return apiUri;
    }

    public void setApiUri(String apiUri) {
        this.apiUri = apiUri;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(Map<String, String> requestParameters) {
        this.requestParameters = requestParameters;
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    public void setHeadersMap(Map<String, String> headersMap) {
        this.headersMap = headersMap;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
