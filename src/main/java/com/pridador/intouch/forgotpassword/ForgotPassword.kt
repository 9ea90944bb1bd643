/*
 * Holds one mutable nullable Boolean, ValidLogin, which starts as false.
 */
package com.pridador.intouch.forgotpassword

data class ForgotPassword(var ValidLogin: Boolean? = false)
