// A stand-in for the app's backend, written for this project: the shape of its starting data
// (backend-data.json), read with Gson and then kept and changed in memory by BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BackendData {
    List<Subscriber> subscribers = new ArrayList<>();
    Subscriber newSubscriber;              // what a number that registers gets from the network
    List<JsonObject> plans = new ArrayList<>();   // YouthPlanItem JSON, keyed by serviceClassCode
    List<JsonObject> faq = new ArrayList<>();     // FaqQuestionModel JSON
    List<Promotion> promotions = new ArrayList<>();
    Map<String, Double> vouchers;          // card number -> value; a used card is removed
    long fans;

    static class Subscriber {
        String number, password, nickname, email, customerType, status, threshold, renewalDate;
        int age;
        long plan;                         // serviceClassCode, 0 = none
        double balance;
        List<String> roles = new ArrayList<>();
        List<String> invitations = new ArrayList<>();    // invited numbers, normalised
        List<String> oldPasswords = new ArrayList<>();   // the two before the current one
        Map<String, String> usage;         // TelecomUsageModel units
        JsonObject inUsage;                // INTelecomUsageModel invoice / indata / inimbundle
    }

    static class Promotion {
        int id;
        String image, promoUrl, titleEn, titleAr, descEn, descAr;
    }
}
