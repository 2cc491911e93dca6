// Stand-in for Sentry's CacheUtils.ensureCacheDir: the named directory under the cache path,
// made if needed; null without a cache path.
package io.sentry.cache;

import io.sentry.SentryOptions;

import java.io.File;

public final class b_2 {
    public static File b(String name, SentryOptions options) {
        if (options.cacheDirPath == null) return null;
        File dir = new File(options.cacheDirPath, name);
        dir.mkdirs();
        return dir;
    }
}
