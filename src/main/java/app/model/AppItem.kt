package app.model

/** A row of an app list; rows are told apart only by identity. */
class AppItem
