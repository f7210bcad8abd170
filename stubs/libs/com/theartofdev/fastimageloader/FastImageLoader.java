// Stand-in for FastImageLoader (not served here): takes the settings ApplicationLoader makes and keeps the image specs by key; TargetImageView loads through Glide.
package com.theartofdev.fastimageloader;

import android.app.Application;

import com.theartofdev.fastimageloader.adapter.IdentityAdapter;

import java.util.HashMap;
import java.util.Map;

public class FastImageLoader {
    private static final FastImageLoader instance = new FastImageLoader();
    private static final Map<String, int[]> specs = new HashMap<>();

    private FastImageLoader() {
    }

    /**
     * The application is ignored and nothing is set up; the real init configures the loader with
     * it.
     */
    public static FastImageLoader init(Application application) {
        return instance;
    }

    /**
     * This and the three setters below ignore their argument and only return this for chaining.
     */
    public FastImageLoader setDefaultImageServiceAdapter(IdentityAdapter adapter) {
        return this;
    }

    public FastImageLoader setWriteLogsToLogcat(boolean enabled) {
        return this;
    }

    public FastImageLoader setLogLevel(int level) {
        return this;
    }

    public FastImageLoader setDebugIndicator(boolean enabled) {
        return this;
    }

    public static SpecBuilder buildSpec(String key) {
        return new SpecBuilder(key);
    }

    /** The width and height dimension resources registered under the key. */
    public static synchronized int[] getSpec(String key) {
        int[] spec = specs.get(key);
        if (spec == null) {
            throw new IllegalArgumentException("No image spec registered under " + key);
        }
        return spec;
    }

    public static class SpecBuilder {
        private final String key;
        private int widthRes;
        private int heightRes;

        private SpecBuilder(String key) {
            this.key = key;
        }

        public SpecBuilder setDimensionByResource(int widthRes, int heightRes) {
            this.widthRes = widthRes;
            this.heightRes = heightRes;
            return this;
        }

        public void build() {
            synchronized (FastImageLoader.class) {
                specs.put(key, new int[]{widthRes, heightRes});
            }
        }
    }
}
