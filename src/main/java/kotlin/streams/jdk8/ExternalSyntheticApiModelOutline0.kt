/*
 * Static forwarders: one turns a Path into a File through Path.toFile, and the other returns
 * o.get(c) unchanged.
 */
package kotlin.streams.jdk8

import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object ExternalSyntheticApiModelOutline0 {

    @JvmStatic
    fun toFile(path: Path): File {
        return path.toFile()
    }

    @JvmStatic
    fun get(
        o: `ClassValueCtorCache$cache$1`,
        c: Class<*>
    ): Any? {
        return o.get(c)
    }
}
