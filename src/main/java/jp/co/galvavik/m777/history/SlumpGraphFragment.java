/*
 * Shows the slump graph tab. onCreateView inflates the graph layout, and onActivityCreated runs
 * after it. onActivityCreated takes the SlumpData and the current GraphInfo from the hosting
 * activity's intent and passes both to the layout's SlumpGraphView.
 */
package jp.co.galvavik.m777.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M7Log;

public class SlumpGraphFragment extends Fragment {
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		M7Log.d("SlumpGraphFragment#onActivityCreated()");
		
		Intent parentIntent = getActivity().getIntent();
		SlumpData slumpData = (SlumpData) parentIntent.getSerializableExtra(HistoryTabActivity.INTENT_VAL_NAME_SLUMP_DATA);
		SlumpData.GraphInfo currentGraphInfo = (SlumpData.GraphInfo) parentIntent.getSerializableExtra(HistoryTabActivity.INTENT_VAL_NAME_CURRENT_GRAPH_INFO);
		SlumpGraphView slumpGraphView = (SlumpGraphView) this.getView().findViewById(R.id.slumpGraphView);
		// When an extra is missing, getSerializableExtra returns null and that null is passed on
		// to the view as is.
		slumpGraphView.setGraphData(slumpData, currentGraphInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.m777_data_graph, container, false);
	}
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		M7Log.d("SlumpGraphFragment#onDestroy()");
		super.onDestroy();
	}
}
