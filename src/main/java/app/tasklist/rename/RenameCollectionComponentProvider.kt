/*
 * Lets an activity hand out the rename screen's dependency component.
 */
package app.tasklist.rename

interface RenameCollectionComponentProvider {
    fun getRenameComponent(): RenameComponent
}
