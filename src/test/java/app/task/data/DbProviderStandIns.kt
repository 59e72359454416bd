package app.task.data

import android.content.Context
import app.di.core.DbProvider
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

/**
 * DbProvider as the app builds it, for the signed-in userId. Its other collaborators (the
 * Firestore DAOs, the migration state) take no part in opening the local database, so they are
 * stand-ins: an interface answers with defaults (false, 0, null, userId for a string), a class is
 * made without running its constructor, its interface fields filled the same way. So the
 * Firestore migration reads as not done and the Room DAOs are used.
 */
internal fun newDbProvider(context: Context, userId: String): DbProvider {
    val constructor = DbProvider::class.java.constructors.single()
    val arguments = constructor.parameterTypes.map { type ->
        if (Context::class.java.isAssignableFrom(type)) context else standIn(type, userId)
    }
    return constructor.newInstance(*arguments.toTypedArray()) as DbProvider
}

internal fun standIn(type: Class<*>, userId: String): Any {
    if (type.isInterface) {
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, _ ->
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                String::class.java -> if (method.name == "toString") "stand-in" else userId
                else -> if (method.name == "hashCode") System.identityHashCode(proxy) else null
            }
        }
    }
    val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
    unsafeField.isAccessible = true
    val unsafe = unsafeField.get(null)
    val instance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
    type.declaredFields
        .filter { it.type.isInterface && !Modifier.isStatic(it.modifiers) }
        .forEach { field ->
            field.isAccessible = true
            field.set(instance, standIn(field.type, userId))
        }
    return instance
}
