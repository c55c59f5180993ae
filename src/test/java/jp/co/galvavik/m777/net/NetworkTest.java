/*
 * Checks that the network thread keeps serving the queue after a listener throws and after the
 * queue is cleared. getHTTP is overridden to answer "00" at once, so no connection is made. Each
 * latch waits at most five seconds, so a stalled thread fails the test instead of hanging it.
 */
package jp.co.galvavik.m777.net;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.galvavik.m777.net.params.AdvertiseRequestParams;
import jp.co.galvavik.m777.net.params.RequestParams;

/**
 * The request queue every job sends through: the network thread goes on with the next request after
 * a listener has thrown, and after the queue was cleared with requests still in it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Test
	public void queueGoesOnAfterAFailingListenerAndAfterAClear() throws Exception {
		Network network = new Network() {
			@Override
			protected List<String> getHTTP(RequestParams requestParams, INetworkWaitHandler waitHandler) {
				return Arrays.asList("00");
			}
		};
		try {
			CountDownLatch answered = new CountDownLatch(1);
			// The first listener throws; the second request being answered shows that the thread
			// caught it and went on.
			network.setRequest(new AdvertiseRequestParams(), (req, param) -> {
				throw new IllegalStateException("listener fails");
			}, null);
			network.setRequest(new AdvertiseRequestParams(), (req, param) -> answered.countDown(), null);
			network.start();
			assertTrue("the request after the failing listener is answered", answered.await(5, TimeUnit.SECONDS));

			// The thread is paused, a request is queued, and the queue is cleared; retry with a
			// fresh RequestInfo then restarts it.
			network.threadPause();
			network.setRequest(new AdvertiseRequestParams(), (req, param) -> { }, null);
			network.clearRequestQueue();
			network.retry(null, network.new RequestInfo());
			CountDownLatch afterClear = new CountDownLatch(1);
			network.setRequest(new AdvertiseRequestParams(), (req, param) -> afterClear.countDown(), null);
			assertTrue("the request after the clear is answered", afterClear.await(5, TimeUnit.SECONDS));
		} finally {
			// Stops the thread even when an assertion has failed.
			network.finish();
		}
	}
}
