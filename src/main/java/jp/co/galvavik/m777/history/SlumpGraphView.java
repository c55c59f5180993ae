/*
 * Draws a slump graph of medal balance against roll count over a background bitmap, showing only
 * the most recent 2000 rolls. Either setGraphData overload fills the shared point list: an origin
 * point at roll 0, the history, then the current state last. draw calls createDrawGraphInfoList to
 * cut that list to the visible window, interpolating a start point at the window's left edge. It
 * then calls calcMaxGraphValue to pick a vertical scale symmetric around zero. Layout offsets are
 * scaled from a 540-pixel-wide reference through calcSize, and the line is drawn only when at
 * least two points remain.
 */
package jp.co.galvavik.m777.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import jp.co.galvavik.m777.history.SlumpData.GraphInfo;
import jp.co.galvavik.m777.util.M777BitmapFactory;
import jp.co.galvavik.m777.util.M7Log;

/**
 * スランプグラフ表示View
 */
public class SlumpGraphView extends View {
    
    /**
     * Reference canvas width for the offsets passed to calcSize; offsets written for a
     * 540-pixel-wide canvas scale linearly to the actual width.
     */
    private static final float BASE_RESOLUTION = 540.0f;
    
    /**
     * calcMaxGraphValue doubles from this value, so the scale is always 2000 times a power of two,
     * such as 2000, 4000 or 8000.
     */
    private static final int DEFAULT_MAX_GRAPH_VALUE = 2000;      //デフォルトの最大グラフ描画値(0～2000はこれで描くようにする)
    
    /**
     * Width of the visible window in rolls: createDrawGraphInfoList keeps the last this many
     * rolls, and draw maps this many rolls to the full frame width.
     */
    private static final int MAX_ROLL_COUNT = 2000;               //最大表示回転数
    
    private static final int TEXT_DEFAULT_COLOR = Color.WHITE;      //テキスト色（通常色）
    private static final int TEXT_MINUS_COLOR = Color.RED;        //テキスト色（マイナス値）
    /**
     * Raw pixel size passed to setTextSize; unlike the layout offsets it is not scaled through
     * calcSize.
     */
    private static final int FONT_SIZE = 18;                      //フォントサイズ
    
    private Bitmap mBackgroundBitmap;                             //画像データ
    /**
     * Points in the order setGraphData supplies them; each setGraphData call appends and nothing
     * here clears the list, so a second call adds another origin point and series.
     */
    private ArrayList<GraphInfo> mInfoList = new ArrayList<SlumpData.GraphInfo>();           //スランプグラフ描画情報リスト
    
    /**
     * コンストラクタ
     * 
     * @param context
     * @param attrs
     */
    public SlumpGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded once here; draw reads its width and height on every frame to size the background
        // and the graph frame.
        mBackgroundBitmap = M777BitmapFactory.decodeResource(context.getResources(), "graph_bg", null);
    }
    
    /**
     * 指定されたベースサイズを現在の解像度に合わせて変換する
     * 
     * @param screenWidth スクリーンサイズ
     * @param baseSize    ベースサイズ
     * @return 現在の解像度に合わせたSizeを返す
     */
    private int calcSize(int screenWidth, int baseSize) {
        // Example: on a 1080-pixel-wide canvas a base size of 60 becomes 60 * 1080 / 540 = 120
        // pixels; the cast drops any fraction.
        return (int)(baseSize * (float)screenWidth / BASE_RESOLUTION);
    }
    
    /**
     * Viewの描画
     * 
     * @param canvas 書き込み対象のキャンバス
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 背景画像の描画
        
        // 背景画像表示領域の指定
        int margin = (int)(canvas.getWidth() * 0.05f); // マージン（画面ピクセル単位）
        Rect backgrounRect = new Rect();
        backgrounRect.top = margin;
        backgrounRect.right = canvas.getWidth() - margin;
        backgrounRect.left = margin;
        // Bottom keeps the bitmap's aspect ratio across the inset width. Example: a 500x300 bitmap
        // on a 1080 canvas (margin 54, width 972) gives a height of 300 * 972 / 500 = 583 below the top.
        backgrounRect.bottom = backgrounRect.top + (int)((float)mBackgroundBitmap.getHeight() * (backgrounRect.right - backgrounRect.left) / mBackgroundBitmap.getWidth());
        
        // 背景画像の描画
        canvas.drawBitmap(mBackgroundBitmap,
                new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight()),
                backgrounRect,
                new Paint());
        

        //グラフ線を描く場所の指定
        int screenWidth = canvas.getWidth();
        // The graph frame sits inside the background, shifted right by a scaled 60 and down by a
        // scaled 23 to leave room for the axis labels, and shares the background's right and
        // bottom edges.
        Rect GRAPH_FRAME_RECT = new Rect(backgrounRect.left + calcSize(screenWidth, 60)
                , backgrounRect.top + calcSize(screenWidth, 23)
                , backgrounRect.right
                , backgrounRect.bottom);
        
        //テキスト描画位置
        int TEXT_DRAW_X = GRAPH_FRAME_RECT.left - calcSize(screenWidth, 2);
        // Label baselines: the title just above the frame, the maximum just below its top, the
        // minimum just above its bottom and the roll-count caption below it.
        int TEXT_MEDAL_COUNT_Y = GRAPH_FRAME_RECT.top - calcSize(screenWidth, 4);
        int TEXT_MAX_MEDAL_COUNT_Y = GRAPH_FRAME_RECT.top + calcSize(screenWidth, 20);
        int TEXT_ZERO_MEDAL_COUNT_Y = (GRAPH_FRAME_RECT.bottom - GRAPH_FRAME_RECT.top) / 2 + calcSize(screenWidth, 58);
        int TEXT_MIN_MEDAL_COUNT_Y = GRAPH_FRAME_RECT.bottom - calcSize(screenWidth, 6);
        int TEXT_ROLL_COUNT_Y = GRAPH_FRAME_RECT.bottom + calcSize(screenWidth, 20);
        
        //グラフに表示する情報一覧を生成
        ArrayList<GraphInfo> drawGraphInfoList = createDrawGraphInfoList();
        
        //最大表示数値計算(常に絶対値なので最大はプラス)
        int maxGraphValue = calcMaxGraphValue(drawGraphInfoList);
        
        // 現在の情報が１つ以下の場合、線を描くことができないので、
        // グラフの線を描く必要はなし
        if (drawGraphInfoList.size() >= 2) {
            ArrayList<PointF> path = new ArrayList<PointF>();
            
            //開始回転数
            int beginRollCount = drawGraphInfoList.get(0).getRoll();
          
            //線を描く座標を設定
            float graphHalfHeight = (GRAPH_FRAME_RECT.bottom - GRAPH_FRAME_RECT.top) / 2.0f;
            float graphCenterY = GRAPH_FRAME_RECT.top + graphHalfHeight;
            float graphWidth = (GRAPH_FRAME_RECT.right - GRAPH_FRAME_RECT.left);
            for (int i = 0; i < drawGraphInfoList.size(); i++) {
                GraphInfo info = drawGraphInfoList.get(i);
                // Balance maps to a height around the vertical centre: with maxGraphValue 2000 and
                // graphHalfHeight 200, a balance of 1000 lies 100 pixels above centre, and -2000
                // reaches the bottom edge because screen y grows downward.
                float graphHeight = ((float)info.getBall() / maxGraphValue) * graphHalfHeight;
                // Rolls map linearly over MAX_ROLL_COUNT: with a 900-pixel frame, a point 1000
                // rolls after the start sits 450 pixels from the left edge, so before 2000 rolls
                // the line ends short of the right edge.
                float pathX = (float)(info.getRoll() - beginRollCount) / MAX_ROLL_COUNT * graphWidth;
                path.add(new PointF(GRAPH_FRAME_RECT.left + pathX, graphCenterY - graphHeight));
            }
            
            //線の描画
            Paint graphPaint = new Paint();
            graphPaint.setColor(TEXT_DEFAULT_COLOR);
            // STROKE draws the path as a line instead of filling it as a closed shape.
            graphPaint.setStyle(Paint.Style.STROKE);
            graphPaint.setAntiAlias(true);
            graphPaint.setStrokeWidth(2.0f);
            Path p = new Path();
            PointF beginPoint = path.get(0);
            p.moveTo(beginPoint.x, beginPoint.y);
            for (int i = 1; i < path.size(); i++) {
                PointF  point = path.get(i);
                p.lineTo(point.x, point.y);
            }
            canvas.drawPath(p, graphPaint);
            
        }
        
        //文字表示
        Paint textPaint = new Paint();
        textPaint.setColor(TEXT_DEFAULT_COLOR);
        textPaint.setTextSize(FONT_SIZE);
        // Right alignment makes every label end at TEXT_DRAW_X, just left of the frame, whatever
        // its width.
        textPaint.setTextAlign(Paint.Align.RIGHT);  //右寄せ
        
        canvas.drawText("収支", TEXT_DRAW_X, TEXT_MEDAL_COUNT_Y, textPaint);
        // The top and bottom labels show the same scale from calcMaxGraphValue, since the plot is
        // symmetric around zero.
        canvas.drawText(Integer.toString(maxGraphValue), TEXT_DRAW_X, TEXT_MAX_MEDAL_COUNT_Y, textPaint);
        canvas.drawText("0", TEXT_DRAW_X, TEXT_ZERO_MEDAL_COUNT_Y, textPaint);
        canvas.drawText("回転数", TEXT_DRAW_X, TEXT_ROLL_COUNT_Y, textPaint);
        
        //マイナス値色の変更
        textPaint.setColor(TEXT_MINUS_COLOR);
        canvas.drawText(Integer.toString(-maxGraphValue), TEXT_DRAW_X, TEXT_MIN_MEDAL_COUNT_Y, textPaint);
    }
    
    
    /**
     * スランプ履歴情報設定
     * 
     * @param graphData   スランプ履歴情報(回転数,メダル数をカンマ区切りで並べた文字列)
     * @param roll        回転数(最新のログと座標を合わせるため、回転数のみ後から受け取ります)
     * @param nowMedal    現在のメダル数
     */
    public void setGraphData(String graphData, int roll, int nowMedal) {
        // Appends an origin point at roll 0, then one point per roll,medal pair: "100,50,250,-30"
        // adds (100, 50) and (250, -30). Parsing stops at the first bad entry, such as a
        // non-number or an odd element count, and the points already added are kept. An empty
        // string fails on its first element and adds none.
        try {
            mInfoList.add(new GraphInfo(0, 0));
            String[] dataArray = graphData.split(",");
            for (int i = 0; i < dataArray.length; i += 2) {
                int rollCount = Integer.valueOf(dataArray[i + 0]);
                int medalCount = Integer.valueOf(dataArray[i + 1]);
                GraphInfo info = new GraphInfo(rollCount, medalCount);
                mInfoList.add(info);
            }
        } catch (Exception e) {
            M7Log.e(e);
            M7Log.e("スランプグラフデータの解析に失敗しました");
        }
        
        // Appended even when parsing failed, so this list always ends with the current roll and
        // medal count, which createDrawGraphInfoList uses as the window end.
        mInfoList.add(new GraphInfo(roll, nowMedal));
    }
    
    /**
     * スランプ履歴情報設定
     * 
     * @param slumpData          スランプ履歴情報
     * @param currentGraphInfo   現在のスランプグラフ情報
     */
    public void setGraphData(SlumpData slumpData, GraphInfo currentGraphInfo) {
        // Same layout as the string overload: origin point, stored history, then the current point
        // last, which sets the window end.
        mInfoList.add(new GraphInfo(0, 0));
        mInfoList.addAll(slumpData.getGraphInfoList());
        mInfoList.add(currentGraphInfo);
    }
    
    /**
     * 最大収支数の計算
     * 絶対値で最大メダルを計算する
     * 
     * @param graphInfoList   計算対象のスランプグラフ情報リスト
     * @return 最大収支数(絶対値)
     */
    private int calcMaxGraphValue(ArrayList<GraphInfo> graphInfoList) {
        
        // Starts at 0, so an empty list yields the default scale of 2000.
        int maxMedalCount = 0;
        //最大メダル数の算出
        for (GraphInfo info : graphInfoList) {
            int absMedalCount = Math.abs(info.getBall());
            maxMedalCount = Math.max(maxMedalCount, absMedalCount);
        }
        
        //ある程度きれいな数値にする
        int maxGraphValue = DEFAULT_MAX_GRAPH_VALUE;
        // Doubles until the largest absolute balance fits: a peak of 5000 steps 2000, 4000, 8000
        // and returns 8000, while a peak of exactly 4000 returns 4000.
        while (maxMedalCount > maxGraphValue) {
            maxGraphValue *= 2;
        }
        
        return maxGraphValue;
    }
    
    /**
     * グラフ一覧の作成
     * 左に表示された分に相当する線を切り出す
     * 
     * @return グラフに表示する情報一覧
     */
    private ArrayList<GraphInfo> createDrawGraphInfoList() {
        // With one stored point or fewer the result stays empty, so draw skips the line.
        ArrayList<GraphInfo> ret = new ArrayList<SlumpData.GraphInfo>();
        
        //表示上必要な最低数を満たすか
        if (mInfoList.size() <= 1) {
            //満たしてないので何もせず帰る
            return ret;
        }
        
        //基準となる回転数の値を出す
        int endRollCount = mInfoList.get(mInfoList.size() - 1).getRoll();
        // The window covers the last MAX_ROLL_COUNT rolls up to the newest point, clamped at roll
        // 0: an end roll of 3000 gives a start of 1000, and an end roll of 1500 gives 0.
        int beginRollCount = Math.max(endRollCount - MAX_ROLL_COUNT, 0);
        
        //交差ポイントを探す
        int i = 1; 
        for (; i < mInfoList.size(); i++) {
            GraphInfo beforeInfo = mInfoList.get(i - 1);
            GraphInfo currentInfo = mInfoList.get(i);
            // Finds the first segment that starts at or before the window start and ends after it.
            // If no segment matches, i runs to the end, the second loop adds nothing and the
            // result is empty.
            if (beforeInfo.getRoll() <= beginRollCount
                    && beginRollCount < currentInfo.getRoll()) {
                //基準線と交差したので、座標設定を行う
                float rate = (float)(beginRollCount - beforeInfo.getRoll())
                        / (currentInfo.getRoll() - beforeInfo.getRoll());
                // Linear interpolation along that segment: for (800, 100) to (1200, 300) with a
                // start of 1000, rate is 200 / 400 = 0.5 and the medal count is 200 * 0.5 + 100 =
                // 200, truncated to int.
                int beginMedalCount = (int)((currentInfo.getBall() - beforeInfo.getBall()) * rate
                        + beforeInfo.getBall());
                ret.add(new GraphInfo(beginRollCount, beginMedalCount));
                break;
            }
        }
        
        //残りを追加する
        for (; i < mInfoList.size(); i++) {
            // Continues from i, the end index of the crossing segment, so every point after the
            // window start is added, up to and including the newest.
            GraphInfo info = mInfoList.get(i);
            ret.add(info);
        }
        
        return ret;
    }
    
    /**
     * スランプグラフ情報のリスト取得
     * 
     * @return   スランプグラフ情報リストのコピー
     */
    public ArrayList<GraphInfo> getSlumpGraphList() {
        // Shallow copy: the caller can change the list without affecting this view, but the
        // GraphInfo objects are shared.
        return new ArrayList<SlumpData.GraphInfo>(mInfoList); 
    }
}
