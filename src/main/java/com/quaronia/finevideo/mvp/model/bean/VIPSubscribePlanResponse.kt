package com.quaronia.finevideo.mvp.model.bean

/** The plans of apy/queryPayGearNew. */
class VIPSubscribePlanResponse : ArrayList<VIPSubscribePlanItem>()
