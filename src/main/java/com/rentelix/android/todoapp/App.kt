package com.rentelix.android.todoapp

import android.app.Application

class App : Application()
