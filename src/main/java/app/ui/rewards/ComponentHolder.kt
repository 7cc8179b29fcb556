package app.ui.rewards

/** The injector of the reward stats view: its view component (app.factory.ComponentFactory). */
interface ComponentHolder
