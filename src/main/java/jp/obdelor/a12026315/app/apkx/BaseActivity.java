/*
 * Each time an activity built on this base is paused, its class name is saved in the private
 * shared preferences file "X" under the key "lastActivity".
 */
package jp.obdelor.a12026315.app.apkx;

import android.app.Activity;
import android.content.SharedPreferences;

import jp.obdelor.a12026315.app.define.define;

public class BaseActivity extends Activity
{
    @Override
    protected void onPause()
    {

        super.onPause();

        // 各Activityが終了した際に保存する
        SharedPreferences pref = getSharedPreferences( "X", Activity.MODE_PRIVATE );
        // getClass() returns the runtime subclass, so each subclass saves its own fully qualified
        // name without overriding onPause.
        String lastActivity = getClass().getName();

        SharedPreferences.Editor editor = pref.edit();
        editor.putString( "lastActivity", lastActivity );
        // commit() writes synchronously on this thread, so the value is stored before onPause
        // returns.
        editor.commit();

        define.IPRINTF( "BaseActivity", "lastActivity = " + lastActivity );
    }

}
