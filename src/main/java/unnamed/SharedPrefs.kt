/*
 * Reads, writes and removes Android SharedPreferences entries from the application instance, using
 * the default file name whenever the given file name is null or empty. Reads and writes pick the
 * typed accessor from the runtime class's simple name of the supplied default or value, and each
 * change is committed synchronously.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.aldazo.contutor.base.BaseApplication

object SharedPrefs {
    const val DEFAULT_PREFS_NAME = "REMAX_CONFIG"

    fun clear(key: String?) {
        clear(null, key)
    }

    fun clear(filename: String?, key: String?) {
        // Mode 0 is the same value as MODE_PRIVATE, so this opens the same file that the read and
        // write methods use.
        val edit = BaseApplication.getInstance().getSharedPreferences(if (TextUtils.isEmpty(filename)) DEFAULT_PREFS_NAME else filename, 0).edit()
        edit.remove(key)
        edit.commit()
    }

    @JvmOverloads
    fun clearAll(filename: String? = null) {
        val edit = BaseApplication.getInstance().getSharedPreferences(if (TextUtils.isEmpty(filename)) DEFAULT_PREFS_NAME else filename, 0).edit()
        edit.clear().commit()
    }

    fun getParam(key: String?, defaultObject: Any): Any? {
        return getParam(null, key, defaultObject)
    }

    fun getParam(filename: String?, key: String?, defaultObject: Any): Any? {
        // A boxed Kotlin Int reports "Integer", so getParam("k", 5) goes to getInt, while a Double
        // default matches no branch.
        val type = defaultObject.javaClass.simpleName
        val sp = BaseApplication.getInstance().getSharedPreferences(if (TextUtils.isEmpty(filename)) DEFAULT_PREFS_NAME else filename, Context.MODE_PRIVATE)
        if ("String" == type) {
            return sp.getString(key, defaultObject as String)
        } else if ("Integer" == type) {
            return sp.getInt(key, defaultObject as Int)
        } else if ("Boolean" == type) {
            return sp.getBoolean(key, defaultObject as Boolean)
        } else if ("Float" == type) {
            return sp.getFloat(key, defaultObject as Float)
        } else if ("Long" == type) {
            return sp.getLong(key, defaultObject as Long)
        }
        // Unsupported default types are returned as they are, without reading the file.
        return defaultObject
    }

    fun getAll(filename: String?): Map<String, *> {
        // Unlike the other methods, this passes filename straight through, with no fallback to the
        // default name.
        val sp = BaseApplication.getInstance().getSharedPreferences(filename, Context.MODE_PRIVATE)
        val all = sp.all
        return all
    }

    fun setParam(key: String?, value: Any) {
        setParam(null, key, value)
    }

    fun setParam(filename: String?, key: String?, value: Any) {
        val type = value.javaClass.simpleName
        val sp = BaseApplication.getInstance().getSharedPreferences(if (TextUtils.isEmpty(filename)) DEFAULT_PREFS_NAME else filename, Context.MODE_PRIVATE)
        val edit = sp.edit()
        if ("String" == type) {
            edit.putString(key, value as String)
        } else if ("Integer" == type) {
            edit.putInt(key, value as Int)
        } else if ("Boolean" == type) {
            edit.putBoolean(key, value as Boolean)
        } else if ("Float" == type) {
            edit.putFloat(key, value as Float)
        } else if ("Long" == type) {
            edit.putLong(key, value as Long)
        }
        // For an unsupported value type nothing was put, so this commit leaves the file unchanged.
        edit.commit()
    }
}
