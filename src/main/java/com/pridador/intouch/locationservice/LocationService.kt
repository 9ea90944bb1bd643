/*
 * Declares a Kotlin singleton object that has no members, state or behavior.
 */
package com.pridador.intouch.locationservice

object LocationService
