/*
 * Wraps one inflated label/value row layout as its single child view; the setters and getters look
 * up its two TextViews by id on each call, and the setters also force white text.
 */
package jp.co.galvavik.m777.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.galvavik.m777.R;

/**
 * Data Details Type Listのテーブルのカスタムビュー
 *
 */
public class HistoryDetailRow extends LinearLayout {
	
	/**
	 * コンストラクタ
	 */
	public HistoryDetailRow(Context context) {
		super(context, null);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so its layout params are set explicitly to fill
		// the width and wrap the height before it is added.
		LinearLayout detailLayout = (LinearLayout) inflater.inflate(R.layout.m777_data_details_row, null);
		detailLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(detailLayout);
	}
	
	/**
	 * 項目名を設定します。
	 * @param labelText
	 */
	public void setLabelText(String labelText) {
		TextView labelView = (TextView) findViewById(R.id.dataDetailColumnLabel);
		labelView.setTextColor(Color.WHITE);
		labelView.setText(labelText);
	}

	/**
	 * 項目値を設定します。
	 * @param valueText
	 */
	public void setValueText(String valueText) {
		TextView valueView = (TextView) findViewById(R.id.dataDetailColumnValue);
		valueView.setTextColor(Color.WHITE);
		valueView.setText(valueText);
	}
	
	/**
	 * 項目値を取得します。
	 * @return valueText
	 */
	public String getValueText() {
		TextView valueView = (TextView) findViewById(R.id.dataDetailColumnValue);
		return valueView.getText().toString();
	}
	
	/**
	 * 項目名を取得します。
	 * @return labelText
	 */
	public String getLabelText() {
		TextView labelView = (TextView) findViewById(R.id.dataDetailColumnLabel);
		return labelView.getText().toString();
	}

	
}
