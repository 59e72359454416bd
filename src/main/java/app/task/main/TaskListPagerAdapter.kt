/*
 * Supplies view pager pages: one TaskListFragment per CollectionTab, in list order, then a final
 * page for creating a list. Only the current page is resumed, and the primary page is kept in
 * currentItem so callers can reach the visible list fragment.
 */
package app.task.main

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.tasklist.actions.TaskListFragment
import app.tasklist.creator.TaskListCreatorFragment

class TaskListPagerAdapter(fm: FragmentManager, private val taskLists: List<CollectionTab>, private val newListTitle: String)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The extra page is the creator, so an empty taskLists still yields one page.
     */
    override fun getCount(): Int = taskLists.size + 1

    /**
     * A list's page shows its tasks (argument LIST_ID); the last page creates a list.
     */
    override fun getItem(position: Int): Fragment =
        if (position < taskLists.size) {
            TaskListFragment().apply { arguments = bundleOf("LIST_ID" to taskLists[position].id) }
        } else {
            TaskListCreatorFragment()
        }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position < taskLists.size) taskLists[position].name else newListTitle
    }

    var currentItem : TaskListFragment? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        // Becomes null when the creator page is primary, because that page is not a
        // TaskListFragment.
        currentItem = any as? TaskListFragment
    }


}
