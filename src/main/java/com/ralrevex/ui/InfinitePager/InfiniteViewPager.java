/*
 * Runs an auto-advancing ViewPager. A Handler posts message 0 every PERIOD ms while mRunning is
 * set, and each message smooth-scrolls one page forward. With an InfinitePagerAdapter, setAdapter
 * starts far from index 0, and getCurrentItem folds the raw index back into the real range.
 * Touches pause the loop, lifting the finger resumes it, and detaching stops it so no message
 * stays queued.
 */
package com.ralrevex.ui.InfinitePager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

  /**
   * Delay in milliseconds before the first automatic move and between later moves.
   */
  private final int PERIOD = 3000;
  Handler mHandler = null;
  boolean mRunning = false;

  boolean mAutoScroll = false;

  public InfiniteViewPager(Context context) {
    super(context);
    init();
  }
  public InfiniteViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  private void init() {
    // The no-argument Handler is bound to the Looper of the thread that constructs the view.
    mHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        // Clears any other queued message 0, so at most one tick stays pending.
        mHandler.removeMessages(0);
        if(mRunning){
          scrollToNext();
          mHandler.sendEmptyMessageDelayed(0,PERIOD);
        }
      }
    };
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    // Starts at getOffsetAmount(). For example, a real count of 5 gives raw item 500, so the user
    // can swipe backward a long way before reaching item 0.
    setCurrentItem(getOffsetAmount());
  }

  @Override
  public void setCurrentItem(int item) {
    // The one-argument form always jumps without animation.
    setCurrentItem(item, false);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    if (getAdapter() == null || getAdapter().getCount() == 0) {
      super.setCurrentItem(item, smoothScroll);
      return;
    }

    super.setCurrentItem(item, smoothScroll);
  }

  @Override
  public int getCurrentItem() {
    if (getAdapter() == null || getAdapter().getCount() == 0) {
      return super.getCurrentItem();
    }

    if(getAdapter() instanceof InfinitePagerAdapter) {
      int index = super.getCurrentItem();
      // Reports the position inside the real data: raw index 502 with a real count of 5 gives 2.
      return index % ((InfinitePagerAdapter) getAdapter()).getRealCount();
    }
    return super.getCurrentItem();
  }
  /**
   * Returns the raw adapter position without the folding in getCurrentItem, which scrollToNext
   * needs to step forward.
   */
  private int getInfiniteCurrentIndex() {
    return super.getCurrentItem();
  }

  private int getOffsetAmount() {
    if (getAdapter() == null || getAdapter().getCount() == 0) {
      return 0;
    }
    if(getAdapter() instanceof InfinitePagerAdapter)
      return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
    else
      return 0;
  }
  public void startScroll(){
    if(!mAutoScroll){
      return;
    }
    if(mRunning){
      return;
    }

    // One real page or none gives nothing to rotate through, so no loop starts.
    if(getAdapter() instanceof InfinitePagerAdapter && ((InfinitePagerAdapter) getAdapter()).getRealCount() <= 1) {
      return;
    }

    mRunning = true;
    mHandler.sendEmptyMessageDelayed(0,PERIOD);
  }
  public void stopScroll(){
    mRunning = false;
    // Drops a tick that is already queued, so the stop takes effect before the next move.
    mHandler.removeMessages(0);
  }
  private void scrollToNext() {
    int index = getInfiniteCurrentIndex() + 1;
    // Wraps to 0 at the end: with count 10 and raw index 9, the next index 10 is not below 10, so
    // the pager goes to 0.
    setCurrentItem(index < getAdapter().getCount() ? index : 0, true);
  }
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      // Pressing or dragging pauses the loop. Lifting or touching outside restarts it, subject to
      // the checks in startScroll.
      case MotionEvent.ACTION_DOWN:
        stopScroll();
        break;
      case MotionEvent.ACTION_UP:
        startScroll();
        break;
      case MotionEvent.ACTION_MOVE:
        stopScroll();
        break;
      case MotionEvent.ACTION_OUTSIDE:
        startScroll();
        break;
      default:
        break;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removes the queued tick so the Handler does not keep moving a detached view.
    stopScroll();
    super.onDetachedFromWindow();
  }
}
