package com.zenbeno.sep.Activity.GuidanceModule.Fragment

/**
 * Argument keys for the fragment's bundle; both must match the keys read back when the fragment is
 * restored.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
