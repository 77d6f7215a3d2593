package com.zenvovo.phoneapp.data.model

/** Where a started purchase stands. */
enum class PurchaseFlowState { PENDING, IN_PROGRESS }
