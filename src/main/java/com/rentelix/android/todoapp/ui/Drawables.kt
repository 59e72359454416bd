package com.rentelix.android.todoapp.ui

import android.content.Context
import android.graphics.drawable.Drawable
import app.ui.strings.getDrawableCompat as drawableCompat

/**
 * The function form of Context.getDrawableCompat that the settings screen calls.
 */
fun getDrawableCompat(context: Context, id: Int): Drawable? = context.drawableCompat(id)
