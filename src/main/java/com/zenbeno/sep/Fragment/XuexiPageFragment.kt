package com.zenbeno.sep.Fragment

/**
 * File-private, so these keys do not clash with the same names in other fragment files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
