package com.pridador.intouch.cloudobject

import com.pridador.intouch.network.setCloudObject

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/**
 * Uploads the given cloud object for the given serial number.
 */
internal class CloudObjectSaveObjectToCloudClosure(
    private val serialNumber: Long,
    private val cloudObject: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The object is serialised only when invoked; a failed upload shows the network error and
        // is not retried.
        setCloudObject(serialNumber, cloudObject.toString())
    }
}
