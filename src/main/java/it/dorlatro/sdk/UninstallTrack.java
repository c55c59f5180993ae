/*
 * Writes the given token as UTF-8 text into an app-private file whose name starts with
 * FILE_NAME_PREFIX. Each call replaces the file's content. Null-pointer and I/O failures are
 * swallowed, so callers never learn whether the write happened.
 */
package it.dorlatro.sdk;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class UninstallTrack {
    private static final String FILE_NAME_PREFIX = "dorlatro.";


    public static void updateRegistrationToken(String token) {
        // Write the token into a private file
        try {
            FileOutputStream outStream;
            // MODE_PRIVATE without the append flag truncates any existing file, so only the latest
            // token is kept.
            outStream = f.y.openFileOutput(FILE_NAME_PREFIX + "device_token", Context.MODE_PRIVATE);
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));
            pw.append(token);
            pw.close();
            outStream.close();
        } catch (NullPointerException e) {
            // Do nothing
        } catch (IOException e) {
            // Do nothing
        }
    }
}
