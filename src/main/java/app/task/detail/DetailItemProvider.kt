/*
 * Contract for anything that can hand out a DetailItem on request.
 */
package app.task.detail

interface DetailItemProvider {
    fun getDetailItem(): DetailItem
}
