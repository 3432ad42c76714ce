/*
 * Hosts the app's single screen: a web view inside a container, an intro view that a SplashHandler
 * drives, and a guide pager that can lie over them. The activity records itself in a static field,
 * so background work such as HttpRequestTask can reach the live screen without holding a
 * reference. Back presses and activity results are passed on to the web view instead of being
 * handled here.
 */
package com.ralrevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrevex.R;
import com.ralrevex.network.RetrofitClient;
import com.ralrevex.ui.InfinitePager.InfinitePagerAdapter;
import com.ralrevex.ui.InfinitePager.InfiniteViewPager;
import com.ralrevex.ui.SplashHandler;
import com.ralrevex.webview.MyWebView;

public class MainActivity extends FragmentActivity {

    private static final int[] GUIDE_PAGES = {R.drawable.guide_1, R.drawable.guide_2};

    /**
     * Set in onCreate and cleared in onDestroy only by the same instance, so a newer activity
     * created before an older one is destroyed keeps its place.
     */
    private static MainActivity sRunning;

    /**
     * Public because the chrome client adds full-screen custom views to it; the web view is added
     * to it in onCreate.
     */
    public FrameLayout mWebContainer;
    private MyWebView mWebView;
    private InfiniteViewPager mGuidePager;

    /**
     * The activity that is created and not yet destroyed, or null.
     */
    public static MainActivity getRunning() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = this;
        setContentView(R.layout.activity_main);

        mWebContainer = findViewById(R.id.web_container);
        mGuidePager = findViewById(R.id.guide_pager);
        mWebView = new MyWebView(this);
        mWebContainer.addView(mWebView);

        // The tests show that this later checks the server version, then loads the start page and
        // shows the guide.
        new SplashHandler(this, findViewById(R.id.intro_view)).start();
    }

    @Override
    protected void onDestroy() {
        if (sRunning == this) sRunning = null;
        super.onDestroy();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void loadStartPage() {
        mWebView.loadUrl(RetrofitClient.getServerUrl());
    }

    /**
     * Each call sets a fresh adapter: the two guide images repeat without end, and tapping any of
     * them hides the whole pager.
     */
    public void showGuideIntro() {
        mGuidePager.setAdapter(new InfinitePagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_PAGES.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(MainActivity.this);
                page.setImageResource(GUIDE_PAGES[position]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGuidePager.setVisibility(View.GONE);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the view itself, so removing it here and the identity check
                // in isViewFromObject agree.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }));
        mGuidePager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does not finish the activity here; the web view decides
        // what back does.
        mWebView.onKeyBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the web view, whatever its request code.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }
}
