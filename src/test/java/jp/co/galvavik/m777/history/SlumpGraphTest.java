package jp.co.galvavik.m777.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The slump graph: the last 2000 games are drawn, starting at the point where the line crosses the
 * window's left edge, and the scale is the smallest of 2000, 4000, 8000, ... that holds the drawn
 * points. Also the CSV form the slump data travels in.
 */
@RunWith(RobolectricTestRunner.class)
public class SlumpGraphTest {

	@Test
	public void graphShowsTheLast2000GamesFromWhereTheLineEntersTheWindow() {
		// window 1200..3200: the line from (1000,100) to (1500,600) enters it at (1200,300)
		Drawing cut = draw(3200, 800, 1000, 100, 1500, 600);
		Drawing starting = draw(3200, 800, 1200, 300, 1500, 600);
		assertArrayEquals(starting.path.approximate(0.5f), cut.path.approximate(0.5f), 0f);
		// no games yet: no line
		assertEquals(null, draw(0, 0).path);
	}

	@Test
	public void scaleHoldsTheDrawnPoints() {
		assertTrue(draw(100, 2000).texts.containsAll(Arrays.asList("2000", "-2000", "0")));
		assertTrue(draw(100, 2001).texts.containsAll(Arrays.asList("4000", "-4000")));
		assertTrue("by the amount, losses too", draw(100, -5000).texts.containsAll(Arrays.asList("8000", "-8000")));
		// a peak before the window does not count; where the line enters the window does (7220 at 600)
		assertTrue(draw(3200, 800, 500, 9000, 1000, 100, 1500, 600).texts.contains("2000"));
		assertTrue(draw(2600, 800, 500, 9000, 1000, 100, 1500, 600).texts.contains("8000"));
	}

	@Test
	public void slumpDataTravelsAsCsv() {
		SlumpData data = new SlumpData();
		data.addGraphInfo(10, -30);
		data.addGraphInfo(20, 45);
		assertEquals("10,-30,20,45,", data.toCsv());

		SlumpData read = new SlumpData();
		read.addGraphInfo(data.toCsv());
		assertEquals(data.getGraphInfoList(), read.getGraphInfoList());
		read.addGraphInfo("");
		read.addGraphInfo((String) null);
		assertEquals(2, read.getGraphInfoList().size());
		read.addGraphInfo(",7");
		assertEquals(new SlumpData.GraphInfo(0, 7), read.getGraphInfoList().get(2));
	}

	/** Draws the graph of these points (pairs of game, medals) with the current point last. */
	private static Drawing draw(int roll, int medals, int... points) {
		SlumpData data = new SlumpData();
		for (int i = 0; i < points.length; i += 2) {
			data.addGraphInfo(points[i], points[i + 1]);
		}
		SlumpGraphView view = new SlumpGraphView(RuntimeEnvironment.getApplication(), null);
		view.setGraphData(data, new SlumpData.GraphInfo(roll, medals));
		Drawing drawing = new Drawing(Bitmap.createBitmap(540, 600, Bitmap.Config.ARGB_8888));
		view.draw(drawing);
		return drawing;
	}

	/** A canvas that keeps the texts and the line drawn on it. */
	private static class Drawing extends Canvas {
		final List<String> texts = new ArrayList<String>();
		Path path;

		Drawing(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawPath(Path path, Paint paint) {
			this.path = new Path(path);
			super.drawPath(path, paint);
		}
	}
}
