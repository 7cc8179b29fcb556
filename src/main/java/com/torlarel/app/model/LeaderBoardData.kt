/*
 * Wraps a nullable LeaderBoard under the data key as a BaseResponse subtype.
 */
package com.torlarel.app.model

data class LeaderBoardData(
    val data: LeaderBoard?= null
) : BaseResponse()
