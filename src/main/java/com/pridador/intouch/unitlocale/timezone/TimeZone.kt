/*
 * Holds one time zone entry's display text and identifiers, all mutable strings.
 */
package com.pridador.intouch.unitlocale.timezone

data class TimeZone(var text: String = "",
                    var shortIdentifier: String = "",
                    var longIdentifier: String = "",
                    var tzId: String = "")
