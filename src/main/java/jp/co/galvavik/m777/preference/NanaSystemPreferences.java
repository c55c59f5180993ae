/*
 * Keeps a boot counter and the time it was last updated; activation adds one and a normal finish
 * subtracts one, so a raised count reflects launches that never finished normally. Every update
 * writes both values to SharedPreferences. Once setBootinfoSaveName has supplied a package name,
 * each update also mirrors them into a small binary file under the app's external files directory.
 * Reads take the larger of the two copies, so losing one store does not lower the counter. Any
 * update made an hour or more after the previous one drops a count above 1 back to 1.
 */
package jp.co.galvavik.m777.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *
 * スマフォ内へのデータ保存機能を提供するクラスです
 * ゲームブートカウンタ等を保存します
 * 保存するストレージデータは外部ストレージ(SDカード相当)を使用します
 *
 */
public class NanaSystemPreferences {
    private static final String PREF_NAME_BOOT_INFO = "BI";
    private static final String PREF_NAME_BOOT_COUNTER_KEY = "BCK";
    private static final String PREF_NAME_BOOT_TIME_KEY = "BTK";
    /**
     * Stays null until setBootinfoSaveName is called; while it is null the file copy is neither
     * written nor read.
     */
    private static String mPackageName = null;
    private static String mFileName = "bi";

    private static final int BOOT_COUNTER_MIN = 0;
    private static final int BOOT_COUNTER_MAX = 255;

    /**
     * One hour in milliseconds. An update at least this long after the last one resets a count
     * above 1 to 1.
     */
    private static final long PENALTY_RESET_TIME = 3600000;

    /**
     * Shared static values, overwritten each time loadBootinfoFromFile reads the file.
     */
    private static int mBootCount = 0;
    private static long mBootTime = 0;
    private static long mBeforeBootTime = 0;

    public static final String PREF_NAME_CRC_CHECK_INFO = "CCI";

    public static final void setBootinfoSaveName(String packageName, String fileName){
        mPackageName = packageName;
        // A null or empty fileName keeps the current name, which starts as "bi".
        if(!(fileName == null || "".equals(fileName))){
            mFileName = fileName;
        }
    }

    /**
     * アプリ起動時にカウンタを＋１します
     * 0～255の間に丸めて扱われます
     *
     * @param context
     *              コンテキスト
     * @return 更新後のカウンタ数
     */
    public static int setBootinfoActivation(Context context)
    {
        // Example: a stored count of 3 updated ten minutes ago becomes 4. The same count updated
        // two hours ago becomes 1 under the reset rule.
        int cnt = getBootCounter(context);
        return updateBootinfoCounter(context, cnt + 1);
    }

    /**
     * アプリを正常に終了した時に呼ばなければなりません
     * このAPIを呼ぶことでカウンタを－１します
     * 0以下にはなりません
     *
     *  @param context
     *              コンテキスト
     *  @return 更新後のカウンタ数
     */
    public static int setBootinfoNormalityFinish(Context context)
    {
        int cnt = getBootCounter(context);
        // From 0 this asks for -1, which the clamp raises to 0.
        return updateBootinfoCounter(context, cnt - 1);
    }

    /**
     * ブートカウンタを更新します
     * 0～255の間に丸めて扱われます
     *
     *  @param context
     *              コンテキスト
     *  @return 更新後のカウンタ数
     */
    public static int updateBootinfoCounter(Context context, int cnt)
    {
        long now_time = System.currentTimeMillis();
        // getBootTime also reloads the file, leaving mBootTime at the previous file time, which
        // saveBootinfoToFile then writes out first.
        long before_time = getBootTime(context);

        if (now_time - before_time >= PENALTY_RESET_TIME){//前回起動時から１時間以上の時
            if (cnt > 1) {//カウントアップ中のものは1に下げる
                cnt = 1;
            }
        }

        // Clamping runs after the reset, so a negative request passes the reset untouched and ends
        // as 0, and a request of 256 ends as 255.
        if(cnt < BOOT_COUNTER_MIN){
            cnt = BOOT_COUNTER_MIN;
        }else if(cnt > BOOT_COUNTER_MAX){
            cnt = BOOT_COUNTER_MAX;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_BOOT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putInt(PREF_NAME_BOOT_COUNTER_KEY, cnt);
        e.putLong(PREF_NAME_BOOT_TIME_KEY, now_time);
        // commit writes synchronously, so the preference copy is stored before the file copy is
        // attempted.
        e.commit();

        saveBootinfoToFile(context, cnt, now_time);

        return cnt;
    }

    private static void saveBootinfoToFile(Context context, int cnt, long time){
        if(mPackageName == null){//プログラム側でセットされていない場合は書かない
            return;
        }
        String folder = context.getExternalFilesDir(null) + "/" + mPackageName;
        String path = context.getExternalFilesDir(null) + "/" + mPackageName + "/" + mFileName;

        try{
            File d = new File(folder);
            if(!d.exists()){
                d.mkdirs();
            }
            File f = new File(path);
            if(!f.exists()){
                f.createNewFile();
            }

            // The file holds the previous update time (from mBootTime), then the count, then this
            // update's time. loadBootinfoFromFile reads the same three fields in the same order.
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
            try{
                dos.writeLong(mBootTime);
                dos.writeInt(cnt);
                dos.writeLong(time);
                dos.flush();
            }finally{
                dos.close();
            }
        }catch(Throwable e){
        }
    }

    private static void loadBootinfoFromFile(Context context){
        // Reset first so that a missing file or an unset package name reads as count 0 and time 0.
        mBootCount = 0;
        mBootTime = 0;
        if(mPackageName == null){
            return;
        }
        String path = context.getExternalFilesDir(null) + "/" + mPackageName + "/" + mFileName;

        try{
            File f = new File(path);
            if(!f.exists()){
                return;
            }

            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
            try{
                // If the file ends early, fields read before the failure keep their values and the
                // rest stay as reset.
                mBeforeBootTime = dis.readLong();
                mBootCount = dis.readInt();
                mBootTime = dis.readLong();
            }finally{
                dis.close();
            }
        }catch(Throwable e){
        }
    }

    /**
     * ブートカウンタを取得します
     * 0～255の間に丸めて扱われます
     *
     * @param context
     *              コンテキスト
     * @return ブートカウンタ数(0～255)
     */
    public static int getBootCounter(Context context)
    {
        loadBootinfoFromFile(context);

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_BOOT_INFO, Context.MODE_PRIVATE);
        int pref_cnt = pref.getInt(PREF_NAME_BOOT_COUNTER_KEY, 0);

        int ret_cnt = pref_cnt;
        // Takes the larger of the preference count and the file count; for example, preferences 2
        // and file 5 give 5.
        if(pref_cnt < mBootCount){
            ret_cnt = mBootCount;
        }

        if(ret_cnt < BOOT_COUNTER_MIN){
            ret_cnt = BOOT_COUNTER_MIN;
        }else if(ret_cnt > BOOT_COUNTER_MAX){
            ret_cnt = BOOT_COUNTER_MAX;
        }
        return ret_cnt;
    }

    /**
     * 最後にブートカウンタを更新した時刻を取得します
     *
     * @param context
     *              コンテキスト
     * @return ブートカウンタを更新した最新の時刻
     */
    public static long getBootTime(Context context) {
        loadBootinfoFromFile(context);

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_BOOT_INFO, Context.MODE_PRIVATE);
        long pref_time = pref.getLong(PREF_NAME_BOOT_TIME_KEY, 0);

        long ret_time = pref_time;
        // Likewise, the later of the two stored times wins.
        if(pref_time < mBootTime){
            ret_time = mBootTime;
        }
        return ret_time;
    }

    public static void resetBootinfo(Context context){
        // Sets the count to 1 and stamps the current time, going through the same path as any
        // other update.
        updateBootinfoCounter(context, 1);
    }
}
