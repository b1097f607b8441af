package com.star.sdk.data.bean

import java.util.UUID

/** 待上报的一条记录：data为事件JSON串，uid为本地唯一标识，clickRnk为触屏事件序号 */
data class DataReportBean(
    val data: String?,
    val uid: String = UUID.randomUUID().toString(),
    val clickRnk: Long? = null,
)
