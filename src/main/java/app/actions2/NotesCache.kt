package app.actions2

/** Writes note lists through the notes DAO's insert adapter. */
class NotesCache(dao: NotesDao) {
    val entityAdapter = dao.insertAdapter
}
