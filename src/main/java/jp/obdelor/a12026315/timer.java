/*
 * Runs a loop on its own thread that, while not paused and with no alert dialog shown, adds the
 * time since the previous pass to canvas.nowtimer1 in the main game scene or nowtimer2 otherwise,
 * sleeping 1 ms between passes until mRunnable is cleared.
 */
package jp.obdelor.a12026315;

class timer implements Runnable
{
  
    public volatile boolean mRunnable = false;//外部からのスレッド制御用フラグ
    /**
     * Static, so shared by every instance; threadStart assigns it.
     */
    public static Thread thread = null;//スレッド
 
    public static long counterbasetimer = 0;//基準時間、過程時間
    public static long countersubtimer = 0;//基準時間、過程時間

    public void run()
    {
        while(thread != null && mRunnable)
        {
        	try
          {
        	  
        	  if(canvas.getScene()[0] != canvas.APP_SCENE_PAUSE && ! canvas.chkAlertDialog()){
        	   countersubtimer = canvas.currentTime();
        	
                // Gaps outside 0 to 99, such as the first pass or the jump after a pause, add
                // nothing; the base still moves on, so counting resumes next pass. Example: base
                // 5000, now 5003 adds 3.
                if(countersubtimer - counterbasetimer < 100// 100ミリ秒未満の経過の場合
                        && countersubtimer - counterbasetimer >= 0) {
                    if((canvas.getMainScene() == canvas.APP_SCENE_MAINGAME ) ) {
                        canvas.nowtimer1 += countersubtimer - counterbasetimer;
                    }
                        else {
                            canvas.nowtimer2 += countersubtimer - counterbasetimer;
                        }
                }
                
               // Resetting to 100 keeps both sums bounded.
               if(canvas.nowtimer1 > 1000000000) {
                    canvas.nowtimer1 = 100;
                }   
                if(canvas.nowtimer2 > 1000000000) {
                    canvas.nowtimer2 = 100;
                }   
                
                counterbasetimer = countersubtimer;
        	  }
               
        	  
} catch(Exception e) 
          {
              
          }
            // ミニスリープ
            try {
                thread.sleep(1);// 1ミリ秒スリープ
            } catch(Exception e) {
                
            }
        }
    }
}
