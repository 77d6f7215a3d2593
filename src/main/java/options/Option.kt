package options

/** An entry of an options dialog. */
class Option
