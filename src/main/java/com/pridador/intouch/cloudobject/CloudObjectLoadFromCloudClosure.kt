package com.pridador.intouch.cloudobject

import com.pridador.intouch.network.getCloudObject

import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the stored cloud object string for the given serial number.
 */
internal class CloudObjectLoadFromCloudClosure(
    private val serialNumber: Long
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        // Returns the service's raw answer; an unreachable service yields an empty string instead.
        return getCloudObject(serialNumber)
    }
}
