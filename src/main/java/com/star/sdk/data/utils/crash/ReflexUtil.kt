/*
 * Reflection helpers that look up Class's own getDeclaredField, getDeclaredMethod and
 * getDeclaredFields methods reflectively and invoke them with the target class as receiver. Like
 * those methods, they search only members declared on that exact class, not inherited ones. A
 * missing name surfaces as an InvocationTargetException wrapping the lookup failure.
 */
package com.star.sdk.data.utils.crash

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflexUtil {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    internal fun getField(clazz: Class<*>, filedName: String): Field? =
        Class::class.java.getDeclaredMethod("getDeclaredField", String::class.java).let{
            it.isAccessible = true
            it.invoke(clazz, filedName)
        } as Field?

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    internal fun getMethod(clazz: Class<*>, methodName: String, vararg params: Class<*>): Method? =
        Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java, params.javaClass).let{
            it.isAccessible = true
            // params goes in as a single array argument, matching the Class array parameter of
            // getDeclaredMethod.
            it.invoke(clazz, methodName, params)
        } as Method?

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun getFields(clazz: Class<*>): Array<Field> =
        Class::class.java.getDeclaredMethod("getDeclaredFields").let {
            it.isAccessible = true
            it.invoke(clazz)
        } as Array<Field>


    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun <T: Any> copyTo(fromObj: T, toObj: T){
        // Copies each field declared on fromObj's runtime class, private ones included once made
        // accessible; inherited fields are not copied, and set throws if toObj is not an instance
        // of that class.
        getFields(fromObj.javaClass).forEach {
            it.isAccessible = true
            it.set(toObj, it[fromObj])
        }
    }
}
