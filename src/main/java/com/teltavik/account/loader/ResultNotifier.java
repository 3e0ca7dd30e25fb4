package com.teltavik.account.loader;

import com.teltavik.account.log.Log2;

class ResultNotifier implements Runnable {
    final Loader loader;
    final int resultCode;

    ResultNotifier(Loader loader, int resultCode) {
        this.loader = loader;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (loader.callback != null) {
            Log2.logDebug(String.format("notify load result (%d)", Integer.valueOf(resultCode)));
            loader.callback.onLoadResult(resultCode);
            loader.callback = null;
        }
    }
}
