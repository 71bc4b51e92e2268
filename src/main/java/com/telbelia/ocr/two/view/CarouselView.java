/*
 * Shows a looping carousel: a ViewPager reports Integer.MAX_VALUE pages and maps each page to item
 * position % showCount, so swiping seems endless, while a row of indicator dots tracks the
 * selected item. onFinishInflate builds the pager and the dot row, so it must run before any
 * setAdapterCallback overload; each overload resets the pager, rebuilds the dots and attaches a
 * new adapter. Auto-advance uses a java.util.Timer whose task posts message 100 to a Handler,
 * which moves the pager one page; touch events stop and restart the timer. currentPosition holds
 * the raw pager index and is shared by the handler, onPageSelected and the adapter.
 */
package com.telbelia.ocr.two.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbelia.ocr.R;
import com.telbelia.ocr.util.UIUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  轮播图 控件 ui
 */

public class CarouselView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context context;

    private AdapterCallback adapterCallback;
    private RollViewViewPager viewPager;
    /**
     * Page count reported to the pager; each page shows item position % showCount.
     */
    private int totalCount = Integer.MAX_VALUE;
    /**
     * Raw pager index, not an item index; onPageSelected and the timer handler both update it.
     */
    private int currentPosition = 0;
    private LinearLayout carouselLayout;
    private int index = 0;
    private int pageItemWidth;
    /**
     * When true, init attaches the touch listener but does not start the timer, so auto-advance
     * begins only after the first touch ends.
     */
    private boolean isRefreshing = false;

    public CarouselView(Context context) {
        super(context);
        this.context = context;
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * A null callback is only stored; a non-null one rebuilds the carousel through init, which
     * also starts auto-advance.
     */
    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
        if (adapterCallback != null) {
            init();
        }
    }

    /**
     * Builds through init2, which uses fixed-size dots and neither starts the timer nor attaches
     * the touch listener.
     */
    public void setAdapterCallback(CarouselView.AdapterCallback adapterCallback, int flag) {

        this.adapterCallback = adapterCallback;
        if (adapterCallback != null) {
            init2(flag);
        }
    }

    private void init() {

        // Detaching the old adapter and dots first lets repeated calls replace the carousel
        // instead of adding to it.
        viewPager.setAdapter(null);
        carouselLayout.removeAllViews();

        if(!adapterCallback.isEmpty()) {
            int len = this.adapterCallback.getCount();
            if (len > 1) {
                viewPager.setScrollable(true);
            } else {
                viewPager.setScrollable(false);
            }
            // Set before the adapter is attached, because instantiateItem takes positions modulo
            // showCount.
            showCount = adapterCallback.getCount() ;
            addIndicatorImageViews(len);
            viewPager.setAdapter(new ViewPagerAdapter());
            // On first setup currentPosition is 0, so page 0 is selected and finishUpdate then
            // jumps to page showCount; with 3 items it lands on page 3, which shows item 0.
            viewPager.setCurrentItem(currentPosition);
            isLoop();
        }
    }

    private void init2(int flag) {
        viewPager.setAdapter(null);
        carouselLayout.removeAllViews();
        if(!adapterCallback.isEmpty()) {
            int len = this.adapterCallback.getCount();
            if (len > 1) {
                viewPager.setScrollable(true);
            } else {
                viewPager.setScrollable(false);
            }
            showCount = adapterCallback.getCount();
            addIndicatorImageViews2(len);
            viewPager.setAdapter(new ViewPagerAdapter());
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Adds one dot per item, sized and spaced from dimension resources; only the first starts
     * enabled, and the enabled state marks the selected item.
     */
    private void addIndicatorImageViews(int len) {
        carouselLayout.removeAllViews();
        for (int i = 0; i < len; i++) {
            ImageView iv = new ImageView(this.context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtil.dip2px(getResources().getDimension(R.dimen.carousel_dot_dia)), UIUtil.dip2px(getResources().getDimension(R.dimen.carousel_dot_dia)));
            if (i != 0) {
                lp.leftMargin = UIUtil.dip2px(getResources().getDimension(R.dimen.carousel_dot_left));
            }
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_round_orange_white_sel);
            iv.setEnabled(false);

            if (i == 0) {
                iv.setEnabled(true);
            }
            carouselLayout.addView(iv);
        }
    }

    private void addIndicatorImageViews2(int len) {
        carouselLayout.removeAllViews();
        for (int i = 0; i < len; i++) {
            ImageView iv = new ImageView(this.context);
            // Fixed 5 dp dots with 7 dp gaps, passed through UIUtil.dip2px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtil.dip2px((float) 5), UIUtil.dip2px((float) 5));
            if (i != 0) {
                lp.leftMargin = UIUtil.dip2px((float) 7);
            }
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
            iv.setEnabled(false);

            if (i == 0) {
                iv.setEnabled(true);
            }
            carouselLayout.addView(iv);
        }
    }

    private void isLoop(){
        if (!isRefreshing){
            startTimer();
        }
        // Returning false leaves the event to the pager, so swiping still works while the timer is
        // paused for the touch.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果该事件进入ACTION_UP 或 ACTION_CANCEL, 则表示用户停止了该触屏操作 所以应该继续开启下一次滑动
                if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    // startTimer schedules the first tick 3000 ms ahead, so the carousel waits
                    // after the finger lifts.
                    startTimer();
                } else {
                    // A press or move cancels the timer, so the carousel does not advance under
                    // the finger.
                    stopTimer();
                }
                return false;
            }
        });
    }
    /** * 定时器任务 */
    private Timer mTimer;

    /**
     * Nulls the field so a later startTimer can build a fresh Timer, since a cancelled Timer
     * cannot be scheduled again.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    public void startTimer() {
        Date date = new Date(System.currentTimeMillis() + 3000);
        // The null check keeps repeated calls, such as one on every ACTION_UP, from stacking a
        // second timer; one item or a non-positive period means no timer.
        if (mTimer == null && showCount > 1 && period > 0) {
            mTimer = new Timer();
            mTimer.schedule( new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    // The TimerTask runs on a background thread. The page change is posted to the
                    // handler so the pager is only touched on the thread that owns the handler.
                    handler.sendEmptyMessage(100);
                }//在指定时间开始，然后每隔一段时间执行一次
            }, date, period); }
    }
    public void setAdapterCallback(CarouselView.AdapterCallback adapterCallback, boolean isRefreshing) {
        this.adapterCallback = adapterCallback;
        this.isRefreshing = isRefreshing;
        if (adapterCallback != null) {
            init();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Manual swipes update currentPosition too, so the next timer tick continues from the page
        // that is shown.
        currentPosition = position;
        int len = this.carouselLayout.getChildCount();
        if (len > 0) {
            // The dot index is the raw position modulo the dot count; e.g. page 7 with 3 dots
            // enables dot 1.
            int pos = this.currentPosition % len;
            for(int idx = 0; idx < len; idx++){
                this.carouselLayout.getChildAt(idx).setEnabled(false);
                if(idx == pos){
                    this.carouselLayout.getChildAt(idx).setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int showCount;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View v = LayoutInflater.from(context).inflate(R.layout.carousel_layout, null);
        viewPager = (RollViewViewPager) v.findViewById(R.id.gallery);
        viewPager.setScrollable(true);
        carouselLayout = (LinearLayout) v.findViewById(R.id.CarouselLayoutPage);
        // Registering this view keeps the dots in step with every page change, whether it comes
        // from a swipe or from the timer.
        viewPager.addOnPageChangeListener(this);
        addView(v);
    }

    //是否循环，默认为true
    boolean isLoopFlag = true;
    /**
     * Timer interval in milliseconds; startTimer schedules nothing unless it is positive.
     */
    private long period = 3000;

    private void autoBanner() {
        if (isLoopFlag) {
            period = 3000;
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    if (adapterCallback.getCount()> 1) {
                        handler.sendEmptyMessage(100);
                    }
                }
            };
            Date date = new Date(System.currentTimeMillis() + 3000);
            mTimer.schedule(task, date, period);
        }
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100){
                // Advances one page; taking the result modulo totalCount keeps the index inside
                // the page range.
                currentPosition = (currentPosition + 1) % totalCount;
                // When the new position is the last page, the pager jumps without animation to
                // page showCount - 1 instead.
                if (currentPosition == totalCount-1) {
                    viewPager.setCurrentItem(showCount-1,false);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                }
            }
        };
    };


    class ViewPagerAdapter extends PagerAdapter {
        @SuppressWarnings("deprecation")
        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        };
        @Override
        public int getCount() {
            return totalCount;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // matches them.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Many pages share one item index; e.g. with 3 items, pages 4 and 7 both show item 1.
            final int itemIndex = position % showCount;
            View view = adapterCallback.getView(itemIndex);
            if(view == null) {
                view = null;
            } else {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click reports the item index, not the raw page position.
                        adapterCallback.onItemClick(v, itemIndex);
                    }
                });

                // If the callback returns a view that is already in the pager, removing it first
                // keeps addView from failing on a child that already has a parent.
                container.removeView(view);
                container.addView(view);
            }
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        @Override
        public void finishUpdate(ViewGroup container) {
            // Keeps the pager off both end pages: page 0 jumps to page showCount, which shows the
            // same item, and the last page jumps to showCount - 1, both without animation.
            super.finishUpdate(container);
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                currentItem = showCount;
                viewPager.setCurrentItem(currentItem, false);
            } else if (currentItem == totalCount - 1) {
                currentItem = showCount - 1;
                viewPager.setCurrentItem(currentItem, false);
            }
        }
    }

    /**
     * Supplies the carousel's items: their count, whether there are any, a view for each item
     * index and clicks reported by item index.
     */
    public interface AdapterCallback {
        boolean isEmpty();
        int getCount();
        Object getItem(final int position);
        View getView(final int position);
        void onItemClick(View v, final int position);
    }
}
