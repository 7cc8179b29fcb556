package app.api

/** The API as the view models reach it. */
class OrderRepository(val api: ApiService)
