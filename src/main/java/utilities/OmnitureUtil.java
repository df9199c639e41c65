/*
 * Sends page views, user actions and journey start and finish events to the Adobe Mobile Analytics
 * SDK, and manages its lifecycle collection. Every public method first checks the static flag
 * WebServiceRequestModel.isCollectAnalyticData; when it is false the tracking methods do nothing
 * and setContextData returns null. Each tracking method builds a base map with setContextData,
 * adds its event-specific keys, then passes the map to Analytics.trackState or
 * Analytics.trackAction. setOmnitureContext and setOmnitureIdentifier are the calls that hand the
 * application context to Config, and startCollectingOmnitureData and stopCollectionOmnitureData
 * resume and pause lifecycle collection as a pair.
 */
package utilities;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.ArrayList;
import java.util.HashMap;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;

public class OmnitureUtil {

    /**
     * Gives the SDK the application-wide context from AppHelper rather than an activity context;
     * while the flag is off, no context is set.
     */
    public void setOmnitureContext() {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            Config.setContext(AppHelper.getAppContext());
        }
    }

    /**
     * start collection Of Omnitures Data
     *
     * @param pageName          name of the current page
     * @param appSection        name of the Module
     * @param visitorLoginState if the user is logged or not
     * @param visitorType       user type
     */
    public void startCollectingOmnitureData(String pageName, String appSection, String visitorLoginState, String visitorType) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            // Resumes lifecycle collection before the state is tracked; stopCollectionOmnitureData
            // pauses it again.
            Config.collectLifecycleData();
            // pageName is used twice, as the tracked state name and as the "a.PageName" value
            // inside the context map.
            Analytics.trackState(pageName, setContextData(appSection, visitorLoginState,
                    visitorType, pageName));
        }
    }

    /**
     * stop starCollectingOmnitureData
     */
    public void stopCollectionOmnitureData() {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            // Only pauses lifecycle collection; the context and user identifier set earlier stay
            // in place.
            Config.pauseCollectingLifecycleData();
        }
    }

    /**
     * set Omniture Identifier
     */
    public void setOmnitureIdentifier() {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            // Sets the context again, so this method also works when setOmnitureContext was not
            // called first.
            Config.setContext(AppHelper.getAppContext());
            String userId = DataStore.getInstance(AppHelper.getAppContext()).getUserIdentifier();
            // The identifier read from DataStore is passed on as is, including null if none is
            // stored.
            Config.setUserIdentifier(userId);
            Config.setDebugLogging(true);
        }
    }

    /**
     * In this variant actionDescritpion becomes the action name sent to trackAction, while
     * actionName is only stored under "a.ActionName".
     */
    public void setOmnitureTrackAction(String appSection, String visitorLoginState, String visitorType, String pageName, String actionName, String actionDescritpion) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            // The flag was checked just above, so setContextData returns a new map here rather
            // than null.
            HashMap<String, Object> omnitureContextData = setContextData(appSection, visitorLoginState,
                    visitorType, pageName);
            omnitureContextData.put("a.ActionName", actionName);
            Analytics.trackAction(actionDescritpion, omnitureContextData);
        }
    }

    public void setOmnitureTrackAction(String appSection, String visitorLoginState, String visitorType, String pageName, String actionName) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            HashMap<String, Object> omnitureContextData = setContextData(appSection, visitorLoginState,
                    visitorType, pageName);
            omnitureContextData.put("a.ActionName", actionName);
            // Unlike the six-argument variant, every call here is tracked under the fixed action
            // name "Save Action".
            Analytics.trackAction("Save Action", omnitureContextData);
        }
    }

    /**
     * set Omniture Start Journey
     */
    public void setOmnitureStartJourney(String appSection, String visitorLoginState, String visitorType, String pageName, String journeyName) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            HashMap<String, Object> omnitureContextData = setContextData(appSection, visitorLoginState,
                    visitorType, pageName);
            omnitureContextData.put("a.JourneyName", journeyName);
            // Journey type is always "Task", and the start event name is fixed as
            // "a.JourneyStartEvent".
            omnitureContextData.put("a.JourneyType", "Task");
            Analytics.trackAction("a.JourneyStartEvent", omnitureContextData);
        }
    }

    public void setOmnitureStartJourney(String appSection, String pageName, String journeyName) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            BaseActivity baseActivity = new BaseActivity();
            // Index 0 holds the login state and index 1 the visitor type; the list needs at least
            // two elements, or get throws IndexOutOfBoundsException.
            ArrayList<String> userLoggedStateAndType = baseActivity.getUserLoggedStateAndType();
            HashMap<String, Object> omnitureContextData = setContextData(appSection, userLoggedStateAndType.get(0),
                    userLoggedStateAndType.get(1), pageName);
            omnitureContextData.put("a.JourneyName", journeyName);
            omnitureContextData.put("a.JourneyType", "Task");
            Analytics.trackAction("a.JourneyStartEvent", omnitureContextData);
        }
    }

    /**
     * set Omniture End Journey
     */
    public void setOmnitureEndJourney(String appSection, String visitorLoginState, String visitorType, String pageName, String journeyName, String journyState) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            HashMap<String, Object> omnitureContextData = setContextData(appSection, visitorLoginState,
                    visitorType, pageName);
            omnitureContextData.put("a.JourneyName", journeyName);
            omnitureContextData.put("a.JourneyType", "Task");
            // The finish state is the only key that sets a finish event apart from a start event
            // for the same journey.
            omnitureContextData.put("a.JourneyFinishState", journyState);
            Analytics.trackAction("a.JourneyFinishEvent", omnitureContextData);
        }

    }

    public void setOmnitureEndJourney(String appSection, String pageName, String journeyName, String journyState) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            BaseActivity baseActivity = new BaseActivity();
            // Reads login state and type the same way as the three-argument start overload, with
            // the same two-element requirement.
            ArrayList<String> userLoggedStateAndType = baseActivity.getUserLoggedStateAndType();
            HashMap<String, Object> omnitureContextData = setContextData(appSection, userLoggedStateAndType.get(0),
                    userLoggedStateAndType.get(1), pageName);
            omnitureContextData.put("a.JourneyName", journeyName);
            omnitureContextData.put("a.JourneyType", "Task");
            omnitureContextData.put("a.JourneyFinishState", journyState);
            Analytics.trackAction("a.JourneyFinishEvent", omnitureContextData);
        }

    }

    /**
     * Returns a new map on each call, so keys that one caller adds never reach another event's
     * data.
     */
    public HashMap<String, Object> setContextData(String appSection, String visitorLoginState, String visitorType, String pageName) {
        if (WebServiceRequestModel.isCollectAnalyticData) {
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            // "a.LocalMarket" and "a.OSVersion" are fixed literals; the other four keys take the
            // arguments, and null arguments are stored as null values.
            contextData.put("a.LocalMarket", "UK");
            contextData.put("a.OSVersion", "Android");
            contextData.put("a.AppSection", appSection);
            contextData.put("a.PageName", pageName);
            contextData.put("a.VisitorLoginStatus", visitorLoginState);
            contextData.put("a.VisitorType", visitorType);
            return contextData;
        } else return null;
    }
}
