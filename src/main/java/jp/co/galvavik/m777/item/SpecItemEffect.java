/*
 * Records one spec change as either a forced value or an added value. Each setter also sets the
 * type, so the last setter called decides which value getSetType points to.
 */
package jp.co.galvavik.m777.item;

/**
 * 設定アイテムの効果
 */
public class SpecItemEffect
{
  public enum SetType
  {
    NONE, // 未設定
    FORCE, // 強制
    ADD, // 加算
  }

  /**
   * NONE until a setter runs.
   */
  private SetType mSetType = SetType.NONE;
  private int mAddValue;
  private int mForceValue;

  public SetType getSetType()
  {
    return mSetType;
  }

  public int getAddValue()
  {
    return mAddValue;
  }

  public void setAddValue(int aAddValue)
  {
    mAddValue = aAddValue;
    mSetType = SetType.ADD;
  }

  public int getForceValue()
  {
    return mForceValue;
  }

  public void setForceValue(int aForceValue)
  {
    mForceValue = aForceValue;
    mSetType = SetType.FORCE;
  }
}
