/*
 * Runs a screen of independent demos, each started from one click handler: a lottery-style
 * highlight that steps around eight tiles with changing delays, an image switcher with slide
 * animations, a two-thumb range bar mapped onto 18..60, a three-hour countdown shown as
 * HH:mm:ss:SSS, an SVGA effect toggle, and several notification variants. onCreate binds the
 * views, registers this activity as their listener, then calls init, switcher and initSeekBar in
 * that order. The countdown needs mFormatter from init and a bound mTextView before it can show
 * anything. The gift threads share index, mExit, timeArr and time with the main thread and send
 * every view change through handler.
 */
package com.selrero.main.widget.clock;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.util.DownloadServiceNotConnectedHelper;
import com.selrero.R;
import com.selrero.main.login.GoheadJavaActivity;
import com.selrero.main.message.widget.CustomSVGAImageView;
import com.selrero.main.widget.clock.rangeseekbar.DhdBarCallBack;
import com.selrero.main.widget.clock.rangeseekbar.RangeSeekbar;
import com.selrero.main.widget.clock.utils.CountDownUtil;
import com.selrero.main.widget.clock.utils.DaemonService;
import com.selrero.main.widget.clock.widget.LinearContainer;
import com.selrero.utils.L;
import com.selrero.utils.XYDisplayUtil;
import com.selrero.utils.XYToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class GoDemoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mBtn;
    private TextView tv_red_package;
    private TextView tv_red_package2;
    private GridView grid_view;
    private TextView mTextView;
    private CustomSVGAImageView svg_view;
    private LinearContainer linear_container;
    private LinearContainer linear_container1;
    private TextView tv_add_eque;
    private TextView tv_center;
    private ViewSwitcher viewSwitcher;
    private TextView tv_seek_bar;
    private TextView tv_show;
    private TextView tv_show01;
    private TextView tv_show02;
    private TextView tv_show03;

    private List data = new ArrayList();
    private long countDownInterval = 0;
    private boolean pauseOn = true;
    private int first = 9;
    private int second = 9;
    private int temp = 0;
    /**
     * State codes for the speed cycle in getGift1: DOWN shortens the per-step delay, KEEP holds it
     * at 60 ms, and UP lengthens it again; status holds the current code and starts at DOWN.
     */
    private int TYPE_STATE_DOWN = 0;
    private int TYPE_STATE_KEEP = 1;
    private int TYPE_STATE_UP = 2;
    private int[] delays = new int[]{300, 240, 180, 120, 60};
    private int status = 0;
    /**
     * Milliseconds taken off time on each DOWN step in getGift1.
     */
    private int INTERVAL = 60;
    private int START = 300;
    private int END = 60;
    /**
     * Tile ids in highlight order: step n lights mViews[n % 8], so reordering this array changes
     * the path the highlight takes and which tile a given step count lands on.
     */
    private int[] ids = new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_6, R.id.tv_8, R.id.tv_9, R.id.tv_7, R.id.tv_4};
    private String TAG = "GoDemoActivity";

    /**
     * Filled in onCreate in the same order as ids; the runnables posted by the gift threads index
     * into it, so it must be set before any of them run.
     */
    private TextView[] mViews;
    private int mClickMicCount = 0;
    private RangeSeekbar bar1;

    private PathMeasure closePathMeasure = new PathMeasure(new Path(), true);
    private CountDownUtil mCountDownUtil;
    private Button mPause;
    /**
     * Images that nextSwitcher cycles through, picked by indexSel modulo the array length.
     */
    private int[] rids = new int[]{
            R.drawable.icon_homepage_default_bg
            , R.drawable.icon_homepage_default_bg
            , R.drawable.icon_homepage_default_bg
    };

    /**
     * Binds bar1 and installs its touch callback; the 0..100 range set at the end is what lets the
     * reported percentages map onto the 18..60 labels.
     */
    private void initSeekBar() {
        bar1 = findViewById(R.id.bar1);
        bar1.setCallBack(new DhdBarCallBack() {
            @Override
            public void onTouching(float minPercentage, float maxPercentage) {
                L.d("select_age", minPercentage + "~" + maxPercentage);
                float val = 0.42f;
                // Maps a 0..100 percentage onto 18..60 as 42% of it plus 18. With min 50 and max
                // 100, (int)21.0 + 18 = 39 and (int)42.0 + 18 = 60, giving "39~60". The left sum
                // stays numeric because both operands are ints before the first string is reached;
                // the right one needs its parentheses, or 18 would be appended as text.
                tv_seek_bar.setText((int) (minPercentage * val) + 18 + "~" + ((int) (maxPercentage * val) + 18));
            }

            @Override
            public void onEndTouch(float minPercentage, float maxPercentage) {
                // Reports the raw percentages once the drag ends, without the 18..60 mapping.
                XYToastUtil.show(minPercentage + "~" + maxPercentage);
            }
        });

        // Labels for the two ends, then the numeric range the callback percentages are measured
        // against; invalidate redraws with the new settings.
        bar1.setUnit("18", "60");
        bar1.setMinValue(0);
        bar1.setMaxValue(100);
        bar1.invalidate();
    }

    /**
     * Per-step sleep times in milliseconds, kept as strings and parsed on each read; initTimeArray
     * appends to it and the getGift thread walks it by index.
     */
    private List<String> timeArr = new ArrayList<>();

    /**
     * Appends one full run of delays: a speed-up of 300, 240, 180, 120, 60; then center steps of
     * 60; a slow-down of 60, 120, 180, 240, 300; then end steps of 300. With center 16 and end 3
     * that is 5 + 16 + 5 + 3 = 29 entries.
     */
    private void initTimeArray(int center, int end) {
        int sum = 300;
        for (int i = sum; i >= 60; i -= 60) {
            timeArr.add(i + "");
        }
        for (int i = 0; i < center; i++) {
            timeArr.add(60 + "");
        }
        for (int i = 60; i <= 300; i += 60) {
            timeArr.add(i + "");
        }
        for (int i = 0; i < end; i++) {
            timeArr.add(300 + "");
        }
        L.d("timerArray", timeArr.toString() + "");
    }

    /**
     * Stop flag for both gift threads, checked on each loop pass; getGift sets it itself when the
     * delay list runs out.
     */
    private boolean mExit = false;
    private Handler handler = new Handler();
    /**
     * Current step; volatile because the worker thread increments it while the runnables posted to
     * the main thread read it.
     */
    volatile int index = 0;
    private Thread thread;
    /**
     * Current sleep in milliseconds for getGift1, which adjusts it on every step.
     */
    private int time = 300;
    /**
     * Counts consecutive KEEP steps in getGift1; once it passes 10, the cycle switches to UP.
     */
    private int keepCount = 0;

    /**
     * Runs one lottery spin on a worker thread. Each step highlights one tile and then sleeps for
     * the next timeArr entry, so the highlight speeds up, holds, slows down and stops.
     */
    private void getGift() {
        // A tap while a spin is still running returns here, so a second getGift thread never
        // starts while one is alive.
        if (thread != null && thread.isAlive()) {
            return;
        }
        mExit = false;
        // end comes from nextInt(20), so it is 0..19; the step count, and with it the landing
        // tile, varies between spins.
        initTimeArray(16, new Random().nextInt(20));
        L.d("timerArray", timeArr.toString() + "");
        // Seeds time from the first delay; the loop below reads its delays from timeArr directly.
        time = Integer.parseInt(timeArr.get(0));
        index = 0;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mExit) {
                    // View changes must happen on the main thread, so the highlight is posted to
                    // handler. The runnable reads index when it runs, not when it is posted.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < ids.length; i++) {
                                if (index % ids.length == i) {
                                    mViews[i].setBackgroundResource(R.drawable.icon_clock_gift_selected_bg);
                                } else {
                                    mViews[i].setBackgroundResource(R.drawable.icon_clock_gift_default_bg);
                                }
                            }
                        }
                    });
                    try {
                        // The pass that finds index equal to the list size has already posted its
                        // highlight, so the spin ends on tile size % 8. For 29 entries that is 29
                        // % 8 = 5, the tile at ids[5].
                        if (index >= timeArr.size()) {
                            mExit = true;
                        } else {
                            // Sleeps for this step's delay before advancing. If the sleep is
                            // interrupted, the catch skips the increment and the same step
                            // repeats.
                            Thread.sleep(Integer.parseInt(timeArr.get(index)));
                            index++;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Endless form of the spin: it keeps cycling until mExit is set, and it takes each delay from
     * the status state machine instead of a list.
     */
    private void getGift1() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mExit) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < ids.length; i++) {
                                if (index % ids.length == i) {
                                    mViews[i].setBackgroundResource(R.drawable.icon_clock_gift_selected_bg);
                                } else {
                                    mViews[i].setBackgroundResource(R.drawable.icon_clock_gift_default_bg);
                                }
                            }
                        }
                    });
                    index++;
                    try {
                        Thread.sleep(time);

                        if (status == TYPE_STATE_DOWN && status <= 60) {
                            status = TYPE_STATE_KEEP;
                        }
                        if (keepCount > 10) {
                            status = TYPE_STATE_UP;
                        }
                        // Starting from time 300, the sleeps repeat in a 15-step cycle: 300, then
                        // eleven of 60, then 120, 180, 240. When time reaches 300, the block below
                        // clamps it, returns to DOWN and clears keepCount.
                        if (status == TYPE_STATE_DOWN) {
                            time -= INTERVAL;
                        } else if (status == TYPE_STATE_KEEP) {
                            time = 60;
                            keepCount++;
                        } else if (status == TYPE_STATE_UP) {
                            time += 60;
                        }

                        // Caps the climb at 300 ms and restarts the cycle with a fresh keep count.
                        if (status == TYPE_STATE_UP && time >= 300) {
                            time = 300;
                            status = TYPE_STATE_DOWN;
                            keepCount = 0;
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Prepares viewSwitcher. The factory supplies its child views, and the two animations make the
     * incoming view slide down from 50 dp above while the outgoing one slides 50 dp down, each
     * over 200 ms.
     */
    private void switcher() {
        viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // ViewSwitcher asks the factory for both of its children, so both are inflated
                // from item_switcher_view and both hold the R.id.iv image that nextSwitcher fills.
                View view = getLayoutInflater().inflate(R.layout.item_switcher_view, null);
                return view;
            }
        });

        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -XYDisplayUtil.dp2px(50), 0f);
        // Keeps the view at its end position after the animation finishes.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        viewSwitcher.setInAnimation(translateAnimation);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0f, 0f, 0f, XYDisplayUtil.dp2px(50));
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setDuration(200);
        viewSwitcher.setOutAnimation(translateAnimation1);
    }

    private SimpleDateFormat mFormatter;
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private String mStartHms;

    /**
     * Prepares the time formatter, then the countdown that depends on it.
     */
    private void init() {
        for (int i = 0; i < 10; i++) {
            mFormatter = new SimpleDateFormat("HH:mm:ss:SSS");
        }
        // Formatting a duration as a Date in GMT makes the text equal the duration itself:
        // 10,800,000 ms formats as "03:00:00:000". In a local zone the hours would shift by the
        // offset. pause relies on the same zone to parse the milliseconds back.
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initCountDown();

    }

    private int indexSel = 0;
    boolean open = false;

    /**
     * Loads the next image into the hidden child before showNext, so the view that slides in
     * already shows it. The modulo keeps the growing indexSel inside rids.
     */
    private void nextSwitcher() {
        int rid = rids[indexSel % rids.length];
        ImageView iv = viewSwitcher.getNextView().findViewById(R.id.iv);
        iv.setImageResource(rid);

        viewSwitcher.showNext();
        indexSel++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below read from this layout, so it has to be set first.
        setContentView(R.layout.activity_clock);
        mBtn = (TextView) findViewById(R.id.button1);
        tv_red_package = findViewById(R.id.tv_red_package);
        tv_red_package2 = findViewById(R.id.tv_red_package2);
        grid_view = findViewById(R.id.grid_view);
        mTextView = (TextView) findViewById(R.id.textview);
        svg_view = findViewById(R.id.svg_view);
        linear_container = findViewById(R.id.linear_container);
        linear_container1 = findViewById(R.id.linear_container1);
        tv_add_eque = findViewById(R.id.tv_add_eque);
        tv_center = findViewById(R.id.tv_center);
        viewSwitcher = findViewById(R.id.viewswitcher);
        tv_seek_bar = findViewById(R.id.tv_seek_bar);
        tv_show = findViewById(R.id.tv_show);
        tv_show01 = findViewById(R.id.tv_show01);
        tv_show02 = findViewById(R.id.tv_show02);
        tv_show03 = findViewById(R.id.tv_show03);
        // mViews[i] is the view for ids[i], which keeps the index mapping the gift threads use.
        mViews = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mViews[i] = (TextView) findViewById(ids[i]);
        }
        // Every click goes to onClick; ids with no case there, such as button1 and
        // linear_container, reach the default branch.
        tv_center.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        linear_container.setOnClickListener(this);
        tv_add_eque.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        tv_red_package.setOnClickListener(this);
        tv_red_package2.setOnClickListener(this);
        svg_view.setOnClickListener(this);
        tv_show.setOnClickListener(this);
        tv_show01.setOnClickListener(this);
        tv_show02.setOnClickListener(this);
        tv_show03.setOnClickListener(this);

        // init has to follow the lookups because initCountDown writes to mTextView.
        init();
        switcher();
        initSeekBar();
    }

    private boolean playing = false;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the matching demo.
        switch (v.getId()) {
            case R.id.textview:
                XYToastUtil.show("fuck you");
                break;
            case R.id.tv_center:
                getGift();
                break;
            case R.id.tv_add_eque:
                nextSwitcher();
                break;
            case R.id.tv_red_package:
                AwardRotateAnimation animation = new AwardRotateAnimation();
                // -1 equals Animation.INFINITE, so the rotation repeats until the view's animation
                // is cleared.
                animation.setRepeatCount(-1);
                tv_red_package.startAnimation(animation);
                break;
            case R.id.tv_red_package2:
                AwardRotateAnimation animation2 = new AwardRotateAnimation();
                animation2.setRepeatCount(-1);
                tv_red_package2.startAnimation(animation2);
                break;
            case R.id.tv_show01:
                show662();
                break;
            case R.id.tv_show02:
                show668();
                break;
            case R.id.tv_show03:
                Intent serviceIntent = new Intent(this, DaemonService.class);
                // From API 26, a service started with startForegroundService has to call
                // startForeground soon afterwards or the system stops it; earlier versions use
                // plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
                break;
            case R.id.tv_show:
                showThread();
                break;
            case R.id.svg_view:
                play();
                break;
            default:
                break;
        }
    }

    private Runnable showRunnable;

    /**
     * Starts a loop that posts a notification every second. Removing the previous runnable first
     * keeps repeated taps from stacking several loops.
     */
    private void showThread() {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                show66();
                // Reposts itself, so show66 runs once a second until the callback is removed.
                handler.postDelayed(this, 1000);
            }
        };
        showRunnable = runnable;
        // The first notification appears after one second, not at once.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the once-a-second loop so show66 no longer fires after the activity is gone.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        super.onDestroy();
    }

    /**
     * Id for the next show66 notification; each call posts with it and then increments it.
     */
    private int okCount = 60001;

    private void show66() {
        NotificationManager mNotifyMng = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // After the first call, this cancels the notification posted last time (okCount - 1), so
        // only the newest stays. Example: the first call posts 60001; the second cancels 60001 and
        // posts 60002.
        if (has) {
            notificationManager.cancel(okCount - 1);
        }
        has = true;
        Notification notification = null;
        // Notification channels exist from API 26 (O); below that, the compat builder is used
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //id随便指定，但要和下面的channelId一致，否则会报错
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_MAX);

            Log.i(TAG, okCount + "  " + notificationChannel.toString());

            Intent intent = new Intent(this, GoheadJavaActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            // Calling this on every post does not make duplicates: a channel whose id already
            // exists is reused, and show662 shares this same channel id.
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this);
            notification = builder
                    //注意id的设置，setChannelId的值要和NotificationChannel的id值一样，否则会报错
                    .setChannelId("my_channel_01")
                    .setContentTitle("这个是通知的标题标题标题")
                    .setContentText("这个是常驻通知 哦哦哦哦哦")
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    //这里需要注意图片大小，没有设置会报错
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(this).setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
        }
        // Post-increment: this notification uses the current okCount and the next call gets the
        // one after it.
        notificationManager.notify(okCount++, notification);

    }

    private boolean has = false;

    /**
     * Posts on the fixed id 222, so repeated taps replace one notification instead of adding more.
     */
    private void show662() {
        NotificationManager mNotifyMng = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //id随便指定，但要和下面的channelId一致，否则会报错
            Intent intent = new Intent(this, GoheadJavaActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_HIGH);
            Log.i(TAG, notificationChannel.toString());
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this);
            notification = builder
                    //注意id的设置，setChannelId的值要和NotificationChannel的id值一样，否则会报错
                    .setChannelId("my_channel_01")
                    .setContentTitle("这个是通知的标题标题 22222")
                    .setContentText("这个是常驻通知哦哦")
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    //这里需要注意图片大小，没有设置会报错
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(this).setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
        }
        notificationManager.notify(222, notification);
    }

    /**
     * Shows activity_remote_view as the custom layout for both the collapsed and expanded
     * notification, under fixed id 333; below API 26, setContent supplies the layout.
     */
    private void show664() {
        NotificationManager mNotifyMng = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.activity_remote_view);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //id随便指定，但要和下面的channelId一致，否则会报错
            Intent intent = new Intent(this, GoheadJavaActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_HIGH);
            Log.i(TAG, notificationChannel.toString());
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this);

            // setSmallIcon is called twice in this chain; the later call, ic_launcher, is the one
            // kept.
            notification = builder
                    //注意id的设置，setChannelId的值要和NotificationChannel的id值一样，否则会报错
                    .setChannelId("my_channel_01")
                    //这里需要注意图片大小，没有设置会报错
                    .setSmallIcon(R.mipmap.icon_app)
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(this).setContent(views)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
        }
        notificationManager.notify(333, notification);
    }

    /**
     * Builds a low-priority notification and passes it, with id 555, to the download library's
     * helper.
     */
    private void show666() {
        Notification notification = buildNotification("标题", "内容");
        DownloadServiceNotConnectedHelper.startForeground(555, notification);
    }

    //通知渠道的id
    private static final String NOTIFICATION_CHANNEL_ID = "自己随便设置(必须是英文)";

    /**
     * Creates channel "2242234" and posts a custom-layout notification on it under id 1.
     * notificationButton uses the same id, so each replaces the other.
     */
    private void show668() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channelID = new NotificationChannel("2242234", "hahahaha", NotificationManager.IMPORTANCE_DEFAULT);
            channelID.setDescription("description");
            channelID.setLightColor(Color.BLUE);
            channelID.enableLights(true);
            channelID.enableVibration(true);
            // Vibration pattern in milliseconds. The first value is the wait before starting, then
            // on and off times alternate: wait 100, on 200, off 300, and so on.
            channelID.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channelID);
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.activity_remote_view);
        // Sets the text inside the custom layout before the layout is attached to the
        // notification.
        views.setTextViewText(R.id.textView, "新消息");
        notificationManager.notify(1,
                new NotificationCompat.Builder(this, "2242234")
                        .setAutoCancel(false)
                        .setContentTitle("title")
                        .setContentText("test")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOngoing(true)
                        .setCustomContentView(views)
                        .setWhen(System.currentTimeMillis())
                        .build());
    }

    /**
     * Builds the notification without posting it. On API 26+ it first makes sure the channel
     * exists, since the channel id set on the builder must name a channel that has been created.
     */
    private Notification buildNotification(String mContentTitle, String mContentText) {
        String channelId = NOTIFICATION_CHANNEL_ID;
        getResources();
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(mContentTitle)
                .setContentText(mContentText)
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setShowWhen(false);
        // PRIORITY_MIN only takes effect below API 26; from 26 on, the IMPORTANCE_LOW of the
        // channel applies instead.
        if (Build.VERSION.SDK_INT >= 26) {
            setupNotificationChannel();
            builder.setChannelId(channelId);
        }
        return builder.build();
    }

    /**
     * Creates the low-importance channel under NOTIFICATION_CHANNEL_ID with a fixed name and
     * description; later calls reuse the same channel.
     */
    private void setupNotificationChannel() {
        final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final String name = "Termux_Backer";
        final String description = "Notifications from Termux_Backer";
        final NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

        channel.setDescription(description);
        nm.createNotificationChannel(channel);
    }

    /**
     * Posts under id 1 on a channel whose id is the package name.
     */
    public void notificationButton() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final NotificationChannel channel = new NotificationChannel(getPackageName(), "会话类型", NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setSmallIcon(R.mipmap.icon_app);
        nb.setTicker("1");
        nb.setContentTitle("2");
        nb.setContentText("3");
        nb.setDefaults(Notification.DEFAULT_ALL);// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合：
        manager.notify(1, nb.build());
    }

    /**
     * Builds a test notification whose content intent comes from getDefalutIntent and posts it
     * with id 2.
     */
    private void show() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Notification notification = builder.setContentTitle("测试标题") // 标题
                .setContentText("测试内容") // 内容
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL)) // 设置PendingIntent
                .setTicker("测试通知来啦") // 收到信息后状态栏显示的文字信息
                .setWhen(System.currentTimeMillis()) // 设置通知时间
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.icon_app) // 设置小图标
                .build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(2, builder.build());
    }

    /**
     * Wraps an empty Intent with request code 1; flags goes straight through as the PendingIntent
     * flags.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * Number of addContent calls so far, which decides which container gets the next item.
     */
    private int count = 0;

    /**
     * Calls 1 to 3 add to linear_container and hide linear_container1; calls 4 to 6 show
     * linear_container1 and add to it; from the seventh call on, only a toast appears. Example:
     * the fourth call makes count 4, which fails count <= 3 and passes count <= 6.
     */
    private void addContent() {
        count++;
        if (count <= 3) {
            linear_container.setVisibility(View.VISIBLE);
            linear_container1.setVisibility(View.GONE);
            linear_container.add();
        } else if (count <= 6) {
            linear_container1.setVisibility(View.VISIBLE);
            linear_container1.add();
        } else {
            XYToastUtil.show("超过了，不能添加了");
        }
    }

    /**
     * Toggles the SVGA effect. A tap while playing stops it; otherwise count_down.svga plays once
     * (setLoops(1)) and a toast reports the callback. playing flips before any callback runs.
     */
    private void play() {
        if (playing) {
            playing = false;
            svg_view.stopEffect();
        } else {
            playing = true;
            svg_view.setLoops(1);
            svg_view.showEffect("count_down.svga", new CustomSVGAImageView.SVGAAnimationCallback() {
                @Override
                public void onSuccess(CustomSVGAImageView customSVGAImageView) {
                    XYToastUtil.show("成功播放");
                }

                @Override
                public void onError() {
                    XYToastUtil.show("成功播放");
                }
            });
        }
    }

    /**
     * Replaces mCountDownUtil with a new timer for the given duration and tick interval. It is not
     * started here, so callers call start() afterwards.
     */
    private void countDown(final long millisInFuture, long countDownInterval) {
        mCountDownUtil = CountDownUtil.getCountDownTimer()
                .setMillisInFuture(millisInFuture)
                .setCountDownInterval(countDownInterval)
                .setTickDelegate(new CountDownUtil.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {
                        // Each tick shows the remaining time through mFormatter: 10,799,000 ms
                        // appears as "02:59:59:000".
                        String showTimeCount = mFormatter.format(pMillisUntilFinished);
                        mTextView.setText(showTimeCount);
                    }
                })
                .setFinishDelegate(new CountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // The toast shows the starting duration captured from the parameter, not
                        // the time left.
                        Toast.makeText(GoDemoActivity.this, millisInFuture + "倒计时完成!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Resets the display to the full duration and rebuilds the timer. 3 * 60 * 60 * 1000 =
     * 10,800,000 ms (three hours); the product fits in an int before it is widened to long.
     */
    public void initCountDown() {
        long millisInFuture = 3 * 60 * 60 * 1000;
        countDownInterval = 1 * 1000;
        // Kept so start() can tell when the display still shows the untouched starting value.
        mStartHms = mFormatter.format(millisInFuture);
        mTextView.setText(mStartHms);
        countDown(millisInFuture, countDownInterval);
    }

    /**
     * Starts only when the display shows the reset text from stop or the starting value from
     * initCountDown, so a tap during a running countdown is ignored. Each start rebuilds the timer
     * from three hours.
     */
    public void start(View pView) {
        if (mTextView.getText().equals("00:00:00") || mTextView.getText().equals(mStartHms)) {
            initCountDown();
            mCountDownUtil.start();
            Toast.makeText(GoDemoActivity.this, "开始倒计时!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every tap cancels the running timer first. Pausing leaves the text frozen; resuming parses
     * the shown time back into milliseconds and starts a new timer from there.
     */
    public void pause(View pView) throws ParseException {
        mPause = (Button) pView;
        mCountDownUtil.cancel();
        if (pauseOn) {
            mPause.setText("▲");
            pauseOn = false;
            Toast.makeText(GoDemoActivity.this, "暂停倒计时!", Toast.LENGTH_SHORT).show();
        } else {
            mPause.setText("||");
            pauseOn = true;
            String hms = (String) mTextView.getText();
            // Parses with the same GMT formatter used for display, so getTime returns the
            // remaining duration: "02:59:58:000" gives 10,798,000. Text that doesn't match the
            // pattern throws ParseException, which this method declares rather than catches.
            long millisInFuture = mFormatter.parse(hms).getTime();
            // Zero or less leaves nothing to count, so no timer is started.
            if (millisInFuture > 0) {
                countDown(millisInFuture, countDownInterval);
                mCountDownUtil.start();
                Toast.makeText(GoDemoActivity.this, "取消暂停倒计时!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GoDemoActivity.this, "倒计时时间异常!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows "00:00:00", which start() accepts as a restart point, and cancels the timer.
     */
    public void stop(View pView) {
        mTextView.setText("00:00:00");
        mCountDownUtil.cancel();
        Toast.makeText(GoDemoActivity.this, "结束倒计时!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the first camera that CameraManager lists, once the CAMERA permission is granted; the
     * state callbacks do nothing.
     */
    private void openCamera() {
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // Takes index 0, so at least one camera id must exist.
            String cameraId = cameraManager.getCameraIdList()[0];
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            //检查权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);
                // Without the permission, this call only requests it (request code 1234) and
                // returns; the camera opens only on a later call after the grant.
                return;
            }
            // A null handler delivers the callbacks on the calling thread's looper.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                }

                @Override
                public void onDisconnected(CameraDevice camera) {

                }

                @Override
                public void onError(CameraDevice camera, int error) {

                }
            }, null);
        } catch (CameraAccessException e) {
        }
    }

}
