/*
 * Fills a ten-row bonus history table from the GameCount that the hosting activity's intent
 * carries under HistoryTabActivity.INTENT_VAL_NAME_GAME_COUNT. onCreateView inflates the layout
 * first, so getView() is available when onActivityCreated runs. onActivityCreated then reverses
 * the stored history list and inflates one row per slot. Each filled row shows the game count and
 * acquired balls in SegViews. Its type cell shows a bitmap from a subclass, else a drawable named
 * after the bonus image name, else that name as plain text.
 */
package jp.co.galvavik.m777.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.common.collect.Lists;

import java.util.List;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.util.M7Log;

import net.m777.town.SegView;

public class BonusHistoryFragment extends Fragment {
	
	/**
	 * Number of rows always drawn, whatever the history size; histories past this many are not
	 * shown.
	 */
	public static final int MAX_BONUS_COUNT = 10;
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		M7Log.d("BonusHistoryActivity#onCreate()");
		
		// For pachinko machines the column header is switched from coins to balls; other game
		// types keep the layout's default header.
		if (Configuration.isGamePachinko()) {
			// パチンコ機種のときはテーブルの見出しをボール数の表記に変更
			TextView coinCountTextView = ((TextView)this.getView().findViewById(R.id.coinCountTextView));
			coinCountTextView.setText(R.string.data_table_ball_count);
		}
		
		// 履歴リストを取得する
		TableLayout table = (TableLayout)this.getView().findViewById(R.id.bonusHistoryTable);
		List<BonusHistory> histories = null;
		try {
			Intent parentIntent = getActivity().getIntent();
			GameCount gameCount = (GameCount) parentIntent.getSerializableExtra(HistoryTabActivity.INTENT_VAL_NAME_GAME_COUNT);
			// Lists.reverse gives the list in the opposite order, so the last stored history lands
			// in row 1: stored [A, B, C] becomes rows C, B, A.
			histories = Lists.reverse(gameCount.getBonusHistories());
			
			if (parentIntent == null) return;
			
			for (int i = 0; i < MAX_BONUS_COUNT; i++) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				TableRow tableRow = (TableRow) inflater.inflate(R.layout.m777_bonus_history_row, null);
				
				// 回数
				TextView noTextView = (TextView)tableRow.findViewById(R.id.noTextView);
				// Row numbers are 1-based positions in the reversed list, not bonus identifiers.
				noTextView.setText("" + (i + 1));
				
				// 回転数
				SegView rollSegView = (SegView)tableRow.findViewById(R.id.rollSegView);
				
				// 種別
				FrameLayout bonusTypeView = (FrameLayout)tableRow.findViewById(R.id.bonusTypeView);
				
				// コイン（計算）
				SegView medalSegView = (SegView)tableRow.findViewById(R.id.medalSegView);
				
				// The row is attached before it is filled; the views found above stay referenced,
				// so the later setValue and addView calls still reach the displayed row.
				table.addView(tableRow);
				
				// With 3 histories, rows 1 to 3 get data and rows 4 to 10 keep only their number,
				// with both SegViews hidden but still taking up space.
				if (histories.size() <= i) {	// データが取得できない場合は外側の行のみ表示
					
					// データなしの表示の場合はSegView表示しない
					rollSegView.setVisibility(View.INVISIBLE);
					medalSegView.setVisibility(View.INVISIBLE);
					
				} else {

					BonusHistory history = histories.get(i);
					rollSegView.setValue(history.getGameCount());	// 回転数を設定
					
					// BonusImageNameでImageViewを生成
					Bitmap bitmap = this.getBonusImageBitmap(history.getBonusImageName());
					// The type cell is chosen in this order: a bitmap from getBonusImageBitmap,
					// then a drawable resource whose name equals the bonus image name, then that
					// name as white centred text.
					if (bitmap != null) {
						int viewWidth = bonusTypeView.getWidth();
						int viewHeight  = bonusTypeView.getHeight();
						// ImageViewを生成し、種別欄に追加する
						ImageView iv = new ImageView(getActivity());
						iv.setImageBitmap(bitmap);
						iv.setMaxWidth(viewWidth);
						iv.setMaxHeight(viewHeight);
						iv.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						bonusTypeView.addView(iv);
					}
					else {
						// getIdentifier returns 0 when this package has no drawable of that name,
						// which selects the text fallback below.
						int resId = getResources().getIdentifier(history.getBonusImageName(), "drawable", getActivity().getPackageName());
						if (resId != 0) {
							int viewWidth = bonusTypeView.getWidth();
							int viewHeight  = bonusTypeView.getHeight();
							// ImageViewを生成し、種別欄に追加する
							ImageView iv = new ImageView(getActivity());
							iv.setImageResource(resId);
							iv.setMaxWidth(viewWidth);
							iv.setMaxHeight(viewHeight);
							iv.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							bonusTypeView.addView(iv);
						}
						else {
							TextView tv = new TextView(getActivity());
							tv.setText(history.getBonusImageName());
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(20);
							tv.setTextColor(Color.WHITE);
							bonusTypeView.addView(tv);
						}
					}
					
					medalSegView.setValue(history.getAcquiredBall());
				}
			}
		} catch (Exception e) {
			// Any exception stops building the remaining rows; rows already added stay in the
			// table.
			M7Log.e(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.m777_bonus_history_layout, container, false);
	}
	
	/**
	 * The base version returns null, so the drawable lookup is used. HistoryTabActivity takes the
	 * class it instantiates for tab 0 from an intent extra, so a subclass can override this to
	 * supply images.
	 */
	protected Bitmap getBonusImageBitmap(String imageName) {
		return null;
	}
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		M7Log.d("BonusHistoryActivity#onDestroy()");
		super.onDestroy();
	}
}
