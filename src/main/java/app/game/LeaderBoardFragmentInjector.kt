package app.game

/** LeaderBoardFragment's injector: the fragment component implements it (the fragment reads the API service through it). */
interface LeaderBoardFragmentInjector
