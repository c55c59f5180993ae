/*
 * Switches the item status lamps inside one LinearLayout between their on and off images, and
 * shows or hides the spec badge and the rate-up text that go with them. Each method looks up its
 * child views by id on every call, so the manager keeps only the container and holds no state of
 * its own. Lamp images are set by resource name through M777ImageView. The spec badge instead
 * resolves a drawable id first, and the lamp changes only when that id is non-zero.
 */
package jp.co.galvavik.m777.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M777ImageView;
import jp.co.galvavik.m777.util.M777Utility;

/**
 * アイテムの効果状態View管理クラス
 *
 */
public class ItemStateViewManager
{
  /**
   * 各種設定・取得(スペックアップ・超回胴)に紐づく定数
   */
  static public int SPEC_UP_BASE = 10;
  /**
   * SPEC_UP1 is 11 and SPEC_UP2 is 12, and getSpecImageResouce subtracts SPEC_UP_BASE from them to
   * get the drawable suffix 1 or 2. These fields are public and not final, so reassigning one
   * changes that mapping.
   */
  static public int SPEC_UP1 = SPEC_UP_BASE + 1; // スペックUP1
  static public int SPEC_UP2 = SPEC_UP_BASE + 2; // スペックUP2
  /**
   * The value 99 lies outside both 1 to 6 and 11 to 12, so it cannot be confused with a plain
   * setting or a spec-up value.
   */
  static public int SPEC_SUPER = 99; // スーパースペック(超回胴)

  /**
   * This is the container that holds every lamp view, and all findViewById lookups below search
   * inside it.
   */
  private final LinearLayout mItemStateView;

  public ItemStateViewManager(final LinearLayout aItemStateView)
  {
    mItemStateView = aItemStateView;
  }

  /**
   * 自動回胴アイテムON状態
   */
  public void changeNonStopItemLumpOn()
  {
    M777ImageView.setImageResource((ImageView) mItemStateView.findViewById(R.id.continueAutoImageView), "itemlamp_02_on");
  }

  /**
   * 自動回胴アイテムOFF状態
   */
  public void changeNonStopItemLumpOff()
  {
    M777ImageView.setImageResource((ImageView) mItemStateView.findViewById(R.id.continueAutoImageView), "itemlamp_02");
  }

  /**
   * 各種設定・スペックアップon状態へ画面を切り替える
   * ・1～6 → 設定1～6
   * ・SPEC_UP1/2 → スペックアップ1/2
   * ・SPEC_SUPER → スーパースペック(超回胴)
   * ・それ以外は何もしない
   *
   * @param aSpecValue スペック値
   */
  public void changeSpecItemOn(final int aSpecValue)
  {
    final ImageView settingImageView = (ImageView) mItemStateView.findViewById(R.id.settingImageView);
    final ImageView specImageView = (ImageView) mItemStateView.findViewById(R.id.specImageView);

    // A result of zero is treated as no drawable, and then nothing is touched, so the lamp and
    // badge keep whatever they showed before.
    int res_id = getSpecImageResouce(aSpecValue);
    if(res_id != 0)
    {
      M777ImageView.setImageResource(settingImageView, "itemlamp_01_on");
      specImageView.setVisibility(View.VISIBLE);
      specImageView.setImageResource(res_id);
    }
  }

  /**
   * Maps a spec value to a drawable id. For example, 3 gives spec_3, 12 gives spec_up2 and 99
   * gives spec_super, while zero, negatives, 7 to 10, 13 to 98 and anything above 99 give 0.
   */
  private int getSpecImageResouce(final int aSpecValue)
  {
    // Catches zero and negatives before the 1 to 6 branch, so names such as spec_0 are never
    // looked up.
    if(aSpecValue <= 0)
    {
      return 0;
    }
    else if(aSpecValue <= 6)
    {
      // スペックパラメーターが1～6の場合は単純置き換え
      // spec_1 ～ spec_6
      return M777Utility.getResourceId(mItemStateView.getContext(), "spec_"+aSpecValue, "drawable");
    }
    else if(aSpecValue == SPEC_UP1 || aSpecValue == SPEC_UP2)
    {
      // スペックパラメーターが11, 12の場合
      // spec_up1 ～ spec_up2
      return M777Utility.getResourceId(mItemStateView.getContext(), "spec_up"+(aSpecValue-SPEC_UP_BASE), "drawable");
    }
    else if(aSpecValue == SPEC_SUPER)
    {
      // スペックパラメーターが99の場合
      // spec_super
      return M777Utility.getResourceId(mItemStateView.getContext(), "spec_super", "drawable");
    }
    return 0; // ここに来るようなら未対応！
  }

  /**
   * 各種設定Off状態へ画面を切り替える
   */
  public void changeSpecItemOff()
  {
    final ImageView settingImageView = (ImageView) mItemStateView.findViewById(R.id.settingImageView);
    final ImageView specImageView = (ImageView) mItemStateView.findViewById(R.id.specImageView);

    M777ImageView.setImageResource(settingImageView, "itemlamp_01");
    // INVISIBLE keeps the badge's layout space. Its last image stays set but hidden until
    // changeSpecItemOn replaces it.
    specImageView.setVisibility(View.INVISIBLE);
  }

  /**
   * ボーナスCutアイテムON状態へ画面を切り替える
   */
  public void changeBonusCutItemLumpOn()
  {
    M777ImageView.setImageResource((ImageView) mItemStateView.findViewById(R.id.bonusCutImageView), "itemlamp_03_on");
  }

  /**
   * ボーナスCutアイテムOFF状態へ画面を切り替える
   */
  public void changeBonusCutItemLumpOff()
  {
    M777ImageView.setImageResource((ImageView) mItemStateView.findViewById(R.id.bonusCutImageView), "itemlamp_03");
  }

  /**
   * レートアップアイテムON状態へ画面を切り替える
   *
   * @param aValueText 変更後のレート 文字列
   */
  public void changeRateUpItemOn(final String aValueText)
  {
    final ImageView rateUpImageView = (ImageView) mItemStateView.findViewById(R.id.rateUpImageView);
    final TextView reteUpTextView = (TextView) mItemStateView.findViewById(R.id.rateUpTextView);

    M777ImageView.setImageResource(rateUpImageView, "itemlamp_04_on");
    reteUpTextView.setVisibility(View.VISIBLE);
    // The text is shown exactly as passed in, with no formatting added here.
    reteUpTextView.setText(aValueText);
  }

  /**
   * レートアップアイテムOFF状態へ画面を切り替える
   */
  public void changeRateUpItemOff()
  {
    final ImageView rateUpImageView = (ImageView) mItemStateView.findViewById(R.id.rateUpImageView);
    final TextView reteUpTextView = (TextView) mItemStateView.findViewById(R.id.rateUpTextView);

    M777ImageView.setImageResource(rateUpImageView, "itemlamp_04");
    reteUpTextView.setVisibility(View.INVISIBLE);
    // Clears the text as well as hiding it, so the hidden view keeps no old rate.
    reteUpTextView.setText("");
  }
}
