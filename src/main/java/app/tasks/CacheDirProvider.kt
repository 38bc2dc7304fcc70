package app.tasks

import java.util.concurrent.Callable

class CacheDirProvider : Callable<Any> {
    override fun call(): Any {
        return SdkSettings.applicationContext.cacheDir
    }
}
