/*
 * Checks GameCount's bonus counters, medal tallies and Java serialisation round trip. It also
 * checks UserState's ball handling, whose changes show up in the static balance
 * M7HallAmuseInfo.getBalance reports. The UserState test depends on the call order
 * updateRoundBall, subtractBall, adjustRoundBall, exitRoundBall. Between the first and last of
 * these, getFixBall keeps the ball count from when the round began.
 */
package jp.co.galvavik.m777.state;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 * The play counters and the medal count the hall keeps, and the game count as it goes to the history
 * screen (a serialised intent extra).
 */
@RunWith(RobolectricTestRunner.class)
public class StateRulesTest {

	@Test
	public void gameCountCountsAndSurvivesSerialisation() throws Exception {
		GameCount count = new GameCount();
		count.setBigBonusCount(10);
		count.setMyTotalCount(500);
		count.setCurrentCount(120);
		count.initMyCurrentCount();
		assertEquals("no bonus of my own yet: my games are my total", 500, count.getMyCurrentCount());
		// Each add raises both the hall's count and my own: big goes from 10 to 11, and my big
		// count from 0 to 1.
		count.addBigBonusCount();
		count.addRegularBonusCount();
		assertEquals(11, count.getBigBonusCount());
		assertEquals(1, count.getMyBigBonusCount());
		assertEquals(1, count.getRegularBonusCount());
		assertEquals(1, count.getMyRegularBonusCount());
		// With a bonus of my own, my current count becomes the current count, 120, rather than the
		// total, 500.
		count.initMyCurrentCount();
		assertEquals(120, count.getMyCurrentCount());

		count.addMachineBall(-30);
		assertEquals("a payout before any bet is not counted", 0, count.getOutMedal());
		// Positive arguments count as medals in and negative ones as medals out. 0 changes
		// neither, leaving in at 3 and out at 15.
		count.addMachineBall(3);
		count.addMachineBall(-15);
		count.addMachineBall(0);
		assertEquals(3, count.getInMedal());
		assertEquals(15, count.getOutMedal());

		// The id lists returned here are the ones the count holds, since the additions appear
		// after the round trip.
		count.getReachId().add(3);
		count.getReachId().add(12);
		count.getEventId().add(7);
		count.getBonusHistories().add(new BonusHistory(120, 350, "big"));
		SlumpData slump = new SlumpData();
		slump.addGraphInfo(100, -50);
		count.setSlumpData(slump);

		// The object streams stand in for the intent extra; every nested part, including
		// histories, slump data and id lists, must be Serializable for this to pass.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(count);
		out.close();
		GameCount copy = (GameCount) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(11, copy.getBigBonusCount());
		assertEquals(120, copy.getMyCurrentCount());
		assertEquals(15, copy.getOutMedal());
		// The ids come back in insertion order, joined by commas.
		assertEquals("3,12", copy.getReachId().toCsv());
		assertEquals("7", copy.getEventId().toCsv());
		assertEquals(350, copy.getBonusHistories().get(0).getAcquiredBall());
		assertEquals("big", copy.getBonusHistories().get(0).getBonusImageName());
		assertEquals(slump.getGraphInfoList(), copy.getSlumpData().getGraphInfoList());
	}

	@Test
	public void ballChangesPublishTheBalanceAndARoundHoldsTheCount() {
		// The balance is ball minus total purchase: 800 - 1000 = -200.
		UserState user = new UserState();
		user.setTotalPurchaseCoin(1000);
		user.setBall(800);
		assertEquals(-200, M7HallAmuseInfo.getBalance());
		user.addTotalPurchaseCoin(50);
		user.addBall(150);
		user.subtractBall(3);
		assertEquals(947, user.getBall());
		// 800 + 150 - 3 = 947 balls against 1050 purchased gives -103.
		assertEquals(947 - 1050, M7HallAmuseInfo.getBalance());

		// During a round the count sent to the server stays where the round began.
		user.updateRoundBall();
		user.subtractBall(50);
		assertEquals(897, user.getBall());
		// updateRoundBall fixed 947; subtracting 50 lowers the live ball to 897, but the fixed
		// count stays.
		assertEquals(947, user.getFixBall());
		// adjustRoundBall resets the ball to the fixed 947, undoing the 50 taken during the round.
		user.adjustRoundBall();
		assertEquals(947, user.getBall());
		user.subtractBall(7);
		// exitRoundBall takes the current ball, 940 after the last 7, as the fixed count and
		// publishes the balance from it: 940 - 1050 = -110.
		user.exitRoundBall();
		assertEquals(940, user.getFixBall());
		assertEquals(940 - 1050, M7HallAmuseInfo.getBalance());
	}
}
