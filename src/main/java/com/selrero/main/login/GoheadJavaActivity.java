/*
 * Screen with three text buttons: one opens the system usage access settings, one logs
 * yesterday-to-now app usage statistics, and one has no action. getUserList fetches the
 * UsageStatsManager into mService and then calls queryUsageStats, which turns any failure or null
 * result into an empty list. checkUsagePermission reports whether this app has been granted usage
 * access.
 */
package com.selrero.main.login;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrero.R;
import com.selrero.utils.L;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GoheadJavaActivity extends Activity implements View.OnClickListener {

    private String TAG = "GoheadJavaActivity";
    private Context mContext;
    private TextView tv_database,tv_show,tv_upload;

    /**
     * Assigned only inside getUserList. If queryUsageStats runs before that, the call on null
     * throws inside its try block and an empty list comes back.
     */
    private UsageStatsManager mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_head_java);

        mContext = this;
        init();
    }

    private void init() {
        tv_database = findViewById(R.id.tv_database);
        tv_show = findViewById(R.id.tv_show);
        tv_upload = findViewById(R.id.tv_upload);

        tv_database.setOnClickListener(this);
        tv_show.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_database:
                // That settings screen is only opened on API 21 or higher. The try block catches
                // the exception startActivity throws when no activity handles the intent.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        Intent localIntent = new Intent(
                                "android.settings.USAGE_ACCESS_SETTINGS");
                        startActivity(localIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.tv_show:
                getUserList();
                break;

            case R.id.tv_upload:
                break;
        }
    }


    // 获得用户使用手机时长，api需要21或以上
    private void getUserList() {
        // 绑定服务
        mService = (UsageStatsManager) getSystemService("usagestats");
        // 获取当前毫秒时间
        Calendar calendar = Calendar.getInstance();
        // The query window runs from this moment back one calendar day. For example, a call at
        // 12:00 covers yesterday 12:00 to now.
        long endtime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        long starttime = calendar.getTimeInMillis();
        // Monthly buckets are asked for over a one-day window, so each entry's first and last
        // timestamps can reach well outside that day.
        List<UsageStats> lists = queryUsageStats(
                UsageStatsManager.INTERVAL_MONTHLY, starttime, endtime);
        // An empty list logs nothing. Each entry logs its package, foreground time and the
        // bucket's timestamps.
        if (lists != null && lists.size() > 0) {
            for (int i = 0 ; i < lists.size(); i++) {
                UsageStats usageStats = lists.get(i);
                L.d(TAG,"usage stats ::    pkgname: " + usageStats.getPackageName()
                        + "  foreground: " + usageStats.getTotalTimeInForeground()
                        + "  getFirstTimeStamp: " + usageStats.getFirstTimeStamp()
                        + "  getLastTimeStamp: " + usageStats.getLastTimeStamp()
                        + "  getLastTimeUsed: " + usageStats.getLastTimeUsed());
            }
        }
    }


    // 通过其他的应用使用情况的API得到当前应用的统计信息
    public List<UsageStats> queryUsageStats(int intervalType,
                                            long beginTime, long endTime) {
        // Any exception from the system call is swallowed, so callers get either the system's list
        // or an empty one, never null.
        try {
            List<UsageStats> usageStatsList = mService.queryUsageStats(
                    intervalType, beginTime, endTime);
            if (usageStatsList != null) {
                return usageStatsList;
            }
        } catch (Exception e) {
        }
        return Collections.emptyList();
    }

    // 检查调用该API的应用是否有打开使用权限
    public boolean checkUsagePermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // This checks the usage-stats operation for this app's own uid and package without
        // throwing.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        // Only MODE_ALLOWED counts, so a mode the user has never set, or has denied, both read as
        // false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
