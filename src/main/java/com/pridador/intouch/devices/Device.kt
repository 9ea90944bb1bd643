package com.pridador.intouch.devices

val SEND_SMS_LOCATE = "locate"
