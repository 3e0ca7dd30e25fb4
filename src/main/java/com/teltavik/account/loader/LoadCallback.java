package com.teltavik.account.loader;

public interface LoadCallback {
    void onLoadResult(int i);
}
