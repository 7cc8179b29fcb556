/*
 * Leaderboard payload with the user's position, a header and its items, all nullable.
 */
package com.torlarel.app.model

data class LeaderBoard(
    val user_position: String?= null,
    val header: String?= null,
    val leaderboard: List<LeaderBoardItem>?= null
)
