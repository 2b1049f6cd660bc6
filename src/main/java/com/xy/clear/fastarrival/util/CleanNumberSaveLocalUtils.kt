package com.xy.clear.fastarrival.util

/** Running totals of cleaned bytes (system, install packages, memory), kept in MmkvUtil. */
object CleanNumberSaveLocalUtils {
    private const val SYSTEM = "clean_total_system"
    private const val APK = "clean_total_apk"
    private const val MEMORY = "clean_total_memory"

    fun saveLocalInfo(system: Long, apk: Long, memory: Long) {
        MmkvUtil.set(SYSTEM, getSystem() + system)
        MmkvUtil.set(APK, getApk() + apk)
        MmkvUtil.set(MEMORY, getMemory() + memory)
    }

    fun getSystem(): Long = MmkvUtil.getLong(SYSTEM)

    fun getApk(): Long = MmkvUtil.getLong(APK)

    fun getMemory(): Long = MmkvUtil.getLong(MEMORY)
}
