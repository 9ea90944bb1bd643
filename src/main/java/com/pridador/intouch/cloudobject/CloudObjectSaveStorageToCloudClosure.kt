package com.pridador.intouch.cloudobject

import com.pridador.intouch.network.setCloudObject

import kotlinx.coroutines.CoroutineScope

/**
 * Uploads the whole local storage for the given serial number.
 */
internal class CloudObjectSaveStorageToCloudClosure(
    private val serialNumber: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Sends CloudObject.storage as it stands when invoked, not as it was at construction.
        setCloudObject(serialNumber, CloudObject.storage.toString())
    }
}
