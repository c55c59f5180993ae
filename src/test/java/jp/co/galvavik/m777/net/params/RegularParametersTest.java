/*
 * Builds the periodic request parameters from a filled GameCount and UserState and reads single
 * values back by name. The game type is static state in Configuration, so it is set to SLOT for
 * this test and restored in finally for the tests that follow. The same count and user are reused
 * across requests, which is what shows that reach and event ids are sent only once and that a
 * round fixes the medal count reported.
 */
package jp.co.galvavik.m777.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;

/**
 * What the periodic requests (regular, rest, shutdown, item use) tell the server about the play.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularParametersTest {

	@Test
	public void regularRequestsCarryThePlayAndSendReachAndEventOnce() {
		Configuration.GameType type = Configuration.getGameType();
		try {
			Configuration.setGameType(Configuration.GameType.SLOT);
			GameCount count = new GameCount();
			count.setTotalCount(5000);
			count.setMyTotalCount(800);
			count.setCurrentCount(350);
			count.setBigBonusCount(4);
			count.setMyBigBonusCount(1);
			count.setRegularBonusCount(2);
			count.addMachineBall(3);
			count.getReachId().add(3);
			count.getReachId().add(12);
			count.getEventId().add(7);
			UserState user = new UserState();
			user.setBall(947);
			user.setTotalPurchaseCoin(1000);

			QueryParameter sent = new RegularRequestParams(count, user, "case", new SlumpData.GraphInfo(800, -53),
					GameDataAccessor.BonusType.BIG_BONUS).getQueryParameter();
			assertEquals("1002", value(sent, "nid"));
			assertEquals("947", value(sent, "u_coin"));
			assertEquals("5000", value(sent, "rotate"));
			// 350 games in a BIG is expected as 103, that is 100 for the bonus plus 3 hundreds of
			// games.
			assertEquals("350 games in a BIG", "103", value(sent, "seg"));
			assertEquals("case", value(sent, "data"));
			assertEquals("1000", value(sent, "pch_coin"));
			assertEquals("800", value(sent, "pch_rotate"));
			assertEquals("1", value(sent, "bns_cnt"));
			assertEquals("4", value(sent, "now_bns_cnt"));
			assertEquals("2", value(sent, "now_cbns_cnt"));
			// The 3 comes from addMachineBall(3).
			assertEquals("3", value(sent, "medal_in"));
			assertEquals("0", value(sent, "sleep"));
			// Reach ids are joined with commas in the order they were added.
			assertEquals("3,12", value(sent, "reach"));
			assertEquals("7", value(sent, "event"));
			// The GraphInfo is sent as game,medals.
			assertEquals("800,-53", value(sent, "slump"));

			// The ids went with that request; the next one sends none.
			count.setCurrentCount(1500);
			sent = new RegularRequestParams(count, user, "case", null, GameDataAccessor.BonusType.REGULAR_BONUS)
					.getQueryParameter();
			assertEquals("games over 1000 count as 10, in a REGULAR", "210", value(sent, "seg"));
			// Ids already sent come back as empty strings, while a null GraphInfo leaves slump out
			// entirely, so value returns null.
			assertEquals("", value(sent, "reach"));
			assertEquals("", value(sent, "event"));
			assertNull(value(sent, "slump"));
			count.setCurrentCount(99);
			assertEquals("0", value(new RegularRequestParams(count, user, "case").getQueryParameter(), "seg"));

			// A round holds the medal count the server is told.
			user.updateRoundBall();
			// The 3 medals taken after updateRoundBall are not reported: u_coin stays 947.
			user.subtractBall(3);
			sent = new RestRequestParams(count, user, "case", new SlumpData.GraphInfo(99, 0)).getQueryParameter();
			assertEquals("947", value(sent, "u_coin"));
			// Only the rest request sets sleep to 1; the shutdown request has no sleep at all.
			assertEquals("1", value(sent, "sleep"));
			sent = new ShutdownRequestParams(count, user, "case", new SlumpData.GraphInfo(99, 0)).getQueryParameter();
			assertEquals("1009", value(sent, "nid"));
			assertNull(value(sent, "sleep"));
			sent = new UseItemRequestParams(count, user, "case", 42).getQueryParameter();
			// item_id is appended after all the shared parameters.
			M7NameValuePair last = sent.get(sent.size() - 1);
			assertEquals("item_id=42", last.getName() + "=" + last.getValue());
			assertEquals("0", value(sent, "sleep"));
		} finally {
			Configuration.setGameType(type);
		}
	}

	/**
	 * Linear search that returns the first match, or null when the name is absent, which keeps
	 * absent apart from empty.
	 */
	private static String value(QueryParameter parameters, String name) {
		for (M7NameValuePair pair : parameters) {
			if (pair.getName().equals(name)) {
				return pair.getValue();
			}
		}
		return null;
	}
}
