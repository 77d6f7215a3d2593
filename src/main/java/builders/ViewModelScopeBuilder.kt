package builders

/** Marks the builders of view-model scoped components. */
interface ViewModelScopeBuilder
