/*
 * Fetches one page of parking records for a plate from the server, as either vehicle-in or
 * vehicle-out records. The request carries an auth header built from the stored user name and
 * password and runs through the shared LiteHttp client. The JSON body is parsed into
 * ParkHistoryList and only its records are returned; any failure yields null.
 */
package com.dalnorex.parking.parkhistory2;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.dalnorex.parking.servercontroler.ServerManger;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.GsonUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取历史记录
 */
public class HistoryControler {

    /**
     * Page size sent as max_results, so one call returns at most 40 records.
     */
    public static final int MAX_RESULTS = 40;

    public static List<ParkHistory> getParkHistoryList(String carNumber, int startIndex, boolean carIn) {
        String url = null;
        // carIn picks the vehicle_in or vehicle_out endpoint; both take the same query parameters.
        if (carIn) {
            url = "http://203.0.113.20:8080/v0.1/user/vehicle_in/?plate_number=" + carNumber + "&start_index=" + startIndex + "&max_results=" + MAX_RESULTS;
        } else {
            url = "http://203.0.113.20:8080/v0.1/user/vehicle_out/?plate_number=" + carNumber + "&start_index=" + startIndex + "&max_results=" + MAX_RESULTS;
        }

        String userName = UserManager.instance().getUserName();
        String password = UserManager.instance().getPassWord();

        LinkedHashMap<String, String> header = ServerManger.intance().createAuthHeader(userName, password);
        LiteHttp lh = ServerManger.intance().getLiteHttp();
        // perform returns the body directly, so the calling thread blocks on the network; the
        // caller shown runs it in a background task.
        String result = lh.perform(
                new StringRequest(url).
                        setHeaders(header).
                        setMethod(HttpMethods.Get)
        );
        Log.d("cwf", "getParkHistoryList -- result=" + result);

        // Returns null when there is no body, the JSON is malformed, or parsing yields null; a
        // body without a records field also gives null.
        if (result != null) {
            try {
                ParkHistoryList historyList = GsonUtil.createGson().fromJson(result, ParkHistoryList.class);
                if (historyList != null) {
                    return historyList.getRecords();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Matches the response JSON: Gson fills kind and records by field name.
     */
    private class ParkHistoryList {
        String kind;
        List<ParkHistory> records;


        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public List<ParkHistory> getRecords() {
            return records;
        }

        public void setRecords(List<ParkHistory> records) {
            this.records = records;
        }
    }
}
