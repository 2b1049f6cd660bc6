/*
 * Adds each clean's byte counts to three running totals in MmkvUtil and reads them back; every
 * total starts at zero.
 */
package com.xy.clear.fastarrival.util

/** Running totals of cleaned bytes (system, install packages, memory), kept in MmkvUtil. */
object CleanNumberSaveLocalUtils {
    private const val SYSTEM = "clean_total_system"
    private const val APK = "clean_total_apk"
    private const val MEMORY = "clean_total_memory"

    /**
     * Each value is truncated to Long before it is added, so 1.9 adds 1.
     */
    fun saveLocalInfo(system: Number, apk: Number, memory: Number) {
        MmkvUtil.set(SYSTEM, getSystem() + system.toLong())
        MmkvUtil.set(APK, getApk() + apk.toLong())
        MmkvUtil.set(MEMORY, getMemory() + memory.toLong())
    }

    fun getSystem(): Long = MmkvUtil.getLong(SYSTEM)

    fun getApk(): Long = MmkvUtil.getLong(APK)

    fun getMemory(): Long = MmkvUtil.getLong(MEMORY)
}
