/*
 * Shows a task's tags in one line of styled text.
 */
package com.rentelix.android.todoapp.common.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.tasks.Category

/**
 * A task's tags in one line, each name in its tag's colour.
 */
class CategoryView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setData(categories: List<Category>) {
        val text = SpannableStringBuilder()
        categories.forEach { category ->
            if (text.isNotEmpty()) {
                text.append("  ")
            }
            // start is taken after the separator, so each colour covers only "#name": tags work
            // and home give "#work  #home" with spans 0–5 and 7–12.
            val start = text.length
            text.append("#").append(category.text)
            text.setSpan(ForegroundColorSpan(category.color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // An empty list leaves the builder empty, which clears the text.
        setText(text)
    }
}
