/*
 * Collects small extension helpers shared across the app's screens: toolbar and dialog setup,
 * keyboard control, date arithmetic and formatting, preferences, component toggling, one-shot
 * LiveData observation and clickable text spans. The date helpers build on each other: add,
 * withoutTime and destruction wrap a fresh Calendar, and atNineAm, nextReminderTime, isToday and
 * dueAsString are built from them. The helpers hold no shared state, and each call creates its own
 * Calendar, formatter or span objects. The final block adds alias names that forward to the
 * helpers above, with JvmName annotations to keep their Java signatures apart.
 */
@file:JvmName("AppExtensionsKt")

package app.ui.strings

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import app.main.resolveString
import app.main.stringResourceOf

import com.rentelix.android.todoapp.App
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.reflect.KClass

fun AppCompatActivity.setToolbar(t: Toolbar, title: Int, homeAsUp: Boolean) {
    // The toolbar's own title is cleared before it becomes the action bar, so the only title shown
    // is one set through the action bar below.
    t.title = ""

    setSupportActionBar(t)

    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(homeAsUp)
        setHomeButtonEnabled(homeAsUp)
        // A title of 0 means no resource, so no title is set.
        if (title != 0) setTitle(title)
    }
}

/**
 * Does nothing if the fragment is detached or its activity is not an AppCompatActivity.
 */
fun Fragment.setToolbar(t: Toolbar, title: Int = 0, homeAsUp: Boolean = false) {
    (activity as? AppCompatActivity)?.setToolbar(t, title, homeAsUp)
}

fun AlertDialog.styleDialog() {
    val color = context.getColorCompat(R.color.colorAccent)
    val dialogWidth = context.resources.getDimensionPixelSize(R.dimen.dialog_width)

    setCancelable(false)

    // show() must run first, because the dialog window is laid out and getButton returns the
    // buttons only once the dialog has been shown.
    show()

    window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

    listOf(
        getButton(AlertDialog.BUTTON_POSITIVE),
        getButton(AlertDialog.BUTTON_NEGATIVE)
    ).forEach {
        it.apply {
            setTextColor(color)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

/**
 * Month is zero-based, as DatePickerDialog expects, and the dialog is styled, shown and made
 * non-cancelable by styleDialog.
 */
fun Context.showDatePicker(year: Int, month: Int, day: Int, listener: DatePickerDialog.OnDateSetListener) {
    DatePickerDialog(
        this, listener, year, month, day
    ).styleDialog()
}

fun View.showKeyboard() {
    // Focus is requested first because the soft keyboard is opened for the focused view.
    requestFocus()
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Context.showTimePicker(hr: Int, min: Int, listener: TimePickerDialog.OnTimeSetListener) {
    // The true argument selects the 24-hour clock view.
    TimePickerDialog(
        this, listener, hr, min, true
    ).styleDialog()
}

fun Context.showToast(messageResId: Int): Toast {
    val message = stringResourceOf(messageResId)
    val messageStr = message.resolveString(this)

    // The toast is returned already shown, so the caller can cancel it early.
    val toast = Toast.makeText(this, messageStr, Toast.LENGTH_SHORT).apply { show() }

    return toast
}

// Today at 9:00, or 15 minutes from now once that time has passed.
fun nextReminderTime(): Date {
    val calendarProxy = Date()
    var d = atNineAm(calendarProxy)

    // Example: at 08:00 the result is 09:00 today, and at 10:20 it is 10:35.
    if (calendarProxy.after(d)) {
        val calendar = Calendar.getInstance()
        calendar.time = calendarProxy
        calendar.add(Calendar.MINUTE, 15)
        d = calendar.time
    }

    return d
}

fun Date.addDays(num: Int): Date {
    return add(Calendar.DATE, num)
}

fun atNineAm(date: Date): Date {
    val cal = Calendar.getInstance().apply {
        // Hour, minute, second and millisecond are zeroed before hour 9 is set, so any time on a
        // day maps to exactly 09:00:00.000 that day.
        time = date.withoutTime()
        set(Calendar.HOUR_OF_DAY, 9)
    }

    return cal.time
}

fun Date.dueAsString(locale: Locale): String {
    // The year is left out for dates in the current year and shown for any other year.
    val format = when {
        isCurrentYear() -> "EEE, d MMM, HH:mm"
        else -> "EEE, d MMM yyyy, HH:mm"
    }
    val sdf = SimpleDateFormat(format, locale)

    return sdf.format(this)
}

// Year, month, day of month, hour of day, minute.
fun Date.destruction(): List<Int> {
    val cal = Calendar.getInstance().apply { time = this@destruction }

    val year = cal.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so January is 0.
    val month = cal.get(Calendar.MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    val minute = cal.get(Calendar.MINUTE)

    return listOf(year, month, day, hour, minute)
}

fun Date.isToday(): Boolean {
    val dateParts1 = destruction()
    val dateParts2 = Date().destruction()

    // Only year, month and day are compared, at indexes 0 to 2, so the time of day is ignored.
    return (dateParts1[0] == dateParts2[0])
            && (dateParts1[1] == dateParts2[1])
            && (dateParts1[2] == dateParts2[2])
}

fun Date.isCurrentYear(): Boolean =
    destruction()[0] == Date().destruction()[0]

fun Date.withoutTime(): Date {
    val cal = Calendar.getInstance().apply {
        time = this@withoutTime

        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    return cal.time
}

fun Date.add(field: Int, num: Int): Date {
    val cal = Calendar.getInstance().apply {
        time = this@add
        add(field, num)
    }

    return cal.time
}

val Context.app: App
    get() = applicationContext as App


fun Context.getPrefsByUserId(userId: String): SharedPreferences {
    // Each user id gets its own private preferences file.
    val preferencesName = "com.rentelix.todoapp_preferences_$userId"
    return getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
}


fun dpToPx(dp: Int): Int {
    // The system display density is used, and the product is truncated: 5 dp at density 1.5 gives
    // 7.5, which becomes 7 px.
    val scale = Resources.getSystem().displayMetrics.density
    return (dp * scale).toInt()
}

fun Context.getColorCompat(id: Int): Int =
    ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(id: Int): Drawable? =
    ContextCompat.getDrawable(this, id)

val Context.locale: Locale
    get() =
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            // From API 24 the configuration holds a list of locales, and the first entry is the
            // primary one.
            resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION") resources.configuration.locale
        }

val Fragment.mainActivity: MainActivity?
    get() = activity as? MainActivity

val Fragment.widgetActivity: WidgetActivity?
    get() = activity as? WidgetActivity

fun Fragment.hideKeyboard() = activity?.hideKeyboard()

fun Activity.hideKeyboard() {
    // Nothing happens when no view has focus, because the window token comes from the focused
    // view.
    currentFocus?.also {
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(
            it.windowToken,
            0
        )
    }
}

fun Context.isWALJournalMode(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Answers true only on devices that are not flagged as low-RAM by ActivityManager.
    return !activityManager.isLowRamDevice
}

fun nullIfBlank(str: String?): String? =
    if (str.isNullOrBlank()) null else str

/**
 * UUID.fromString throws IllegalArgumentException for a string that is not in UUID form.
 */
fun uuidHashCode(taskId: String) = UUID.fromString(taskId).hashCode()

fun generateUuid() = UUID.randomUUID().toString()

fun <T : Any> Context.changeComponentState(clazz: KClass<T>, enable: Boolean) {
    val state = if (enable) {
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    } else {
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }

    val component = ComponentName(this, clazz.java)
    // DONT_KILL_APP keeps the app process running while the component state changes.
    packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
}

// Delivers the first value to the callback, then stops observing.
fun <X> LiveData<X>.runOnce(
    owner: LifecycleOwner,
    call: (X) -> Unit
) {
    observe(owner, object : Observer<X> {
        override fun onChanged(o: X) {
            call(o)
            // The observer removes itself after the first delivery, so the callback runs at most
            // once per runOnce call.
            removeObserver(this)
        }
    })
}

fun Context.saveStartActivity(intent: Intent) {
    // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
    // required.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    startActivity(intent)
}

fun TextView.isCrossed(strike: Boolean) {
    // Only the strike-through bit is set or cleared, and the other paint flags stay as they are.
    paintFlags = if (strike) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun TextView.setLinks(
    list: List<Pair<String, () -> Unit>>,
    messageResId: Int,
    color: Int
) {
    val linkStrings = list.map { it.first }
    // The link strings are passed as format arguments, so the resource string must contain a
    // placeholder for each of them.
    val message = context.getString(messageResId, *linkStrings.toTypedArray())

    val spannable = SpannableString(message)

        val colorInt = context.getColorCompat(color)

        list.forEach { (str, action) ->
            val start = message.indexOf(str)
            val end = start + str.length

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    action()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The underline that ClickableSpan draws by default is turned off, so the
                    // links show only the color span.
                    ds.isUnderlineText = false
                }
            }

            spannable.apply {
                setSpan(ForegroundColorSpan(colorInt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // LinkMovementMethod is what routes taps to the ClickableSpan objects, and the text is set
        // as SPANNABLE so the spans are kept.
        movementMethod = LinkMovementMethod.getInstance()
        setText(spannable, TextView.BufferType.SPANNABLE)
}

// The names below are the ones callers use for helpers defined above under other names.

@JvmName("mainActivityOf")
fun Fragment.getMainActivity(): MainActivity? = mainActivity

/**
 * The extension property mainActivity, the extension function and this function would all compile
 * to getMainActivity(Fragment), so the JvmName annotations give each a distinct Java name.
 */
@JvmName("mainActivityOfFragment")
fun getMainActivity(fragment: Fragment): MainActivity? = fragment.mainActivity

@JvmName("widgetActivityOf")
fun Fragment.getWidgetActivity(): WidgetActivity? = widgetActivity

@JvmName("appOf")
fun Context.getApp(): App = app

/**
 * Returns the application context cast to App.
 */
fun getAppContext(context: Context): Context = context.app

@JvmName("localeOf")
fun Context.getLocale(): Locale = locale

fun Fragment.hideFragmentKeyboard() = hideKeyboard()

/**
 * Any of the four flags enables the home-as-up button, and passing 0 for the title means none is
 * set.
 */
fun Fragment.setToolbarFromFragment(
    toolbar: Toolbar,
    showBack: Boolean = false,
    showBackButton: Boolean = false,
    showHomeAsUp: Boolean = false,
    displayHomeAsUp: Boolean = false
) = setToolbar(toolbar, 0, showBack || showBackButton || showHomeAsUp || displayHomeAsUp)

fun setToolbarFromFragment(fragment: Fragment, toolbar: Toolbar, showBack: Boolean = false) =
    fragment.setToolbar(toolbar, 0, showBack)

fun Context.startActivityFromContext(intent: Intent) = saveStartActivity(intent)

@JvmName("startActivityFromContextOf")
fun startActivityFromContext(context: Context, intent: Intent) = context.saveStartActivity(intent)

fun <X> LiveData<X>.observeOnce(owner: LifecycleOwner, call: (X) -> Unit) = runOnce(owner, call)

fun TextView.setStrikethrough(strike: Boolean) = isCrossed(strike)

fun Date.addCalendarField(field: Int, num: Int): Date = add(field, num)

fun Date.getDateParts(): List<Int> = destruction()

@JvmName("datePartsOf")
fun getDateParts(date: Date): List<Int> = date.destruction()

fun Date.formatDue(locale: Locale): String = dueAsString(locale)

fun isWalJournalSupported(context: Context): Boolean = context.isWALJournalMode()

/**
 * Without a JvmName, this extension would compile to the same uuidHashCode(String) signature as
 * the top-level function.
 */
@JvmName("uuidHashCodeOf")
fun String.uuidHashCode(): Int = uuidHashCode(this)

val Date.atNineAm: Date
    get() = atNineAm(date = this)

val Date.withoutTime: Date
    get() = withoutTime()

@JvmName("nullIfBlankOf")
fun String?.nullIfBlank(): String? = nullIfBlank(this)

/**
 * The raw text is wrapped directly, with no resource lookup, unlike fromResource.
 */
fun stringOf(text: String): StringResource = TextStringResource(text)

fun String.toStringResource(): StringResource = TextStringResource(this)

fun Int.fromResource(): StringResource = stringResourceOf(this)


/**
 * Without a JvmName, this extension would compile to the same dpToPx(int) signature as the
 * top-level function.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)
