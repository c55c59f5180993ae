/*
 * Non-cancelable dialog that shows resource-download progress. The constructor inflates the layout
 * and sets the totals, and setCurrentFileSize and setFinishTime update it as data arrives.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M777AlertDialog;

/**
 * リソースのダウンロード状況を表すダイアログ
 * 
 */
public class ResourceDownloadProgressDialog extends M777AlertDialog {

	private final ProgressBar mProgressBar;
	private final TextView mTotalFileCountTextView;
	private final TextView mCurrentFileCountTextView;
	private final TextView mTotalFileSizeTextView;
	private final TextView mCurrentFileSizeTextView;
	private final TextView mFinishTimeTextView;

	public ResourceDownloadProgressDialog(Context context, long totalFileSize, int totalFileCount, int currentFileCount) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.m777_download_progress_dialog, null);
		setView(view);
		mCurrentFileSizeTextView = (TextView) view.findViewById(R.id.currentFileSizeTextView);
		mFinishTimeTextView = (TextView) view.findViewById(R.id.finishTimeTextView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
		mTotalFileSizeTextView = (TextView) view.findViewById(R.id.totalFileSizeTextView);
		mTotalFileCountTextView = (TextView) view.findViewById(R.id.totalFileCountTextView);
		mCurrentFileCountTextView = (TextView) view.findViewById(R.id.currentFileCountTextView);
		// The bar works in KiB so that byte sizes fit its int range: the maximum is
		// totalFileSize/1024 and the progress is size/1024, both on the same scale. Example:
		// 5,242,880 bytes gives a maximum of 5120 and the text "5.0".
		mProgressBar.setMax((int) (totalFileSize / 1024));
		mTotalFileSizeTextView.setText(ResourceDownloadUtil.byteToMegabyte(totalFileSize));
		mTotalFileCountTextView.setText(totalFileCount + "");
		// The current file count is set only here; this dialog has no method to change it later.
		mCurrentFileCountTextView.setText(currentFileCount + "");

		// Because the dialog is not cancelable, the back key cannot dismiss it mid-download.
		this.setCancelable(false);
	}

	public void setCurrentFileSize(long size) {
		mCurrentFileSizeTextView.setText(ResourceDownloadUtil.byteToMegabyte(size));
		// The text and the bar come from the same byte count, so they stay in step. Example:
		// 2,621,440 bytes shows "2.5" and progress 2560.
		mProgressBar.setProgress((int) (size / 1024));
	}

	public void setFinishTime(String finPtimeText) {
		mFinishTimeTextView.setText(finPtimeText);
	}
}
