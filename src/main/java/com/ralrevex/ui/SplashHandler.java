/*
 * Drives the splash screen. start() posts a delayed message to a Handler, which then checks the
 * server's app version through Retrofit. If the comparison comes out negative, a blocking upgrade
 * alert appears; every other outcome, including a network failure or an unreadable reply,
 * continues to goMain. goMain registers the device id on a worker thread, loads the start page on
 * the UI thread, waits for the logo delay and then fades the intro root view out.
 */
package com.ralrevex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrevex.FundInvestorApp;
import com.ralrevex.R;
import com.ralrevex.activity.MainActivity;
import com.ralrevex.network.RetrofitClient;
import com.ralrevex.util.StrUtil;
import com.ralrevex.util.Trace;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashHandler {

    private final int MSG_GO_MAIN = 100;
    private final int MSG_HIDE_EVENT = 101;
    private final int MSG_SHOW_EVENT = 102;
    private final int EVENT_SHOW_COUNT = 2;

    /**
     * Milliseconds the intro view stays up after the start page begins loading.
     */
    private final int TIME_INTRO_WAIT = 1500;

    private MainActivity mActivity;
    private Handler mHandler;
    private View mRootView;

    public SplashHandler(MainActivity activity, View rootView ) {
        mActivity = activity;
        mRootView = rootView;
        setupHandler();
    }

    public void start() {
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 50);
    }

    private void setupHandler()
    {
        // The no-argument Handler binds to the looper of the constructing thread, so SplashHandler
        // must be created on the main thread for checkVersion to start there.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_GO_MAIN:
                        checkVersion();
                        break;
                }

            }
        };
    }

    private void checkVersion() {
        new RetrofitClient().apiService.getVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body throws here, and the catch then falls through to goMain.
                    String serverVer = response.body().trim();
                    Log.d("VERSION", "response:" + serverVer);

                    // A result of 0 or more goes straight to main; only a negative result shows
                    // the upgrade alert.
                    if (StrUtil.compareVersion(getAppVersion(), serverVer) >= 0)
                        goMain();
                    else
                        showUpgradeAlert();

                } catch (Exception e) {
                    e.printStackTrace();
                    goMain();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("VERSION", "fail:" + t.getLocalizedMessage());
                goMain();
            }
        });

    }

    private void goMain() {
        // The worker thread keeps getAndroidId and the 1500 ms sleep off the UI thread; each UI
        // change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                FundInvestorApp.setDeviceID(mActivity.getAndroidId());

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mActivity.loadStartPage();
                        mActivity.showGuideIntro();
                    }
                });

                // 로고페이지 딜레이
                try {
                    // An interruption is only logged, and the intro view is still hidden
                    // afterwards.
                    Thread.sleep(TIME_INTRO_WAIT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        hideIntroView();
                    }
                });
            }
        }).start();
    }

    private void hideIntroView() {
        Trace.e(">> hideIntroView");

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change the view's real visibility, so without GONE the
                // intro view would reappear after fading.
                mRootView.setVisibility(View.GONE);

            }
        });

        mRootView.startAnimation(anim);
    }

    private void showUpgradeAlert() {
        // The alert cannot be cancelled, so the user must either go to the store or close the
        // activity.
        MessageBox.show(mActivity, "업데이트", "업데이트 후 사용이 가능합니다.", "설치하러 가기", "종료하기",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goUpdate();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                });
    }

    private String getAppVersion() {
        String versionName = "";

        try {
            // If the package lookup fails, the method returns the empty string, and that is what
            // gets compared.
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private void goUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW) ;
        // Opens this package's store page through a market URI, then finishes the activity so the
        // outdated version stops running.
        intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName())) ;
        mActivity.startActivity(intent) ;

        mActivity.finish();
    }

}
