package callbacks

/** Marks a callback object that handles results for the screen it was made for. */
interface ResultListener
