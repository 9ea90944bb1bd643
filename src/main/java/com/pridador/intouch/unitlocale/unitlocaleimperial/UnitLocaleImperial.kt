/*
 * Adds nothing to UnitLocale, so every member is used as inherited.
 */
package com.pridador.intouch.unitlocale.unitlocaleimperial

import com.pridador.intouch.unitlocale.UnitLocale

class UnitLocaleImperial : UnitLocale() {

}
