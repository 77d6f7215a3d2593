package actions

/** A source of dialog behaviour that can be injected into a dialog (the remote config is one). */
interface ActionHandler
