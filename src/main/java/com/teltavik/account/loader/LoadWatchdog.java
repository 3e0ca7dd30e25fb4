package com.teltavik.account.loader;

import com.teltavik.account.log.Log2;

import java.util.HashSet;
import java.util.TimerTask;

class LoadWatchdog extends TimerTask {
    final Loader loader;
    private HashSet pids;
    private long mMillis = 0;

    public LoadWatchdog(Loader loader, HashSet pids) {
        this.loader = loader;
        this.pids = pids;
    }

    @Override
    public boolean cancel() {
        Log2.logDebug(String.format("-S trycnt(%d)", Integer.valueOf(loader.tryCount)));
        return super.cancel();
    }

    @Override
    public void run() {
        mMillis += 1000;
        Log2.logDebug(String.format("-S mMillis(%d)", Long.valueOf(mMillis)));
        if (mMillis >= 5000) {
            cancel();
            HashSet postTimerPids = ProcessUtils.listRelatedPids();
            int pid = ProcessUtils.findNewestPid(pids, postTimerPids);
            if (pid > 0) {
                android.os.Process.killProcess(pid);
            }
            if (loader.tryCount >= 3) {
                Log2.logWarn("load timeout!");
                loader.notifyResult(-4);
            } else {
                new Thread(new LoadRetryTask(loader)).start();
            }
        }
    }
}
