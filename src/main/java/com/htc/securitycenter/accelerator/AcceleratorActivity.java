/*
 * Runs the speed-up screen. The start button launches a background scan thread, and the thread's
 * progress, freed sizes and stopped or cleared apps appear as it reports to progressHandler. The
 * click and animation listeners built in onResume receive this activity and read or write its
 * package-private views and counters directly. The static animationHandler starts and stops the
 * rotating speedAnimation. pendingStart acts as the run's token: startSpeedUp sets it, and
 * whichever of cancel or the scan-finished message consumes it first decides how the run ends. Two
 * rows open the cache-cleaning screen and the task manager screen.
 */
package com.htc.securitycenter.accelerator;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.process.AppInfoHelper;
import com.htc.securitycenter.process.ProcessUtils;
import com.htc.securitycenter.ui.CustomTextProgressbar;

public class AcceleratorActivity extends Activity {
    static final String TAG = AcceleratorActivity.class.getSimpleName();
    private final int maxSpeedPercent = 80;
    private final int midSpeedPercent = 60;
    final int startPercent = 5;
    final int endPercent = 99;
    
    PackageManager packageManager = null;
    RelativeLayout taskManagerItem = null;
    RelativeLayout cacheManagerItem = null;
    TextView memoryUsageText = null;
    TextView cpuUsageText = null;
    TextView stopTaskSizeText = null;
    TextView clearCacheSizeText = null;
    /**
     * Thread of the current run. It is replaced on every startSpeedUp and read by
     * CancelSpeedClickListener to cancel it.
     */
    CacheScanThread progressThread = null;
    /**
     * stoppedTaskSize adds up TaskInfo.getSize values and is shown as kilobytes. clearedCacheSize
     * adds up cache sizes and is shown as bytes.
     */
    long stoppedTaskSize = 0;
    long clearedCacheSize = 0;
    /**
     * completedSteps and totalSteps drive the progress bar. totalSteps is set when the run reports
     * its counts, and completedSteps grows by one for each stopped task or scanned package.
     */
    int completedSteps = 0;
    int totalSteps = 0;
    LinearLayout resultLayout = null;
    RelativeLayout speedingLayout = null;
    TextView hintSpeedingText = null;
    LinearLayout hintTextLayout = null;
    LinearLayout hintTextAfterLayout = null;
    TextView memoryFreeText = null;
    CustomTextProgressbar progressBar = null;
    /**
     * Set by startSpeedUp and cleared by consumePendingStart. A run ends through whichever of
     * cancel or the finish message clears it first, so only one of them changes the screen.
     */
    private boolean pendingStart = false;
    /**
     * Records whether speedAnimation was told to start, so start and stop messages go out in pairs
     * and never twice in a row.
     */
    boolean animationRunning = false;
    AcceleratorAdapter taskAdapter = null;
    private ImageView speedImage = null;
    /**
     * These counters are static, so they are shared by every instance of this screen and keep
     * their values until the next startSpeedUp resets them.
     */
    static int processedCount = 0;
    static int clearedCount = 0;
    static Context instance = null;
    //the rotating speed animation, started and stopped by animationHandler
    static AnimationDrawable speedAnimation = null;
    static Handler animationHandler = new SpeedAnimationHandler();
    
    //start the activity clear cache
    final void openClearCache() {
        this.startActivity(new Intent(this, ClearCacheActivity.class));
    }
    
    //start the activity task manager
    final void openTaskManager() {
        this.startActivity(new Intent(this, TaskManagerMainActivity.class));
    }

	/**
	 * Stores the system activity and package managers through static setters. Later helper calls
	 * from this package, such as AppInfoHelper.getAppLabel in ProgressHandler, run after this
	 * set-up.
	 */
	private void initManagers() {
        ProcessUtils.setActivityManager((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));

        AppInfoHelper.setPackageManager(getPackageManager());
	}

    // returns true when no speed-up run is pending; otherwise clears the pending flag and returns false
    synchronized final boolean consumePendingStart() {
    	boolean result = false;
        if (pendingStart) {
            pendingStart = false;
        } else {
            result = true;
        }
        return result;
    }
    
    // Get the percentage of the memory usage
    final int getMemoryUsagePercent() {
        ActivityManager amanager = (ActivityManager)getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
        amanager.getMemoryInfo(minfo);

        // Used share of RAM, truncated by the cast. totalMem 2000 with availMem 500 gives 1500 /
        // 2000 * 100 = 75, and 74.9 would give 74.
        double percent = (minfo.totalMem - minfo.availMem) / (double)minfo.totalMem * 100.0;
        
        return (int)percent;
    }
    
    //start the speed up process which scan how much task should be forced to stop and cache
    //size that can be cleared
    final void startSpeedUp() {
        // Marks the run pending before the thread exists, so a cancel or finish message from this
        // run finds the flag set.
        pendingStart = true;
        // Clears the list, totals, static counters and progress so each run starts from zero,
        // because the handler only adds onto these values.
        taskAdapter.clearItems();
        taskAdapter.notifyDataSetChanged();
        stoppedTaskSize = 0;
        clearedCacheSize = 0;
        processedCount = 0;
        clearedCount = 0;
        completedSteps = 0;
        progressBar.setProgress(0);
        progressBar.setTextData(String.valueOf(0) + "%");
        // The thread is handed progressHandler, whose handleMessage updates the fields reset
        // above.
        progressThread = new CacheScanThread(progressHandler, this);
        progressThread.start();
    }
    
    /**
     * Built when the activity is constructed, so its no-argument Handler binds to the Looper of
     * the thread that creates the activity, and its view updates run there.
     */
    private Handler progressHandler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_activity_accelerator);
        instance = this;
        taskAdapter = new AcceleratorAdapter(this);
        ListView listview = (ListView)findViewById(R.id.listview);
        listview.setAdapter(taskAdapter);
        // ALWAYS_SCROLL keeps the newest task or cache entry in view as the handler appends items.
        listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        cacheManagerItem = (RelativeLayout)findViewById(R.id.layout_cachemanageritem);
        // StartSpeedClickListener makes both manager rows unclickable while a run slides in, and
        // SpeedInAnimationListener makes them clickable again.
        cacheManagerItem.setOnClickListener(new ClearCacheClickListener(this));
        taskManagerItem = (RelativeLayout)findViewById(R.id.layout_taskmanageritem);
        taskManagerItem.setOnClickListener(new TaskManagerClickListener(this));
        cacheManagerItem = (RelativeLayout)findViewById(R.id.layout_cachemanageritem);
        packageManager = getPackageManager();
        initManagers();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Views and listeners are looked up again on every resume, so each resume replaces the
        // progress bar reference, the animation drawable and all the click listeners.
        progressBar = (CustomTextProgressbar)findViewById(R.id.textprogressbar);
        progressBar.setProgress(0);
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new BackClickListener(this));      
        
        speedingLayout = (RelativeLayout)findViewById(R.id.layout_speedupbutton02);
        LinearLayout speedUpLayout = (LinearLayout)findViewById(R.id.layout_speedupbutton01);
        resultLayout = (LinearLayout)findViewById(R.id.layout_speedupbutton03);
        hintSpeedingText = (TextView)findViewById(R.id.text_hintspeeding);
        hintTextLayout = (LinearLayout)findViewById(R.id.layout_hinttext);
        hintTextAfterLayout = (LinearLayout)findViewById(R.id.layout_hinttextafter);
        Button speedupButton = (Button)findViewById(R.id.btn_speed);
        Button cancelButton = (Button)findViewById(R.id.btn_cancel);
        Button quitButton = (Button)findViewById(R.id.btn_quit);
        quitButton.setOnClickListener(new CloseClickListener(this));
        LinearLayout translateOutLayout = (LinearLayout)findViewById(R.id.layout_translateout);
        LinearLayout listLayout = (LinearLayout)findViewById(R.id.layout_listview);
        // The cancel button plays translate_in, which ends in SpeedInAnimationListener. The start
        // button plays translate_out, which ends in SpeedOutAnimationListener.
        Animation translateInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_in);
        AnimationListener translateInAnimListener =
            new SpeedInAnimationListener(this, speedUpLayout, speedupButton, listLayout);
        translateInAnimation.setAnimationListener(translateInAnimListener);
        Animation translateOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_out);
        AnimationListener translateOutAnimListener = new SpeedOutAnimationListener(this,
            translateOutLayout, listLayout, speedUpLayout, cancelButton);
        translateOutAnimation.setAnimationListener(translateOutAnimListener);
        speedImage = (ImageView)findViewById(R.id.image_speed);
        speedImage.setBackgroundResource(R.drawable.rotate_speed);
        // speedAnimation is static and read by SpeedAnimationHandler, so start and stop messages
        // act on the drawable of the most recently resumed screen.
        speedAnimation = (AnimationDrawable)speedImage.getBackground();
        cancelButton.setOnClickListener(new CancelSpeedClickListener(this,
            translateOutLayout, translateInAnimation, cancelButton));
        speedupButton.setOnClickListener(new StartSpeedClickListener(this,
            translateOutLayout, translateOutAnimation, speedupButton));
        // Started again on each resume.
        new UsageLoadTask(this).execute();
        stopTaskSizeText = (TextView)findViewById(R.id.text_stoptasksize);
        clearCacheSizeText = (TextView)findViewById(R.id.text_clearcachesize);
    }

}
