/*
 * Times one named section at a time in shared static state. start clears earlier points and takes
 * a base time, and addPoint stores milliseconds since that base. end prints the section name, each
 * point in insertion order and a final elapsed time through M7Log.
 */
package jp.co.galvavik.m777.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class M7TimeLogger
{
	private static long mStartTime = 0;
	private static String mSectionName;
	private static LinkedHashMap<String, Long> mMap =
			new LinkedHashMap<String, Long>();

	public static void start(String section_name)
	{
		synchronized(mMap)
		{
			mSectionName = section_name;

			mMap.clear();
			mStartTime = System.currentTimeMillis();
		}
	}

	public static void addPoint(String point_name)
	{
		synchronized(mMap)
		{
			// Reusing a point name keeps its first position but stores the later time.
			mMap.put(point_name, System.currentTimeMillis() - mStartTime);
		}
	}

	public static void end(String end_point_name)
	{
		// With no points, end prints nothing, not even the final time.
		if(mMap.size() <= 0)
		{
			return;
		}

		synchronized(mMap)
		{
			M7Log.d("----- " + mSectionName + " -----");
			Set<Map.Entry<String, Long>> entries = mMap.entrySet();
			Iterator<Map.Entry<String, Long>> iterator = entries.iterator();

			while(iterator.hasNext())
			{
				Map.Entry<String, Long> entry = iterator.next();
				M7Log.d("- " + entry.getKey() + " : " + entry.getValue() + " ms");
			}
			M7Log.d("- " + end_point_name + " : " + (System.currentTimeMillis() - mStartTime) + " ms");
		}
	}
}
