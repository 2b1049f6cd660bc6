/*
 * Opens the mortgage tab of MainActivity and fills in amount, yearly rate and years. It clicks
 * calculate and reads the result text. A missing field must give a prompt instead of a result. The
 * zero-rate test calls the fragment's static monthlyPayment directly.
 */
package com.xy.clear.fastarrival.ui.mortgage

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SDMortgageFragmentTest {

    private fun calculate(amount: String, rate: String, years: String): String {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if the tab holds no SDMortgageFragment, or more than one.
        val view = controller.get().supportFragmentManager.fragments.single { it is SDMortgageFragment }.requireView()
        view.findViewById<EditText>(R.id.et_amount).setText(amount)
        view.findViewById<EditText>(R.id.et_rate).setText(rate)
        view.findViewById<EditText>(R.id.et_years).setText(years)
        view.findViewById<TextView>(R.id.tv_calculate).performClick()
        return view.findViewById<TextView>(R.id.tv_result).text.toString().also { controller.destroy() }
    }

    @Test
    fun typedLoanGivesMonthlyPaymentAndInterest() {
        // Matches the annuity formula: with r = 0.03/12 and n = 360, the payment is
        // 500000·r(1+r)^n/((1+r)^n−1) ≈ 2108.02. The interest is that payment × 360 − 500000.
        assertEquals("每月还款：2108.02 元\n支付利息：258887.26 元", calculate("500000", "3", "30"))
    }

    @Test
    fun emptyFieldShowsMessageInsteadOfResult() {
        assertEquals("请填写贷款金额、年利率和年限", calculate("500000", "", "30"))
    }

    @Test
    fun zeroRateSpreadsTheAmountOverTheMonths() {
        // With no interest the payment is 120000 / (10·12) = 1000.
        assertEquals(1000.0, SDMortgageFragment.monthlyPayment(120000.0, 0.0, 10), 1e-9)
    }
}
