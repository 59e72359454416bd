package app

import app.task.data.Task
import app.task.data.TaskDao
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.rentelix.android.todoapp.feature.task.data.repeat.EVERY_DAY
import com.rentelix.android.todoapp.feature.task.data.repeat.EVERY_MONTH
import com.rentelix.android.todoapp.feature.task.data.repeat.EVERY_WEEK
import com.rentelix.android.todoapp.feature.task.data.repeat.EVERY_YEAR
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.REPEAT_FIELD_EVERY
import com.rentelix.android.todoapp.feature.task.data.repeat.REPEAT_FIELD_TYPE
import com.rentelix.android.todoapp.feature.task.data.repeat.REPEAT_FIELD_WEEK_DAYS
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.data.repeat.WeekDays

/**
 * The repeat JSON helpers, and the bodies of TaskDao's two transactional default methods, which
 * the generated TaskDao2 runs inside a Room transaction.
 */
object DataUtils {

    /**
     * The repeat as Gson writes it in the `repeat` column: {"type":1,"every":2,"week_days":34}.
     * A missing column (SQL NULL) and the text "null" (a null repeat written by Gson) give null.
     */
    @JvmStatic
    fun String?.toRepeat(): Repeat? {
        val json = this ?: return null
        val element = JsonParser.parseString(json)
        if (!element.isJsonObject) return null
        val fields = element.asJsonObject
        val every = fields.get(REPEAT_FIELD_EVERY).asInt
        return when (val type = fields.get(REPEAT_FIELD_TYPE).asInt) {
            EVERY_DAY -> EveryDay(every)
            EVERY_WEEK -> EveryWeek(every, WeekDays(fields.get(REPEAT_FIELD_WEEK_DAYS).asInt))
            EVERY_MONTH -> EveryMonth(every)
            EVERY_YEAR -> EveryYear(every)
            else -> error("unknown repeat type $type")
        }
    }

    /** The same text TaskDao2 stores in the `repeat` column. */
    @JvmStatic
    fun Repeat?.toJson(): String = Gson().toJson(this)

    /**
     * TaskDao.updateAndInsert: the completed task is updated and its next occurrence inserted.
     * The dao overrides that default itself, so its body is written here and not called.
     */
    @JvmStatic
    suspend fun replaceTask(dao: TaskDao, taskToUpdate: Task, taskToInsert: Task) {
        dao.updateTask(taskToUpdate)
        dao.insertTask(taskToInsert)
    }

    /**
     * TaskDao.updateAndDelete: the task is updated, and the task with the second id (the next
     * occurrence made when the task was completed) is deleted if it exists.
     */
    @JvmStatic
    suspend fun updateAndDelete(dao: TaskDao, taskToUpdate: Task, taskIdToDelete: String) {
        dao.updateTask(taskToUpdate)
        dao.getTaskById(taskIdToDelete)?.let { dao.deleteTask(it) }
    }
}
