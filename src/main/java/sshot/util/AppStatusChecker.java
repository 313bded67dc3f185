package sshot.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 전달된 package 에 대한 app status 를 확인한다.
 * 1, 제3의 어플리케이션의 포그라운드.
 * 2, 제3의 어플리케이션의 백그라운드
 */
public class AppStatusChecker {
    private static final String TAG = "GARREBEX";

    private Context mContext = null;
    private IGGomaAppStatusChecker mInterface = null;

    private Timer checkTimer = null;

    private String packageName = "";
    private boolean isTargetForeground = false;

    public interface IGGomaAppStatusChecker {
        /**
         * 타겟 어플리케이션이 포그라운드 되었을때.
         */
        void onTargetAppForgroundEvent();

        /**
         * 타겟 어플리케이션이 백그라운드 되었을때.
         */
        void onTargetAppBackgroundEvent();
    }

    /** DI
     *
     * @param context
     */
    public AppStatusChecker(Context context){
        mContext = context;
    }


    /**
     * 인터페이스 설정
     * @param inter
     */
    public void setInterface(IGGomaAppStatusChecker inter){
        mInterface = inter;
    }

    /**
     * 지정된 패키지의 포그라운드 / 백그라운드 상태를 구동한다.
     * @param name
     */
    public void start(String name){
        Log.d(TAG, "AppStatusChecker start() IN ");
        // 이전 start 의 타이머가 남아 계속 확인하지 않도록 먼저 정지한다.
        stop();

        packageName = name;
        isTargetForeground = false;
        Thread checkThd = new Thread(new Runnable() {
            @Override
            public void run() {
                checkTargetAppRunning();
            }
        });
        checkThd.start();
        // 타이머가 설정된 뒤에 돌아가므로, 바로 이어지는 stop 도 그 타이머를 정지한다.
        try {
            checkThd.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 구동중인 서비스를 정지시킨다.
     */
    public void stop(){
        Log.d(TAG, "AppStatusChecker stop() IN ");
        // Clearing the field makes a second stop call do nothing.
        if(checkTimer != null){
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * 지정된 패키지에 대해 포그라운드 상태를 1sec 단위로 확인한다.
     */
    private void checkTargetAppRunning() {

        TimerTask statusCheckTask = new TimerTask() {
            @Override
            public void run() {
                boolean active = isTargetAppActive(mContext, packageName);
                // 상태가 바뀔 때만 한 번 알린다.
                if (active != isTargetForeground) {
                    isTargetForeground = active;
                    if (active) {
                        mInterface.onTargetAppForgroundEvent();
                    } else {
                        mInterface.onTargetAppBackgroundEvent();
                    }
                }
            }
        };

        // 백그라운드 잡 시작
        checkTimer = new Timer();
        // First check runs one second after scheduling, then once per second on the timer's own
        // thread.
        checkTimer.schedule(statusCheckTask, 1000L, 1000L);
    }


    /**
     * Get Current status
     *
     * @param context - Context
     * @param packagename - 확인할 패키지명
     * @return -  (boolean)
     */
    public boolean isTargetAppActive(Context context, String packagename) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // idx counts the entries skipped so far, so a name match in the very first entry counts at
        // any importance.
        int idx = 0;

        boolean active = false;


        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Process names must match exactly. E.g. [other, pkg@300] gives false, but [pkg@400]
            // gives true.
            // Any later entry must have importance exactly 100 or 200; every other value counts as
            // inactive.
            if (info.processName.equals(packagename) &&
                    ((idx == 0) || (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) ||
                            (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE))
                    ){
                active = true;
                break;
            } else {
                // Reset on every miss, so the result is false unless the loop breaks. An empty
                // list also gives false.
                active = false;
            }
            idx++;
        }
        return active;
    }
}
