package app.game

/** The game screen's name for its view model: the one LeaderBoardViewModel (the game's config, its loading, messages and redeem). */
typealias GameViewModel = LeaderBoardViewModel
