/*
 * Works out a loan's equal monthly payment when the calculate button is tapped, and shows the
 * payment and the total interest in the result text. The click handler parses three text fields.
 * If any field cannot be read, or the years are not positive, it shows an empty-input message
 * instead. Valid numbers go to the companion's monthlyPayment, which needs no fragment.
 */
package com.xy.clear.fastarrival.ui.mortgage

import android.widget.EditText
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDFragment
import java.util.Locale
import kotlin.math.pow

/** A mortgage calculator: loan amount, yearly rate in percent and years give the equal monthly payment. */
class SDMortgageFragment : BaseSDFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_mortgage

    override fun initData() {
    }

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_calculate).setOnClickListener {
            val amount = view.findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull()
            val rate = view.findViewById<EditText>(R.id.et_rate).text.toString().toDoubleOrNull()
            val years = view.findViewById<EditText>(R.id.et_years).text.toString().toIntOrNull()
            val result = view.findViewById<TextView>(R.id.tv_result)
            // Rejecting zero or negative years keeps months above zero, and monthlyPayment divides
            // by months.
            if (amount == null || rate == null || years == null || years <= 0) {
                result.text = getString(R.string.mortgage_empty)
                return@setOnClickListener
            }
            val monthly = monthlyPayment(amount, rate, years)
            // The second figure is the interest: all payments together minus the loan, so 120000
            // at 0% over 10 years gives 0.00.
            result.text = getString(
                R.string.mortgage_result,
                String.format(Locale.US, "%.2f", monthly),
                String.format(Locale.US, "%.2f", monthly * years * 12 - amount)
            )
        }
    }

    companion object {
        /** The equal monthly payment of a loan; with no interest, the amount spread over the months. */
        fun monthlyPayment(amount: Double, yearlyRatePercent: Double, years: Int): Double {
            val months = years * 12
            // Turns a yearly percent into a monthly fraction, so 12 becomes 0.01.
            val rate = yearlyRatePercent / 100 / 12
            // With a zero rate, growth would be 1 and the formula below would divide zero by zero.
            if (rate == 0.0) return amount / months
            val growth = (1 + rate).pow(months)
            // For 100000 at 12% over 1 year, growth is 1.01^12, about 1.1268, and the payment is
            // about 8884.88.
            return amount * rate * growth / (growth - 1)
        }
    }
}
