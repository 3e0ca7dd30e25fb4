package com.teltavik.account.loader;

class LoadRetryTask implements Runnable {
    final Loader loader;

    LoadRetryTask(Loader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loadWithRetry();
    }
}
