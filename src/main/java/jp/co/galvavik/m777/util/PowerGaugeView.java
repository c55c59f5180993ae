/*
 * Draws a fading circular power gauge on a transparent SurfaceView above other windows; its own
 * thread animates it and touch drags set it. The surface callbacks replace the thread, load
 * bitmaps and lay out the handle and five hit rectangles, then start the thread. That thread steps
 * the hide, open, showing and close modes every 20 ms or so and redraws. Touches hold the gauge
 * open and turn drag direction into m_pow between 0 and 100, and mode changes reach
 * FooterStateHandler through a Handler post.
 */
package jp.co.galvavik.m777.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class PowerGaugeView
extends SurfaceView
implements SurfaceHolder.Callback, Runnable
{
	private Context mContext = null;
	private Thread	m_thread = null;
	private volatile boolean m_isRun = true;
	/**
	 * Built in a field initializer, so posts go to the looper of the thread constructing the view.
	 */
	private Handler m_handler = new Handler();
	private Paint m_paint = new Paint();

	private int	m_alpha = 0;

	/**
	 * run moves OPEN to SHOWING when fully opaque, SHOWING to CLOSE when the countdown ends, and
	 * CLOSE to HIDE when transparent; touch and changeMode reopen, and changeMode also closes.
	 */
	public static final int MODE_HIDE		= 0;
	public static final int MODE_OPEN		= 1;
	public static final int MODE_CLOSE		= 2;
	public static final int MODE_SHOWING	= 3;
	private int m_mode = MODE_HIDE;

	private Bitmap	m_bmpBg = null;
	private RectF	m_bgRect = new RectF();

	private Bitmap	m_bmpHandleBase = null;
	private RectF	m_handleBaseRect = new RectF();
	private Bitmap	m_bmpHandleRot = null;
	private RectF	m_handleRotRect = new RectF();

	private RectF[]	m_checkRect = new RectF[5];

	private final Runnable m_setFooterHandleState = new Runnable() {
		@Override
		public void run() {
			if (mFooterStateHandler != null) {
				mFooterStateHandler.onModeChanged(m_mode);
			}
		}
	};

	private float	m_density;
	private float	m_width;
	private float	m_height;
	private float	m_centerX;
	private float	m_centerY;

	private float m_lockPosX;
	private float m_lockPosY;


	//////////////////////////////////////////
	private static final int ALPHA_ACCEL = (255/20)*4;

	private RectF	m_drawWorkRect = new RectF();
	private Rect	m_rect = new Rect();

	private boolean m_lockGauge = false;
	/**
	 * Frames left before closing by itself; 100 frames of about 20 ms keep the gauge open roughly
	 * 2 seconds.
	 */
	private int		m_countDown = 0;
	private static final int COUNT_DOWN_TIME = 100;
	private float	m_pow = 30.0f;
	/**
	 * Set after repeated diagonal drags and cleared on each press and release; it flips the x part
	 * in the lower quadrants.
	 */
	private boolean m_rotationLock = false;
	private int m_rotationCount = 0;

	/**
	 * rangeCheck takes the first rectangle holding the point, so the center square wins over the
	 * quadrants it overlaps.
	 */
	private static final int CHECK_RECT_C  = 0;
	private static final int CHECK_RECT_LD = 1;
	private static final int CHECK_RECT_LU = 2;
	private static final int CHECK_RECT_RU = 3;
	private static final int CHECK_RECT_RD = 4;

	public interface FooterStateHandler
	{
		void onModeChanged(int state);
	}

	private FooterStateHandler mFooterStateHandler;

	public void setFooterStateHandler(FooterStateHandler handler)
	{
		mFooterStateHandler = handler;
	}

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public PowerGaugeView(Context context)
	{
		super(context);
		initView(context);
	}

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param attrs 属性
	 */
	public PowerGaugeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		mContext = context;

		setZOrderOnTop(true);
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setBackgroundColor(0);
	}


	/**
	 * Surfaceが初期化された初回のイベント
	 * @param holder サーフェス
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Leaves exactly one fresh, unstarted thread, which starts in surfaceChanged once sizes
		// and bitmaps are known.
		closeThread();
		if(m_thread == null)
		{
			m_thread = new Thread(this, "PowerGaugeViewThread");
			M7Log.d("PowerGaugeView#surfaceCreated. new Thread.");
		}
	}


	/**
	 * サーフェスが変更された
	 * @param holder サーフェス
	 * @param format フォーマット
	 * @param width 幅
	 * @param height 高さ
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		m_density = mContext.getResources().getDisplayMetrics().density;
		m_width = width;
		m_height = height;

		M7Log.d("PowerGaugeView#surfaceChanged. width=" + width + ", height=" + height);

		m_bmpBg = M777BitmapFactory.decodeResource(this.getResources(), "handle_bg", null);
		m_bgRect.set(0, 0, m_width, m_height);

		float xx = 28 * m_density;
		float yy = 18 * m_density;

		m_bmpHandleBase = M777BitmapFactory.decodeResource(this.getResources(), "handle_center", null);
		m_bmpHandleRot = M777BitmapFactory.decodeResource(this.getResources(), "handle_outside", null);
		int w = m_bmpHandleRot.getWidth();
		int h = m_bmpHandleRot.getHeight();

		float ww = w * 0.80f;			// トリミングして実サイズより小さい
		float hh = h * 0.80f;

		m_handleBaseRect.set(xx, yy, xx+ww, yy+hh);
		m_handleRotRect.set(xx, yy, xx+ww, yy+hh);

		// Scales the 16-pixel dead zone to view pixels: a 480 px view over a 320 px background
		// gives scale 1.5 and a 48 by 48 center square.
		float scale = m_width / m_bmpBg.getWidth();
		float centerRange = 16.0f * scale;

		int d0;
		for(d0=0; d0<5; d0++)
		{
			m_checkRect[d0] = new RectF();
		}
		m_centerX = (m_handleRotRect.left/2) + (m_handleRotRect.right/2);
		m_centerY = (m_handleRotRect.top/2) + (m_handleRotRect.bottom/2);
		m_checkRect[CHECK_RECT_C].set(
				m_centerX-centerRange, m_centerY-centerRange,
				m_centerX+centerRange, m_centerY+centerRange);
		m_checkRect[CHECK_RECT_LD].set(0, m_centerY, m_centerX, m_height);
		m_checkRect[CHECK_RECT_LU].set(0, 0, m_centerX, m_centerY);
		m_checkRect[CHECK_RECT_RU].set(m_centerX, 0, m_width, m_centerY);
		m_checkRect[CHECK_RECT_RD].set(m_centerX, m_centerY, m_width, m_height);

		// Only a never-started thread is started, so repeated size changes do not restart it;
		// m_isRun is reset because closeThread cleared it.
		if(m_thread.getState() == Thread.State.NEW)
		{
			m_isRun = true;
			m_thread.start();
		}
	}


	/**
	 * サーフェスが破棄された
	 * @param holder サーフェス
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		closeThread();
		M7Log.d("PowerGaugeView#surfaceDestroyed.");
	}


	/**
	 * スレッドを閉じる
	 */
	private void closeThread()
	{
		// Retries the join after an interrupt, so the old thread has finished before the surface
		// goes away or is replaced.
		if(m_thread != null)
		{
			m_isRun = false;
			boolean retry = true;
			while(retry)
			{
				try
				{
					m_thread.join();
					retry = false;
				}
				catch(InterruptedException e)
				{
				}
				// 無限ループに入る可能性があるので注意
			}

			m_thread = null;
		}
	}


	/**
	 * スレッドの実体
	 */
	public void run()
	{
		while(m_isRun)
		{
			// Nothing is drawn while hidden; after closing, the frame that entered HIDE was drawn
			// at alpha 0.
			if(m_mode == MODE_HIDE)
			{
				try
				{
					// 何もいらない, フラグが変わった時間分遅くさせる
					Thread.sleep(100);
					continue;
				}
				catch (Throwable e)
				{
				}
			}

			switch(m_mode)
			{
				// Falls through so the countdown runs while fading in. ALPHA_ACCEL is 12 * 4 = 48,
				// so alpha reaches 240 after five frames and clamps to 255 on the sixth.
				case MODE_OPEN:
					m_alpha += ALPHA_ACCEL;
					if(m_alpha > 255)
					{
						m_alpha = 255;
						m_mode = MODE_SHOWING;
					}
					// 表示中と同じくカウントダウンも進める
				case MODE_SHOWING:
					// Frozen while a finger is down; release resets it to 100, so the gauge closes
					// about 2 seconds after the last touch.
					if(m_lockGauge == false)
					{
						// 時間が過ぎたら消す
						m_countDown--;
						if(m_countDown <= 0)
						{
							m_mode = MODE_CLOSE;
							m_countDown = 0;
							m_handler.post(m_setFooterHandleState);
						}
					}
					break;
				case MODE_CLOSE:
					// From 255 the fade goes 207, 159, 111, 63, 15, then clamps to 0 and hides,
					// with no notification posted.
					m_alpha -= ALPHA_ACCEL;
					if(m_alpha <= 0)
					{
						m_alpha = 0;
						m_mode = MODE_HIDE;
					}
					break;
			}
			try
			{
				drawPowerGauge();
				Thread.sleep(20);	// 50fps
			}
			catch (Throwable e)
			{
			}
		}
	}


	/**
	 * パワーゲージの描画
	 */
	private void drawPowerGauge()
	{
		Canvas c = null;
		try
		{
			c = getHolder().lockCanvas();
			if(c != null)
			{
				RectF rect = m_drawWorkRect;
				rect.set(0, 0, m_width, m_height);
				Paint p = m_paint;

				c.drawColor(0, PorterDuff.Mode.CLEAR);
				p.setAntiAlias(true);

				Rect src = m_rect;
				RectF dst = m_bgRect;
				Bitmap b = m_bmpBg;
				src.set(0, 0, b.getWidth(), b.getHeight());
				p.setARGB(m_alpha, 255, 255, 255);
				c.drawBitmap(b, src, dst, p);

				// パワーゲージ
				int gaugeAlpha = m_alpha;
				// Below 240 the gauge trails the background by 64, so alpha 111 gives 47 and alpha
				// 48 gives 0.
				if(m_alpha < 240)
				{
					gaugeAlpha = m_alpha - 64;
				}
				if(gaugeAlpha < 0)
				{
					gaugeAlpha = 0;
				}

				p.setARGB(gaugeAlpha, 0, 255, 0);

				float start_ang = 180;
				// Arcs start at 180 degrees and run clockwise; power 100 sweeps 120 degrees, the
				// range the outline draws.
				float end_ang = m_pow * 1.2f;
				rect.set(m_handleRotRect);
				rect.left -= 6 * m_density;
				rect.top  -= 6 * m_density;

				p.setARGB(gaugeAlpha, 255, 255, 255);
				// color1 is blue and color2 red, both at gauge alpha; sweep positions 0.5 and
				// 200/240 are 180 and 300 degrees, the two ends of the arc.
				int color1 = (gaugeAlpha<<24) | 0xff;
				int color2 = (gaugeAlpha<<24) | 0xff0000;
				Shader shader = new SweepGradient(
						(rect.left+rect.right)/2,
						(rect.top+rect.bottom)/2,
						new int[]{color1, color2},
						new float[]{0.5f, 200.0f/240.0f});
				p.setShader(shader);
				c.drawArc(rect, start_ang, end_ang, true, p);
				p.setShader(null);

				p.setARGB(gaugeAlpha, 255, 255, 255);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(2);
				end_ang = 120;
				c.drawArc(rect, start_ang, end_ang, true, p);
				p.setStrokeWidth(1);
				p.setStyle(Paint.Style.FILL);

				// 持ち手
				p.setARGB(m_alpha, 255, 255, 255);
				// Save and restore confine the rotation, equal to the arc angle, to the outer
				// handle; the base stays upright.
				int index = c.save();
				b = m_bmpHandleRot;
				dst = m_handleRotRect;
				c.rotate(m_pow*1.2f, (dst.left+dst.right)/2, (dst.top+dst.bottom)/2);
				src.set(0, 0, b.getWidth(), b.getHeight());
				c.drawBitmap(b, src, dst, p);
				c.restoreToCount(index);

				b = m_bmpHandleBase;
				dst = m_handleBaseRect;
				src.set(0, 0, b.getWidth(), b.getHeight());
				c.drawBitmap(b, src, dst, p);
			}
		}
		finally
		{
			if(c != null)
			{
				getHolder().unlockCanvasAndPost(c);
			}
		}
	}


	/**
	 * モード変更
	 */
	public void changeMode()
	{
		// Toggles between opening and closing; opening restarts the countdown, and the
		// notification is posted on every call.
		switch(m_mode)
		{
			case MODE_HIDE:
			case MODE_CLOSE:
				m_mode = MODE_OPEN;
				m_countDown = COUNT_DOWN_TIME;
				break;
			case MODE_OPEN:
			case MODE_SHOWING:
				m_mode = MODE_CLOSE;
				break;
		}

		m_handler.post(m_setFooterHandleState);

		M7Log.d("PowerGaugeView#changeMode : " + m_mode);
	}


	/**
	 * クリック時の処理
	 */
	@Override
	public boolean performClick()
	{
		super.performClick();
		return true;
	}


	/**
	 * タッチ時の処理<br>
	 * タッチを押し続けた場合も考慮
	 * @param event イベント
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				m_lockGauge = true;
				m_lockPosX = x;
				m_lockPosY = y;
				if ((m_mode == MODE_HIDE) || (m_mode == MODE_CLOSE)) {
					// モードを開く状態に変更
					m_mode = MODE_OPEN;
					m_countDown = COUNT_DOWN_TIME;
					m_handler.post(m_setFooterHandleState);
				}
				m_rotationLock = false;
				m_rotationCount = 0;
				performClick();
				break;

			case MotionEvent.ACTION_UP:
				m_lockGauge = false;
				m_countDown = COUNT_DOWN_TIME;
				m_rotationLock = false;
				m_rotationCount = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				// Measured from the previous position, so the stored position updates only
				// afterwards.
				rangeCheck(x, y);
				m_lockPosX = x;
				m_lockPosY = y;
				break;
		}

		return true;
	}


	/**
	 * タッチ位置にあわせてパワーを調整
	 * @param nowX X座標
	 * @param nowY Y座標
	 */
	private void rangeCheck(float nowX, float nowY)
	{
		// Moves under 3 px on both axes are dropped while onTouchEvent still moves the stored
		// position, so very slow drags add nothing.
		float mx = nowX - m_lockPosX;
		float my = nowY - m_lockPosY;

		if((Math.abs(mx) < 3.0) && (Math.abs(my) < 3.0))
		{
			// 動きすぎていないなら考慮しない
			return;
		}

		int target = -1;

		// ロック矩形から取得
		int d0;
		for(d0=0; d0<5; d0++)
		{
			RectF rc = m_checkRect[d0];
			if(rc.contains(m_lockPosX, m_lockPosY))
			{
				target = d0;
				break;
			}
		}

		// Zero is the center dead zone and -1 means no rectangle held the point; both leave power
		// unchanged.
		if(target <= 0)
		{
			// ロックポイントが中心が多からない、あるいはロックポイントが中心ならば、無視する
			return;
		}

		double rad = Math.atan2(my, mx);
		double degree = Math.toDegrees(rad);

		// 逆さまチェック
		if(true == this.checkRotateDegree(degree))
		{
			// Diagonal moves count up and axis-aligned ones count down, so three net diagonal
			// moves lock rotation until the next press or release.
			m_rotationCount += 1;
			if(m_rotationCount >= 3)
			{
				// もはや変わらない
				m_rotationLock = true;
			}
		}
		else
		{
			// 戻るのに時間がかかるように
			if(m_rotationCount > 0)
			{
				m_rotationCount -= 1;
			}
		}

		float sin = (float)Math.sin(rad);
		float cos = (float)Math.cos(rad);
		// Each part keeps its sign with squared size over the move length: (6, 8) gives 3.6 and
		// 6.4, adding 0.225 and 0.6 on a 480 by 320 view.
		mx = Math.abs(mx) * cos;
		my = Math.abs(my) * sin;

		float add_pow_x = (mx / m_width) * 30;
		float add_pow_y = (my / m_height) * 30;

		// Upper right keeps both parts; the left quadrants negate y, and with rotation locked the
		// lower quadrants also negate x.
		switch(target)
		{
			case CHECK_RECT_LD: if(m_rotationLock) add_pow_x = -add_pow_x; add_pow_y = -add_pow_y; break;
			case CHECK_RECT_LU: add_pow_y = -add_pow_y; break;
			case CHECK_RECT_RU: break;
			case CHECK_RECT_RD: if(m_rotationLock) add_pow_x = -add_pow_x; break;
		}

		m_pow += (add_pow_x + add_pow_y);
		if(m_pow < 0.0f)
		{
			m_pow = 0.0f;
		}
		if(m_pow > 100.0f)
		{
			m_pow = 100.0f;
		}
	}


	/**
	 * 角度が逆さまかどうか調べる
	 * @param degree 角度
	 * @return true:逆さま, false:そうでない
	 */
	private boolean checkRotateDegree(double degree)
	{
		// Folds the angle into one 90-degree sector and reports true between 15 and 75 degrees off
		// an axis: 45 and 130 give true, while 100 gives false.
		while(true)
		{
			degree = Math.abs(degree);
			if(degree < 75.0f)
			{
				break;
			}
			degree -= 90;
		}
		boolean result = (Math.abs(degree) < 15.0f) ? false : true;
		return result;
	}


	/**
	 * パワーの取得
	 * @return 0-100まえの値
	 */
	public int getPower()
	{
		return (int)m_pow;
	}


	/**
	 * パワーの指定
	 * @param power 0-100までの値
	 */
	public void setPower(int power)
	{
		m_pow = power;
		if(m_pow < 0.0f)
		{
			m_pow = 0.0f;
		}
		if(m_pow > 100.0f)
		{
			m_pow = 100.0f;
		}
	}


	/**
	 * おわかれ
	 */
	public void onDestroy()
	{
		m_handler.removeMessages(0);
		m_handler.removeCallbacks(m_setFooterHandleState);
		m_handler = null;
	}


}
