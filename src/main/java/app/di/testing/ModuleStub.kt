/*
 * Declares an open, empty class that other classes can extend.
 */
package app.di.testing

open class ModuleStub
