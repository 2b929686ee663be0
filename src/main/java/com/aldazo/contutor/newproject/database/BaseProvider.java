/*
 * Reads typed column values from a Cursor by column name without throwing. Each getter looks the
 * column up by name and returns a fixed fallback when the column is absent or the read throws: -1
 * for the integer types, 0.0 for getDouble and an empty string for getString.
 */
package com.aldazo.contutor.newproject.database;

import android.database.Cursor;

public abstract class BaseProvider {

    /**
     * The int is narrowed to a byte, so a stored 300 comes back as 44 and a stored 255 as -1.
     */
    public byte getByte(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return -1;
        }

        try {
            return (byte) c.getInt(colIndex);
        } catch (Exception e) {
            return -1;
        }
    }

    public Double getDouble(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return 0d;
        }

        try {
            return c.getDouble(colIndex);
        } catch (Exception e) {
            return 0d;
        }
    }

    public int getInt(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return -1;
        }

        try {
            return c.getInt(colIndex);
        } catch (Exception e) {
            return -1;
        }
    }

    public long getLong(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return -1;
        }

        try {
            return c.getLong(colIndex);
        } catch (Exception e) {
            return -1;
        }
    }

    public short getShort(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return -1;
        }

        try {
            return c.getShort(colIndex);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getString(Cursor c, String name) {
        int colIndex = c.getColumnIndex(name);
        if (colIndex == -1) {
            return "";
        }

        String res;
        try {
            res = c.getString(colIndex);
        } catch (Exception e) {
            return "";
        }
        // A SQL NULL also becomes an empty string, so this getter never returns null.
        return res == null ? "" : res;
    }
}
