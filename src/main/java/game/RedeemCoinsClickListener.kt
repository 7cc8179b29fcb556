package game

/** RewardsAdapter's name for the game rewards' redeem listener. */
typealias RedeemCoinsClickListener = app.game.RedeemListener
