/*
 * One leaderboard entry with title, points and position, all strings defaulting to null.
 */
package com.torlarel.app.model

data class LeaderBoardItem(
    val title: String?= null,
    val points: String?= null,
    val position: String?= null
)
