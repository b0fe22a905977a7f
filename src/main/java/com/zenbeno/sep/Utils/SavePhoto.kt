/*
 * Empty singleton object that holds no state or behavior.
 */
package com.zenbeno.sep.Utils

object SavePhoto {
}
