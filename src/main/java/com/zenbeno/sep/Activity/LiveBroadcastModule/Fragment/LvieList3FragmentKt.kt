package com.zenbeno.sep.Activity.LiveBroadcastModule.Fragment
