/*
 * Builds the leading parameters shared by game requests (nid, m_uid, hall_id, case_id, ver, aid)
 * from a request id and the static settings in RequestParams. It reads them at call time, so it
 * gets the last values set, or -1 and null before any setter runs.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class RequestParamsUtils {

    static QueryParameter createDefaultParameter(final RequestId id) {
        QueryParameter qp = new QueryParameter();
        qp.add("nid", id.getNid());
        qp.add("m_uid", RequestParams.getMuid());
        qp.add("hall_id", RequestParams.getHallId());
        qp.add("case_id", RequestParams.getCaseId());
        qp.add("ver", RequestParams.getProtocolVersion());
        qp.add("aid", RequestParams.getApplicationId());

        return qp;
    }

}
