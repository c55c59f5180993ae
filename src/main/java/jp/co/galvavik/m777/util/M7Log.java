/*
 * Writes log lines through android.util.Log under the fixed tag "M777" unless a caller passes its
 * own tag. One static flag gates all output; it starts true for debuggable builds and setLoggable
 * can switch it. Every public method funnels into the private LOG overloads, which drop null
 * messages and split long text into 2048-character pieces. The tagged e overload also prints a
 * Throwable's stack trace to standard error whether or not logging is on.
 */
package jp.co.galvavik.m777.util;

import android.util.Log;

public class M7Log {

	private static final String M7_TAG = "M777";

	private static boolean sIsLoggable = false;

	private M7Log()
	{
	}

	// setting
	static
	{
		if(M777Utility.isDebugable())
		{
			sIsLoggable = true;
		}
	}

	public static void setLoggable(boolean isLoggable) 
	{
		sIsLoggable = isLoggable;
	}

	public static final void v(Object msg){ LOG(Log.VERBOSE, msg); }

	public static final void d(Object msg){ LOG(Log.DEBUG, msg);	}

	public static final void i(Object msg){ LOG(Log.INFO, msg);	}

	public static final void w(Object msg){ LOG(Log.WARN, msg);	}

	public static final void e(Object msg){ LOG(Log.ERROR, msg);	}



	public static final void e(Throwable e)
	{ 
		LOG(Log.ERROR, Log.getStackTraceString(e));
	}

	public static final void showMethodName()
	{
		// The index counts frames from the top of getStackTrace's result, so a different call
		// depth shifts which method is reported; showChildMethodName's 5 reaches one frame further
		// up.
		showMethodName(4);
	}

	public static final void showChildMethodName()
	{
		showMethodName(5);
	}

	public static final void showMethodName(int nStackTraceIdx)
	{
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		if(stackTraceElements != null && stackTraceElements.length > nStackTraceIdx)
		{
			final StackTraceElement e = stackTraceElements[nStackTraceIdx];
			final String class_name = e.getClassName();
			final String method_name = e.getMethodName();
			LOG(Log.VERBOSE, class_name + "#" + method_name);
		}
	}

	// tagを指定するインタフェース
	public static void e(String tag, Object message){ LOG(Log.ERROR, tag, message); if(message instanceof Throwable) ((Throwable)message).printStackTrace(); }
	
	public static void d(String tag, Object message){ LOG(Log.DEBUG, tag, message);	}
	public static void i(String tag, Object message){ LOG(Log.INFO, tag, message);	}
	public static void w(String tag, Object message){ LOG(Log.WARN, tag, message);	}
	public static void v(String tag, Object message){ LOG(Log.VERBOSE, tag, message); }
	

	private static void LOG(int prio, Object msg)
	{
		LOG(prio, M7_TAG, msg);
	}
	
	private static void LOG(
			int prio, String TAG, Object msg)
	{
		if(sIsLoggable && msg != null)
		{
			final String all_msg = msg.toString();
			final int msg_length = all_msg.length();
			int i, j, n;
			int s, e;

			if(msg_length < 2048)
			{
				Log.println(prio, TAG, all_msg);
			}
			else
			{
				// Example: a 5000-character message gives n = 2 and three lines covering
				// characters 0-2047, 2048-4095 and 4096-4999, the last end clamped to the message
				// length.
				for(i = 0, n = (all_msg.length() / 2048); i <= n; i++)
				{
					j = i + 1;
					s = i * 2048;
					e = j * 2048;
					e = (e > msg_length) ? msg_length : e;
					Log.println(prio, TAG, all_msg.substring(s, e));
				}
			}
		}
	}
}
