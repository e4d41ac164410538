/*
 * Singleton entry point that hands every load straight to MetadataManager's city loading, passing
 * force and the listener through unchanged.
 */
package com.rallevel.common.modules.metadata.ui;

/**
 * 加载全部元数据(目前为城市和区域), 由 MetadataManager 完成
 */
public class MetadataLoader {

    private static MetadataLoader instance;

    public static synchronized MetadataLoader getInstance() {
        if (instance == null) {
            instance = new MetadataLoader();
        }
        return instance;
    }

    public void load(boolean force, MetadataListener listener) {
        MetadataManager.getInstance().loadCities(force, listener);
    }
}
