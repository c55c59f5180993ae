/*
 * Hosts a three-tab ViewPager for bonus history, slump graph and details. Each tab reads its data
 * from this activity's launching intent under the INTENT_VAL_NAME_* keys. onCreate wires
 * SectionsPagerAdapter into the pager and the TabLayout and opens on the details tab. Each
 * lifecycle callback logs and forwards to MobageUtils, and onPause finishes the activity, so
 * leaving the screen ends it.
 */
package jp.co.galvavik.m777.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.MobageUtils;

/**
 * Tab切替ボーナス履歴とデータグラフの描画を行うActivity
 *
 */
public class HistoryTabActivity extends AppCompatActivity {
	/**
	 * Intent extra keys shared with the fragments, which read them through
	 * getActivity().getIntent().
	 */
	public static final String INTENT_VAL_NAME_GAME_COUNT			= "intent_val_name_game_count";
	public static final String INTENT_VAL_NAME_SLUMP_DATA			= "intent_val_name_slump_data";
	public static final String INTENT_VAL_NAME_CURRENT_GRAPH_INFO	= "intent_val_name_current_graph_info";
	public static final String INTENT_VAL_NAME_BONUS_HISTORIES		= "intent_val_name_bonus_histories";
	
	private SectionsPagerAdapter mSectionsPagerAdapter;
	
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that views created from here on use it.
		setTheme(R.style.Moba7Theme);
		super.onCreate(savedInstanceState);
		MobageUtils.onCreate(this);
		
		setContentView(R.layout.m777_history);
		
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // setupWithViewPager builds one tab per adapter page and labels it with getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

        // Index 2 is the details tab, so the screen opens on HistoryDetailFragment.
        mViewPager.setCurrentItem(2);
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		M7Log.showMethodName();
		MobageUtils.onStart(this);
	}
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		M7Log.showMethodName();
		MobageUtils.onResume(this);
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		M7Log.showMethodName();
		MobageUtils.onPause(this);
		// Because of this finish call the activity does not survive going to the background, and
		// it must be relaunched with a fresh intent to show the history again.
		this.finish();
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		M7Log.showMethodName();
		MobageUtils.onStop(this);
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		M7Log.showMethodName();
		MobageUtils.onRestart(this);
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		M7Log.showMethodName();
		
		MobageUtils.onDestroy(this);
	}

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
    	
    	/**
    	 * Must match the three positions handled in getItem and getPageTitle.
    	 */
    	private static final int TAB_COUNT = 3;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position yet.
         */
        @Override
        public Fragment getItem(int position) {
        	M7Log.d("History Pager getItem pos:"+position);
            Fragment fragment;
            if (position == 0) {
            	// ボーナス履歴
            	Class<? extends BonusHistoryFragment> f = 
            			(Class<? extends BonusHistoryFragment>) HistoryTabActivity.this.getIntent().getSerializableExtra("bonus_history_fragment");
            	// The launching intent must carry a BonusHistoryFragment class or subclass under
            	// "bonus_history_fragment". That class is instantiated by name, so the caller can
            	// supply a subclass that overrides getBonusImageBitmap.
            	fragment = Fragment.instantiate(HistoryTabActivity.this, f.getName());
            } else if (position == 1) {
            	// スランプグラフ
            	fragment = Fragment.instantiate(HistoryTabActivity.this, SlumpGraphFragment.class.getName());
            } else {
            	// 詳細情報
        	    fragment = Fragment.instantiate(HistoryTabActivity.this, HistoryDetailFragment.class.getName());
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "ボーナス履歴";
                case 1:
                    return "スランプグラフ";
                case 2:
                    return "詳細情報";
            }
            // Positions outside 0 to 2 get an empty title.
            return "";
        }
    }

}
