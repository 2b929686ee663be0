/*
 * Builds a Bundle from key-value pairs by testing each value's runtime type against the when
 * branches in order and calling the first matching typed put. The branch order decides where
 * overlapping types land: a Bundle is also Parcelable, a String is also a CharSequence, and every
 * array is also Serializable. Any value that matches no branch throws IllegalArgumentException.
 */
package unnamed

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Converts the given key-value pairs to a [Bundle].
 *
 * @return A fresh [Bundle].
 */
public fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).also {
  // Pairs are written in order, so if a key appears twice the later value replaces the earlier
  // one.
  for ((key, value) in pairs) {
    when (value) {
      // A null value of any intended type is stored as a null String under the key.
      null -> it.putString(key, null)

      // Scalars
      is Boolean -> it.putBoolean(key, value)
      is Byte -> it.putByte(key, value)
      is Char -> it.putChar(key, value)
      is Double -> it.putDouble(key, value)
      is Float -> it.putFloat(key, value)
      is Int -> it.putInt(key, value)
      is Long -> it.putLong(key, value)
      is Short -> it.putShort(key, value)

      // References
      is Bundle -> it.putBundle(key, value)
      is CharSequence -> it.putCharSequence(key, value)
      is Parcelable -> it.putParcelable(key, value)

      // Scalar arrays
      is BooleanArray -> it.putBooleanArray(key, value)
      is ByteArray -> it.putByteArray(key, value)
      is CharArray -> it.putCharArray(key, value)
      is DoubleArray -> it.putDoubleArray(key, value)
      is FloatArray -> it.putFloatArray(key, value)
      is IntArray -> it.putIntArray(key, value)
      is LongArray -> it.putLongArray(key, value)
      is ShortArray -> it.putShortArray(key, value)

      // Reference arrays
      is Array<*> -> {
        // The array's declared element class is tested, not its elements. For example, an
        // Array<Any> that holds only Strings has Object as its element class, matches none of the
        // checks below and throws.
        val componentType = value::class.java.componentType!!
        @Suppress("UNCHECKED_CAST") // Checked by reflection.
        when {
          Parcelable::class.java.isAssignableFrom(componentType) -> {
            it.putParcelableArray(key, value as Array<Parcelable>)
          }
          // String is tested before CharSequence so that String arrays use the String-array put
          // rather than the CharSequence-array put.
          String::class.java.isAssignableFrom(componentType) -> {
            it.putStringArray(key, value as Array<String>)
          }
          CharSequence::class.java.isAssignableFrom(componentType) -> {
            it.putCharSequenceArray(key, value as Array<CharSequence>)
          }
          // Any other array whose element class is Serializable is stored whole as one
          // Serializable value.
          Serializable::class.java.isAssignableFrom(componentType) -> {
            it.putSerializable(key, value as Serializable)
          }
          else -> {
            val valueType = componentType.canonicalName
            throw IllegalArgumentException(
              "Illegal value array type $valueType for key \"$key\""
            )
          }
        }
      }

      // Last resort. Also we must check this after Array<*> as all arrays are serializable.
      is Serializable -> it.putSerializable(key, value)

      // Platform-specific ones
      is IBinder -> it.putBinder(key, value)
      is Size -> putSize(it, key, value)
      is SizeF -> putSizeF(it, key, value)
      else -> {
        // Reached only when no branch above matched, including the Serializable catch-all.
        val valueType = value::class.java.canonicalName
        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
      }
    }
  }
}

/**
 * Returns an empty [Bundle].
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun bundleOf(): Bundle = Bundle(0)
