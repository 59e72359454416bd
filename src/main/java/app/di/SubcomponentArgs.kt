package app.di

/**
 * Handed to each nested component's constructor; none of them reads it, so null is passed.
 */
class SubcomponentArgs
