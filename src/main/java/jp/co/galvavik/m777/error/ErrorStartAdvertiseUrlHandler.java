/*
 * Stands in for a failed advertise URL request by reporting success with a fixed four-item
 * response and no binary data.
 */
package jp.co.galvavik.m777.error;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.net.IErrorNetworkHandler;

public class ErrorStartAdvertiseUrlHandler implements IErrorNetworkHandler {

    private ErrorStartAdvertiseUrlHandler() {
    }

    public boolean handling(ErrorInfo errorInfo, int retryCount) {
        return true;
    }

    /**
     * The response is the success code 00, the text ---, and two empty strings.
     */
    public List<String> getParam() {
        List<String> response = new ArrayList<String>();
        response.add("00");
        response.add("---");
        response.add("");
        response.add("");

        return response;
    }

    public byte[][] getDownloadBinarys() {
        return null;
    }

}
