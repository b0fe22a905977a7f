package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment

/**
 * Bundle keys for this fragment's arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
