/*
 * Builds the details tab as a vertical list of label/value rows from the GameCount in the hosting
 * activity's intent. onActivityCreated always adds the total and current spin counts. It then adds
 * slot rows when Configuration reports a slot game and pachinko rows when it reports pachinko.
 * Every row is a HistoryDetailRow made by createDetailRow and tagged with a constant key.
 * Probability values go through createRatioValueText, which formats "1/N" or a dash placeholder.
 */
package jp.co.galvavik.m777.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.gadget.NumberLamp;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.util.M7Log;

public class HistoryDetailFragment extends Fragment {
	
	/**
	 * Tag keys set on each row with setTag, so a row can be found by its tag rather than by its
	 * position in the grid.
	 */
	private static final String TAG_TOTAL_COUNT			= "jp.co.galvavik.m777.history.TOTAL_COUNT";
	private static final String TAG_CURRENT_COUNT		= "jp.co.galvavik.m777.history.CURRENT_COUNT";
	
	private static final String TAG_BIG_BONUS_COUNT		= "jp.co.galvavik.m777.history.BIG_BONUS_COUNT";
	private static final String TAG_BIG_BONUS_RATIO		= "jp.co.galvavik.m777.history.BIG_BONUS_RATIO";
	
	private static final String TAG_REGULAR_BONUS_COUNT	= "jp.co.galvavik.m777.history.REGULAR_BONUS_COUNT";
	private static final String TAG_REGULAR_BONUS_RATIO	= "jp.co.galvavik.m777.history.REGULAR_BONUS_RATIO";
	
	private static final String TAG_ASSIST_TIME_COUNT	= "jp.co.galvavik.m777.history.ASSIST_TIME_COUNT";
	private static final String TAG_ASSIST_TIME_RATIO	= "jp.co.galvavik.m777.history.ASSIST_TIME_RATIO";
	
	private static final String TAG_PACHINKO_BONUS_COUNT	= "jp.co.galvavik.m777.history.PACHINKO_BONUS_COUNT";
	private static final String TAG_KAKUHEN_BONUS_COUNT		= "jp.co.galvavik.m777.history.KAKUHEN_BONUS_COUNT";
	private static final String TAG_KAKUHEN_BONUS_RATIO	= "jp.co.galvavik.m777.history.KAKUHEN_BONUS_RATIO";
	private static final String TAG_FIRST_HIT_RATIO			= "jp.co.galvavik.m777.history.FIRST_HIT_RATIO";
	
	/**
	 * コンストラクタ
	 */
	public HistoryDetailFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewGroup rootLayout = (ViewGroup) getView().findViewById(R.id.detailGrid);
		Intent parentIntent = getActivity().getIntent();
		if (parentIntent != null) {
			GameCount gameCount = (GameCount) parentIntent.getSerializableExtra(HistoryTabActivity.INTENT_VAL_NAME_GAME_COUNT);
			LinearLayout linearLayout = null;

			// Rows appear in addView order: the two spin counts first, then the game-type rows.
			linearLayout = createDetailRow("総回転数", "" + gameCount.getTotalCount(), TAG_TOTAL_COUNT);
			rootLayout.addView(linearLayout);

			linearLayout = createDetailRow("現在回転数", "" + gameCount.getCurrentCount(), TAG_CURRENT_COUNT);
			rootLayout.addView(linearLayout);
			
			if (Configuration.isGameSlot()) {
				setSlotRows(rootLayout, gameCount);
			}
			
			if (Configuration.isGamePachinko()) {
				setPachinkoRows(rootLayout, gameCount);
				
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		M7Log.d(this.getClass().getSimpleName() + "#onCreateView()");
		return inflater.inflate(R.layout.m777_data_details, container, false);
	}
	
	private void setPachinkoRows(ViewGroup rootLayout, GameCount gameCount) {
		int total = gameCount.getPachinkoBonusCount();
		LinearLayout linearLayout = createDetailRow("大当たり回数", "" + total, TAG_PACHINKO_BONUS_COUNT);
		rootLayout.addView(linearLayout);
		
		int kakuhenBonusCount = gameCount.getKakuhenBonusCount();
		linearLayout = createDetailRow("確変回数", "" + kakuhenBonusCount, TAG_KAKUHEN_BONUS_COUNT);
		rootLayout.addView(linearLayout);
		
		// The percentage is truncated toward zero: 7 kakuhen out of 20 hits gives 35.0, shown as
		// "35 ％", and 1 of 3 gives 33.33, shown as 33.
		int kakuhenBonusRatio = (int) ((double) kakuhenBonusCount / (double) total * 100.0);
		linearLayout = createDetailRow("確変確率", kakuhenBonusRatio + " ％", TAG_KAKUHEN_BONUS_RATIO);
		rootLayout.addView(linearLayout);
		
		// First-hit probability divides the normal-game spin count, not the total spin count, by
		// the number of first hits.
		int totalMinusBonusCount = gameCount.getNormalGameCount();
		int firstHitCount = gameCount.getFirstHitCount();
		String ratioText = createRatioValueText(totalMinusBonusCount, firstHitCount);
		linearLayout = createDetailRow("初当たり確率", ratioText, TAG_FIRST_HIT_RATIO);
		rootLayout.addView(linearLayout);
	}

	private void setSlotRows(ViewGroup rootLayout, GameCount gameCount) {
		// All three slot probabilities use the total spin count as their denominator.
		int total = gameCount.getTotalCount();
		
		LinearLayout linearLayout;
		
		// Each NumberLamp flag separately adds a count row followed by its probability row, so a
		// machine can show any combination of BB, RB and AT.
		if (NumberLamp.isHistoryDetailBigBonus()) {
			// BBデータ

			int bigBonusCount = gameCount.getBigBonusCount();
			String ratioText = createRatioValueText(total, bigBonusCount);

			linearLayout = createDetailRow("BB回数", "" + bigBonusCount, TAG_BIG_BONUS_COUNT);
			rootLayout.addView(linearLayout);
	
			linearLayout = createDetailRow("BB確率", ratioText, TAG_BIG_BONUS_RATIO);
			rootLayout.addView(linearLayout);
		}
		
		if (NumberLamp.isHistoryDetailRegularBonus()) {
			// RBデータ

			int regularBonusCount = gameCount.getRegularBonusCount();
			String ratioText = createRatioValueText(total, regularBonusCount);

			linearLayout = createDetailRow("RB回数", "" + regularBonusCount, TAG_REGULAR_BONUS_COUNT);
			rootLayout.addView(linearLayout);
	
			linearLayout = createDetailRow("RB確率", ratioText, TAG_REGULAR_BONUS_RATIO);
			rootLayout.addView(linearLayout);
		}
		
		if (NumberLamp.isHistoryDetailAssistTime()) {
			// ATデータ

			int assistTimeCount = gameCount.getAssistTimeCount();
			String ratioText = createRatioValueText(total, assistTimeCount);

			linearLayout = createDetailRow("AT回数", "" + assistTimeCount, TAG_ASSIST_TIME_COUNT);
			rootLayout.addView(linearLayout);
	
			linearLayout = createDetailRow("AT確率", ratioText, TAG_ASSIST_TIME_RATIO);
			rootLayout.addView(linearLayout);
		}
	}
	
	/**
	 * Label and value can be set right after construction because HistoryDetailRow inflates its
	 * child layout in the constructor, so both TextViews already exist.
	 */
	private LinearLayout createDetailRow(String label, String value, String tagText) {
		HistoryDetailRow linearLayout = new HistoryDetailRow(getActivity());
		linearLayout.setLabelText(label);
		linearLayout.setValueText(value);
		linearLayout.setTag(tagText);
		return linearLayout;
	}
	
	/**
	 * Integer division truncates: total 1000 with count 3 gives "1/333". A count of zero or less
	 * returns "---" and never reaches the division.
	 */
	private String createRatioValueText(int total, int count) {
		if (count > 0) {
			return "1/" + (total / count);
		} else {
			return "---";
		}
	}
}
