package com.xy.clear.fastarrival.ui.home

/** Battery repair: the optimization page with its own title, then the finish page 4. */
class BatterySDOptActivity : ClearOptActivity() {
    override val fromStatu = 4
    override val title = "正在修复电池…"

    override fun onOptimized() {
    }
}
