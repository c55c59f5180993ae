/*
 * Decodes seat and hall information from a JSON array held in the first response string, using
 * fixed array indices. A one-element array sets only the result code. Longer arrays also fill the
 * area, hall, position, case and app fields from indices 1 to 10. The business-hours and rate
 * fields are added only when the array has at least 17 entries.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.SeatInfoDto;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The index constants name positions in the JSON array, not in the response list.
 */
public class SeatInfoParser {
    private static final int RESULT_CODE = 0;
    private static final int AREA_ID = 1;
    private static final int AREA_NAME = 2;
    private static final int HALL_ID = 3;
    private static final int HALL_NAME = 4;
    private static final int STEP = 5;
    private static final int FLOOR = 6;
    private static final int CASE_ID = 7;
    private static final int APP_ID = 8;
    private static final int APP_NAME = 9;
    private static final int PACKAGE_NAME = 10;
    private static final int IOS_RESERVED1 = 11;
    private static final int BUSINESS_HOURS = 12;
    private static final int RATE_STRING = 13;
    private static final int EXCHANGE_RATE_STRING = 14;
    private static final int RATE_INT = 15;
    private static final int EXCHANGE_RATE_FLOAT = 16;

    /**
     * A JSONException from malformed JSON, a short array, or a value of the wrong type sets the
     * result code to -1. Any fields assigned before the failure stay set on the returned DTO.
     */
    public static SeatInfoDto parse(List<String> response) {
        SeatInfoDto dto = new SeatInfoDto();

        try {
            JSONArray jsonArray = new JSONArray(response.get(0));
            dto.setResultCode(jsonArray.getInt(RESULT_CODE));

            // For example, [0] sets only resultCode 0. An array of 11 entries also sets indices 1
            // to 10. An array of 12 to 16 entries is treated the same as one of 11.
            if (jsonArray.length() > 1) {
                dto.setAreaId(jsonArray.getInt(AREA_ID));
                dto.setAreaName(jsonArray.getString(AREA_NAME));
                dto.setHallId(jsonArray.getInt(HALL_ID));
                dto.setHallName(jsonArray.getString(HALL_NAME));
                dto.setStep(jsonArray.getInt(STEP));
                dto.setFloor(jsonArray.getInt(FLOOR));
                dto.setCaseId(jsonArray.getInt(CASE_ID));
                dto.setAppId(jsonArray.getInt(APP_ID));
                dto.setAppName(jsonArray.getString(APP_NAME));
                dto.setPackageName(jsonArray.getString(PACKAGE_NAME));
                // Index 11 is not read. The fields below go up to index 16 and are read only when
                // all of them are present.
                if (jsonArray.length() > EXCHANGE_RATE_FLOAT) {
                	dto.setBusinessHours(jsonArray.getString(BUSINESS_HOURS));
                	dto.setRate_string(jsonArray.getString(RATE_STRING));
                	dto.setExchange_string(jsonArray.getString(EXCHANGE_RATE_STRING));
                	dto.setRate(jsonArray.getInt(RATE_INT));
                	// The exchange rate is read as a string and converted to a float here, not
                	// read as a JSON number.
                	dto.setExchange_rate(Float.parseFloat(jsonArray.getString(EXCHANGE_RATE_FLOAT)));
                }
            }
        } catch (JSONException e) {
            M7Log.e("SeatInfoDto JSONExeption: " + e);
            dto.setResultCode(-1);
        }

        return dto;
    }
}
