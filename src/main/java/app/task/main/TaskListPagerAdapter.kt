package app.task.main

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TaskListPagerAdapter(fm: FragmentManager, private val taskLists: List<CollectionTab>, private val newListTitle: String)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * One page per task list, plus a final page titled newListTitle for adding a list.
     */
    override fun getCount(): Int = taskLists.size + 1

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position < taskLists.size) taskLists[position].name else newListTitle
    }

    /**
     * Fragment currently shown; stays null until the pager first sets a primary item.
     */
    var currentItem : TaskListFragment? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        currentItem = any as TaskListFragment
    }


}
