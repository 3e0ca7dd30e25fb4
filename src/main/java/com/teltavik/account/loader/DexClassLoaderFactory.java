package com.teltavik.account.loader;

import dalvik.system.DexClassLoader;

public class DexClassLoaderFactory {

    public static DexClassLoader create(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        return new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
