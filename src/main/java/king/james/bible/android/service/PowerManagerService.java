/*
 * Keeps the screen on with a wake lock when the screen-stay preference is set, and drops the lock
 * on a timer. The single instance needs init with a Context before acquire runs, since acquire
 * reads mContext. start posts a preference check that calls acquire. acquire creates the lock once
 * and restarts the timer, whose first tick fires at once and is skipped. The next tick, three
 * minutes later, releases the lock. So each acquire keeps the screen on until about three minutes
 * after the latest call.
 */
package king.james.bible.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import king.james.bible.android.utils.BiblePreferences;

/**
 * Service for Power Manager
 */
public class PowerManagerService {
    private static final String TAG = PowerManagerService.class.getName();

    private static PowerManagerService instance;

    private Context mContext;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private Timer mTimer;

    private boolean firstExecute = true;

    private PowerManagerService() {
    }

    public static PowerManagerService getInstance() {
        if (instance == null) {
            synchronized (PowerManagerService.class) {
                if (instance == null) {
                    instance = new PowerManagerService();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        mContext = context;
    }

    public synchronized void start() {
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one; the preference check runs later on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final BiblePreferences mBiblePreferences = BiblePreferences.getInstance();
                mBiblePreferences.restore();
                if (mBiblePreferences.isScreenStay()) {
                    acquire();
                }
            }
        });
    }

    public synchronized void acquire() {
        // A second acquire does not stack another lock; it only restarts the timer.
        if (mWakeLock == null) {
            mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on when
            // acquired, and ON_AFTER_RELEASE lets it stay on briefly after release.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
            mWakeLock.acquire();
        }

        startTimer();
    }

    public synchronized void release() {
        // The timer is stopped first so no further tick runs release again; any error from
        // releasing is only logged, and the fields are cleared so the next acquire builds a new
        // lock.
        stopTimer();
        if (mContext != null && mWakeLock != null) {

            try {
                mWakeLock.release();
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }

            mPowerManager = null;
            mWakeLock = null;

        } else {
            mPowerManager = null;
        }
    }

    public synchronized void startTimer() {
        stopTimer();
        firstExecute = true;
        // The local copy lets a tick compare itself with the current timer and return if it has
        // been replaced.
        final Timer timer = mTimer = new Timer();
        // 3 × 60 × 1000 = 180000 ms between ticks.
        final long timerTick = 3 * 60 * 1000;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that waited for the lock while acquire() started a new timer is stale.
                synchronized (PowerManagerService.this) {
                    if (timer != mTimer) {
                        return;
                    }
                    // With delay 0 the first tick runs at once and only clears the flag; the
                    // release comes on the tick 180000 ms later.
                    if (firstExecute) {
                        firstExecute = false;
                    } else {
                        release();
                    }
                }
            }
        }, 0, timerTick);
    }

    synchronized private void stopTimer() {
        if (mTimer != null) {
            // cancel stops later runs, but a tick already waiting for the lock can still run,
            // which the identity check in the task handles.
            mTimer.cancel();
        }
        mTimer = null;
    }
}
